/*
 * Robolectric tests of the order a doctor pays for a patient's TCM prescription and of the
 * delivery addresses it needs, each starting as a new TCM doctor. The first test logs in again as
 * the shared TCM doctor, stores a fresh prescription, opens its order from the detail screen, adds
 * and picks an address, picks a carrier and tries WeChat Pay and Alipay, after which the server
 * still holds the order as payable. It then recomputes the Alipay order string for the saved
 * address and compares its amount with the price the screen showed. The second test checks the
 * address form's phone rule and deletes the saved address.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import static com.dordator.xzard.workjava.tcm.TcmSteps.adapter;
import static com.dordator.xzard.workjava.tcm.TcmSteps.dialog;
import static com.dordator.xzard.workjava.tcm.TcmSteps.keptPrescription;
import static com.dordator.xzard.TestServer.lastToast;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.AddressListMode;
import com.dordator.xzard.data.models.TCMPreRecordBean;
import com.dordator.xzard.data.models.params.PayRequestModel;
import com.dordator.xzard.data.source.DataRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The doctor pays a patient's TCM order; WeChat Pay and Alipay do not pay here. */
@RunWith(RobolectricTestRunner.class)
public class DoctorPaysOrderTest {

    /**
     * Application context for intents the tests build themselves.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A new doctor starts with no addresses, which the address counts in both tests depend on.
        TestServer.loginAsNewDoctor("TCM");
    }

    /**
     * Reads the prescription back from the server, so assertions see what was saved rather than
     * what the screen holds.
     */
    private TCMPreRecordBean kept(String rpsId) {
        return DataRepository.getInstance().getTCMPrescriptionDetailInfo(rpsId).blockingFirst().data;
    }

