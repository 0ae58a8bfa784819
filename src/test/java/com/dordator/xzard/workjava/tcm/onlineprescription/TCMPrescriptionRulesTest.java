/*
 * Exercises the rules of the TCM prescription page. Phone and WeChat prescriptions must reach the
 * success page with their source. The total must follow the herbs, processing, accessories and the
 * doctor's fee. A diagnosis and herbs are required, and a herb the chosen pharmacy lacks is
 * refused. openWithout starts from the patient list's phone or WeChat entry, pasteWithHoney opens
 * a paste with one accessory, accessoryWeight reaches that accessory's weight field, and kept
 * reads back what the server stored. Totals are read from tvTotalFee straight after each edit, so
 * the page recalculates as soon as a field changes.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import static com.dordator.xzard.workjava.tcm.TcmSteps.adapter;
import static com.dordator.xzard.workjava.tcm.TcmSteps.dialog;
import static com.dordator.xzard.workjava.tcm.TcmSteps.editHerbs;
import static com.dordator.xzard.workjava.tcm.TcmSteps.fillPrescription;
import static com.dordator.xzard.TestServer.lastToast;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.TCMPreRecordBean;
import com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;
import com.dordator.xzard.workjava.tcm.editdrugs.EditDrugsErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules of a TCM prescription: phone and WeChat prescriptions, the total, the required fields, a herb in short supply. */
@RunWith(RobolectricTestRunner.class)
public class TCMPrescriptionRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
    }

    /** "电话开方" ("phone_layout", "2") or "微信开方" ("weixin_layout", "1") on the patient list. */
    private TCMOnLineOpenRpActivity openWithout(int entry) {
        MedicineConsumerListActivity list = start(MedicineConsumerListActivity.class,
                MedicineConsumerListActivity.getIntent(context, "4"));
        // The entry opens the dosage-form dialog without a patient being picked. The
        // decoction-piece form then starts the prescription page.
        list.findViewById(entry).performClick();
        DialogFragment forms = dialog(list, "dialog");
        forms.getView().findViewById(R.id.view_decoction_piece).performClick();
        TCMOnLineOpenRpActivity page = start(TCMOnLineOpenRpActivity.class, nextStartedActivity(list));
        // Waits for the default pharmacy, since the prices depend on it.
        TestServer.waitUntil(() -> page.selectedDrugFactoryBean != null);
        return page;
    }

    private TCMPreRecordBean kept(String rpsId) {
        // Reads the stored prescription back by its id.
        return DataRepository.getInstance().getTCMPrescriptionDetailInfo(rpsId).blockingFirst().data;
    }

    @Test
    public void aPhonePrescriptionKeepsTheReservedPhoneAndOpensTheSuccessPage() {
        TCMOnLineOpenRpActivity page = openWithout(R.id.phone_layout);
        page.etPhone.setText("13912345678");
        editHerbs(page, "hq", "20");
        fillPrescription(page, "周敏", "女", "36", "胃脘痛");
        tap(page.findViewById(R.id.btn_submit));
        Intent success = nextStartedActivity(page);
        assertEquals(OnLinePrescriptionSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The type extra tells the success page which flow it follows. The WeChat test expects
        // "weixinOnlinePrescription" instead.
        assertEquals("phoneOnLinePrescription", success.getStringExtra("type"));
        TCMPreRecordBean rp = kept(success.getStringExtra("rpId"));
        assertEquals("13912345678", rp.getReservedPhone());
        // A phone prescription is stored with source 3 and a WeChat one with 4.
        assertEquals(3, rp.getSource());
        OnLinePrescriptionSuccessActivity shown = start(OnLinePrescriptionSuccessActivity.class, success);
        // On the phone flow, the success page offers to prescribe by phone again.
        assertEquals(context.getString(R.string.phone_open_prescription_again),
                ((TextView) shown.findViewById(R.id.button_02)).getText().toString());
    }

    @Test
    public void aWeChatPrescriptionIsSharedAndOpensTheSuccessPage() {
        TCMOnLineOpenRpActivity page = openWithout(R.id.weixin_layout);
        // The WeChat flow relabels the submit button.
        assertEquals("发送至患者微信", ((TextView) page.findViewById(R.id.btn_submit)).getText().toString());
        editHerbs(page, "dg", "10");
        fillPrescription(page, "吴芳", "女", "52", "月经不调");
        tap(page.findViewById(R.id.btn_submit));
        Intent success = nextStartedActivity(page);
        assertEquals("weixinOnlinePrescription", success.getStringExtra("type"));
        assertEquals(4, kept(success.getStringExtra("rpId")).getSource());
    }

    @Test
    public void theTotalCountsProcessingPerDoseUnlessSelfDecoctedOrAboveTheThreshold() {
        TCMOnLineOpenRpActivity page = openWithout(R.id.phone_layout);
        editHerbs(page, "szr", "15");
        // 7 doses of 15 g at 0.9 = 94.5; processing 5 a dose; the doctor's 15% = 14.
        assertEquals("¥143.5", page.tvTotalFee.getText().toString());
        // Self-decoction drops processing: 143.5 - 108.5 = 35, which is 7 doses × 5.
        page.fryRadioGroup.check(R.id.radiobutton_fry_self);
        assertEquals("¥108.5", page.tvTotalFee.getText().toString());
        // Switches back to decocted before changing the doses, so the threshold is tested with
        // processing on.
        page.fryRadioGroup.check(R.id.radiobutton_fry_dai);
        // 30 doses = 405, over the 300 of "full_minus": no processing fee; the doctor's 15% = 61.
        page.etDrugTotal.setText("30");
        // 405 + 61 = 466. Below the threshold, processing would have added 30 × 5 = 150.
        assertEquals("¥466", page.tvTotalFee.getText().toString());
    }

    @Test
    public void aPrescriptionNeedsADiagnosisAndHerbsWithGrams() {
        TCMOnLineOpenRpActivity page = openWithout(R.id.phone_layout);
        page.etPhone.setText("13912345678");
        fillPrescription(page, "周敏", "女", "36", "");
        // Both the diagnosis and the herbs are missing, and the diagnosis is checked first.
        tap(page.findViewById(R.id.btn_submit));
        TestServer.waitUntil(() -> "请填写诊断".equals(lastToast()));
        page.etDiagnoses.setText("胃痛");
        // Clears the recorded toasts, so lastToast reflects only the second submit.
        ShadowToast.reset();
        tap(page.findViewById(R.id.btn_submit));
        TestServer.waitUntil(() -> "请填写药材信息".equals(lastToast()));

        OnLinePrescriptionRequestBody body = new OnLinePrescriptionRequestBody();
        body.setName("周敏");
        body.setDiagnoses("胃痛");
        body.setTcmList(page.drugListAdapter.getData());
        // The server applies the herb rule on its own. A body with the page's herb list as it
        // stands is refused with the same message.
        assertEquals("请填写药材信息", DataRepository.getInstance().onLinePrescription(body).blockingFirst().message);
    }

    @Test
    public void aHerbThePharmacyLacksIsRefusedAsShort() {
        TCMOnLineOpenRpActivity page = openWithout(R.id.phone_layout);
        page.etPhone.setText("13912345678");
        page.findViewById(R.id.change_factory).performClick();
        DialogFragment pharmacies = dialog(page, "dialog");
        BaseQuickAdapter<DrugFactoryBean, ?> rows = adapter(pharmacies.getView(), R.id.recycler_view);
        TestServer.waitUntil(() -> rows.getData().size() == 2);
        // Picks the second of the two pharmacies by calling the adapter's click directly.
        rows.setOnItemClick(null, 1);
        assertEquals("饮片·杏林饮片中心", page.tvFactoryName.getText().toString());
        editHerbs(page, "rs", "6");
        // The herb comes back with status "2" and adds nothing to the total.
        assertEquals("2", page.drugListAdapter.getData().get(0).getTcmStatus());
        assertEquals("¥0.0", page.tvTotalFee.getText().toString());
        fillPrescription(page, "周敏", "女", "36", "气虚");
        tap(page.findViewById(R.id.btn_submit));
        // Submission ends in EditDrugsErrorDialog, the page stays open, and no record with this
        // diagnosis is stored for the patient.
        TestServer.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("dialog") instanceof EditDrugsErrorDialog);
        assertFalse(page.isFinishing());
        assertTrue(DataRepository.getInstance().getTCMPrescriptionRecordList(null, "周敏", null, 1).blockingFirst()
                .data.list.stream().noneMatch(r -> "气虚".equals(r.getDiagnoses())));
    }

    /** A paste of 100 g 黄芪 with the first sugar (蜂蜜) picked as its accessory. */
    private TCMOnLineOpenRpActivity pasteWithHoney() {
        TCMOnLineOpenRpActivity page = start(TCMOnLineOpenRpActivity.class, TCMOnLineOpenRpActivity.getIntent(
                context, null, "2", null, null, "paste"));
        TestServer.waitUntil(() -> page.selectedDrugFactoryBean != null);
        page.etPhone.setText("13912345678");
        editHerbs(page, "hq", "100");
        page.findViewById(R.id.select_accessories_layout).performClick();
        android.view.View accessories = dialog(page, "dialog").getView();
        android.view.ViewGroup sugars = accessories.findViewById(R.id.tag_flow_sugar);
        // The sugar tags load asynchronously, so the test waits for at least one before clicking
        // the first.
        TestServer.waitUntil(() -> sugars.getChildCount() > 0);
        sugars.getChildAt(0).performClick();
        accessories.findViewById(R.id.iv_save).performClick();
        return page;
    }

    private static android.widget.EditText accessoryWeight(TCMOnLineOpenRpActivity page) {
        androidx.recyclerview.widget.RecyclerView rows = page.findViewById(R.id.accessories_recyclerview);
        // The weight field exists only once the first accessory row is bound.
        TestServer.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        return rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.access_weight);
    }

    @Test
    public void aPasteIsPricedWithItsAccessoriesByWeightAndTheDoctorsChosenFee() {
        TCMOnLineOpenRpActivity page = pasteWithHoney();
        // 50 g of honey at 0.1 gives 5 of the 219 checked below.
        accessoryWeight(page).setText("50");
        page.findViewById(R.id.select_package_layout).performClick();
        // Bottle packaging shows as 瓶装 and is stored with the prescription.
        dialog(page, "dialog").getView().findViewById(R.id.bottle_layout).performClick();
        assertEquals("瓶装", page.tvPackage.getText().toString());
        // 100 g at 0.12 = 12, one batch; processing 200 (under 300); honey 50 g at 0.1 = 5; the doctor's 15% = 2.
        assertEquals("¥219", page.tvTotalFee.getText().toString());
        page.findViewById(R.id.doctor_service_fee_layout).performClick();
        DialogFragment fees = dialog(page, "dialog");
        BaseQuickAdapter<String, ?> choices = adapter(fees.getView(), R.id.fee_recycler_view);
        assertEquals(java.util.Arrays.asList("0", "1", "2"), choices.getData());
        // The fee choices are 0, 1 and 2. Picking row 0 sets the doctor's fee to 0, so 219 - 2 =
        // 217.
        choices.setOnItemClick(null, 0);
        fees.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("¥217", page.tvTotalFee.getText().toString());

        fillPrescription(page, "周敏", "女", "36", "虚劳");
        page.etCanUseDay.setText("30");
        tap(page.findViewById(R.id.btn_submit));
        TCMPreRecordBean rp = kept(nextStartedActivity(page).getStringExtra("rpId"));
        assertEquals("瓶装", rp.getPackagingRequirements());
        assertEquals("蜂蜜", rp.getAccessoriesList().get(0).getDictLabel());
        // The stored total equals the 217 shown after the fee change.
        assertEquals(217, rp.getTotal(), 0.001);
    }

    @Test
    public void anAccessoryWeightStartedWithAPointIsPricedByTheNumberTypedAfter() {
        TCMOnLineOpenRpActivity page = pasteWithHoney();
        accessoryWeight(page).setText(".");
        // A lone "." counts as no weight, so the honey's 5 drops out: 219 - 5 = 214. The wait
        // allows for the total updating later.
        TestServer.waitUntil(() -> "¥214".equals(page.tvTotalFee.getText().toString()));
        accessoryWeight(page).setText("50");
        // Typing 50 prices the honey at 5 again, which restores 219.
        assertEquals("¥219", page.tvTotalFee.getText().toString());
    }
}