    @Test
    public void theDoctorPaysWithADeliveryAddressAndTheOrderStaysUnpaid() {
        // This test switches to the shared TCM doctor, replacing the new doctor's session from
        // setUp, before storing its prescription.
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        String rpsId = keptPrescription("咳嗽" + System.nanoTime());
        TCMPrescriptionDetailDetailActivity detail = start(TCMPrescriptionDetailDetailActivity.class,
                TCMPrescriptionDetailDetailActivity.getIntent(context, rpsId));
        TestServer.waitUntil(() -> ((TextView) detail.findViewById(R.id.diagnose_info)).length() > 0);
        // The pay-for-patient entry starts OrderDetailActivity for this prescription.
        detail.findViewById(R.id.daifu_layout).performClick();
        OrderDetailActivity order = start(OrderDetailActivity.class, nextStartedActivity(detail));
        assertEquals("孙伟的调理方案", ((TextView) order.findViewById(R.id.tv_consumer_name)).getText().toString());
        assertEquals("共7剂，每日2次，每次1袋", ((TextView) order.findViewById(R.id.tv_drug_count)).getText().toString());
        // Paying before any address is chosen only shows the missing-address toast.
        tap(order.findViewById(R.id.go_to_pay));
        TestServer.waitUntil(() -> "请填写收货地址".equals(lastToast()));

        // "添加地址" opens the addresses with startActivityIfNeeded(.., 55), which Robolectric does
        // not record: the screen is started here with the same intent and its result handed back.
        order.findViewById(R.id.add_address_btn).performClick();
        AddressListActivity addresses = start(AddressListActivity.class, AddressListActivity.getIntent(order));
        addresses.findViewById(R.id.btn_add_address).performClick();
        ((EditText) addresses.findViewById(R.id.et_name)).setText("孙伟");
        ((EditText) addresses.findViewById(R.id.et_phone)).setText("13900000011");
        ((EditText) addresses.findViewById(R.id.et_address)).setText("北京市西城区广安门内大街5号");
        tap(addresses.findViewById(R.id.btn_save_address));
        BaseQuickAdapter<AddressListMode, ?> rows = adapter(addresses.getWindow().getDecorView(), R.id.rec_view);
        TestServer.waitUntil(() -> rows.getData().size() == 1);
        // Clicking the first and only address row picks it and sets the address screen's result
        // intent.
        rows.setOnItemClick(null, 0);
        // Request code 55 matches the startActivityIfNeeded call, so the order screen takes the
        // picked address as if the screen had returned.
        order.onActivityResult(55, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        // Picking the address saves it onto the prescription on the server, which the wait sees as
        // the receiver's name.
        TestServer.waitUntil(() -> "孙伟".equals(kept(rpsId).getGoodsName()));

        BaseQuickAdapter<?, ?> carriers = adapter(order.getWindow().getDecorView(), R.id.logistics_list);
        // Two carriers are offered; the second row is picked, and the price read just after
        // includes that choice.
        TestServer.waitUntil(() -> carriers.getData().size() == 2);
        TestServer.row(order.findViewById(R.id.logistics_list), 1).findViewById(R.id.iv_select).performClick();
        String shown = ((TextView) order.findViewById(R.id.pay_price)).getText().toString();
        tap(order.findViewById(R.id.go_to_pay));
        // WeChat Pay is tried first; the order screen is used again for the Alipay attempt.
        dialog(order, "payDialog").getView().findViewById(R.id.weixin_pay_layout).performClick();
        // Toasts are cleared so the failure toast waited on below can only come from the Alipay
        // attempt.
        ShadowToast.reset();
        tap(order.findViewById(R.id.go_to_pay));
        dialog(order, "payDialog").getView().findViewById(R.id.zfb_pay_layout).performClick();
        TestServer.waitUntil(() -> "支付失败".equals(lastToast()));
        TCMPreRecordBean unpaid = kept(rpsId);
        // Neither attempt paid, so the server keeps the order payable with the saved address.
        assertEquals("payable", unpaid.getOrderStatusStr());
        assertEquals("北京市西城区广安门内大街5号", unpaid.getGoodsAddress());
        // The order string that the Alipay SDK got, asked again for the carrier that the screen sent.
        PayRequestModel again = new PayRequestModel();
        again.setOrderId(unpaid.getOrderId());
        again.setAddress(unpaid.getAddress());
        String orderString = DataRepository.getInstance().createPayOrderFromZFB(again).blockingFirst().data.getAliPayData();
        // The regex keeps only the total_amount value: for a string such as
        // a=1&total_amount=12.5&b=2 it yields 12.5, which must equal the shown ¥12.5.
        assertEquals("¥" + orderString.replaceAll(".*total_amount=([^&]*).*", "$1"), shown);
    }

    @Test
    public void anAddressNeedsAMobileNumberAndCanBeDeleted() {
        // A new doctor starts here without a prescription; the address screen is opened directly.
        AddressListActivity addresses = start(AddressListActivity.class, AddressListActivity.getIntent(context));
        addresses.findViewById(R.id.btn_add_address).performClick();
        ((EditText) addresses.findViewById(R.id.et_name)).setText("周敏");
        ((EditText) addresses.findViewById(R.id.et_phone)).setText("12345");
        ((EditText) addresses.findViewById(R.id.et_address)).setText("北京市东城区");
        tap(addresses.findViewById(R.id.btn_save_address));
        // A five-digit phone number is refused on the client with a format toast, and nothing is
        // saved.
        TestServer.waitUntil(() -> "手机号码格式不正确".equals(lastToast()));
        ((EditText) addresses.findViewById(R.id.et_phone)).setText("13900000012");
        tap(addresses.findViewById(R.id.btn_save_address));
        BaseQuickAdapter<AddressListMode, ?> rows = adapter(addresses.getWindow().getDecorView(), R.id.rec_view);
        TestServer.waitUntil(() -> rows.getData().size() == 1);
        // The child-click listener is called with a plain view carrying the tv_delete id, standing
        // for the row's delete button being tapped.
        android.view.View delete = new android.view.View(addresses);
        delete.setId(R.id.tv_delete);
        rows.getOnItemChildClickListener().onItemChildClick(rows, delete, 0);
        // Deletion needs the confirmation dialog, tagged "dialog", before the row goes.
        dialog(addresses, "dialog").getView().findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> rows.getData().isEmpty());
        // The server's address total is 0 again, so the delete reached the server and not only the
        // list.
        assertEquals(0, DataRepository.getInstance().getAddressList("", 1).blockingFirst().data.total);
    }
}
