/*
 * Acts on the prescription record of the base detail screen when its actions fire. Each override
 * calls super first, then works on the shared tcmPreRecordBean field, which it reads but never
 * replaces. The overrides build an order summary for payment, share a mini-program page to WeChat,
 * open logistics only after a server check, open the electronic prescription sheet, and toggle the
 * price breakdown. Voiding goes through a dialog, then a server call, and may then reopen a new
 * prescription. Network calls run on the IO scheduler and deliver their results on the main
 * thread.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.content.Intent;
import android.util.Log;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CheckLogisticsBean;
import com.dordator.xzard.data.models.TCMOrderDetailBean;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.models.eventmessage.EventBusMessage;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.share.WechatHelper;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 开方详情页
 */
public class TCMPrescriptionDetailDetailActivity extends TCMPrescriptionDetailBaseActivity {

    /**
     * Whether the price breakdown is open; it starts false, so the first click expands it.
     */
    private boolean isShowPriceDetail = false;

    @Override
    public void payFromDoctor() {
        super.payFromDoctor();
        // The record may not be loaded yet; with no record the method returns and nothing opens.
        if (tcmPreRecordBean == null) return;
        // Copies the fields needed by the order page into a new TCMOrderDetailBean rather than
        // passing the whole record.
        TCMOrderDetailBean orderDetailBean = new TCMOrderDetailBean();
        orderDetailBean.setOrderId(tcmPreRecordBean.getOrderId());
        orderDetailBean.setGoodsName(tcmPreRecordBean.getGoodsName());
        orderDetailBean.setGoodsPhone(tcmPreRecordBean.getGoodsPhone());
        orderDetailBean.setGoodsAddress(tcmPreRecordBean.getGoodsAddress());
        orderDetailBean.setConsumerName(tcmPreRecordBean.getName());
        orderDetailBean.setPrescriptionTypes(tcmPreRecordBean.getPrescriptionTypes());
        orderDetailBean.setScheme(tcmPreRecordBean.getScheme());
        orderDetailBean.setDrugCount(tcmPreRecordBean.getDrugCount());
        orderDetailBean.setPharmacy(tcmPreRecordBean.getPharmacy());
        orderDetailBean.setRegenTypeName(tcmPreRecordBean.getReagentTypeName());
        orderDetailBean.setMarkTypes(tcmPreRecordBean.getMarkTypes());
        // Each double is turned into a BigDecimal through its decimal string so the sum is exact,
        // e.g. 12.3 + 0.1 + 0.2 gives 12.6 instead of the binary-rounded double sum.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(tcmPreRecordBean.getTcmPrice()));
        BigDecimal accessoriesDecimal = new BigDecimal(Double.toString(tcmPreRecordBean.getAccessoriesPrice()));
        BigDecimal hcpDecimal = new BigDecimal(Double.toString(tcmPreRecordBean.getHcpPrice()));
        // Drug price is herbs plus accessories plus the hcp price; processing and diagnosis fees
        // stay as separate fields.
        double drugTotalPrice = bigDecimal.add(accessoriesDecimal).add(hcpDecimal).doubleValue();
        orderDetailBean.setDrugPrice(drugTotalPrice);
        orderDetailBean.setProcessingPrice(tcmPreRecordBean.getProcessingPrice());
        orderDetailBean.setZhenjinPrice(tcmPreRecordBean.getDiagnosisFee());
        // OrderDetailActivity builds its own intent from the bean.
        Intent intent = OrderDetailActivity.getIntent(this, orderDetailBean);
        startActivity(intent);
    }

    @Override
    public void sendToConsumerWeiXin() {
        super.sendToConsumerWeiXin();
        if (tcmPreRecordBean == null) return;
        // The current account gives the sender name used in the share text.
        UserEntity userEntity = AccountManager.get().getAccount();
        String hcpId = UiUtils.getHcpIdWithoutH(Apphelper.getHCPId());
        // The mini-program path fixes type=1 and source=2 and fills in the order id first and the
        // hcp id second.
        String path = String.format("/mall/traditionalOrder/traditionalOrder?type=1&source=2&orderId=%s&hcpId=%s",
                tcmPreRecordBean.getOrderId(), hcpId);

        String getHcpName = userEntity.getAccountName();
        String patientName = tcmPreRecordBean.getName();
        // The title resource takes two placeholders (account name, then patient name); the
        // description takes only the account name.
        String title = String.format(ResUtils.getString(R.string.weixin_title), getHcpName, patientName);
        String des = String.format(ResUtils.getString(R.string.weixin_tip), getHcpName);
        // Shares the mini-program page with the app's large logo as its image.
        WechatHelper.getInstance().shareXiaoChengXuPage(this, title, des, path, R.mipmap.big_logo_bg);
    }

    @Override
    public void jumpLogisticsPage() {
        super.jumpLogisticsPage();
        if (tcmPreRecordBean == null) return;
        // Asks the server whether the order has shipped before opening anything; the 1 passed here
        // is also passed to OrderLogisticsActivity.
        DataRepository.getInstance().checkLogisticsInfo(tcmPreRecordBean.getOrderId(), 1)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<CheckLogisticsBean>() {
                    @Override
                    public void onSuccess(CheckLogisticsBean checkLogisticsBean, String msg) {
                        // Only a shipped order opens the logistics page; otherwise the server's
                        // message is shown as a toast.
                        if (checkLogisticsBean.isShipStatus()) {
                            Intent intent = OrderLogisticsActivity.getIntent(TCMPrescriptionDetailDetailActivity.this, tcmPreRecordBean.getOrderId(), 1);
                            startActivity(intent);
                        } else {
                            ToastUtils.showCustomToast(checkLogisticsBean.getMessage(), Apphelper.isTCM());
                        }
                    }

                    // A failed check shows nothing and stays on this screen.
                    @Override
                    public void onFailure(int code, Throwable throwable, String msg) {

                    }
                });
    }

    @Override
    public void jumpEmrPrescription() {
        super.jumpEmrPrescription();
        if (tcmPreRecordBean == null) return;
        Intent intent = TcmPrescribingActivity.getInstance(this, tcmPreRecordBean.getRpsId());
        startActivity(intent);
    }

    @Override
    public void clickPriceDetail() {
        super.clickPriceDetail();
        // Flips between collapsed and expanded, swapping the total layout's visibility, the arrow
        // image and the label each time.
        if (isShowPriceDetail) {
            ViewUitls.setViewVisible(linearPriceTotal, false);
            ivPrice.setBackgroundResource(R.mipmap.price_down);
            tvPriceDescription.setText("查看明细");
            isShowPriceDetail = false;
        } else {
            ViewUitls.setViewVisible(linearPriceTotal, true);
            ivPrice.setBackgroundResource(R.mipmap.price_up);
            tvPriceDescription.setText("收起明细");
            isShowPriceDetail = true;
        }
    }

    @Override
    public void showRepealDialog() {
        super.showRepealDialog();
        // The dialog's two choices both void the prescription; they differ only in whether a new
        // one is opened afterwards.
        PrescriptionRepealDialog repealDialog = PrescriptionRepealDialog.getInstance();
        repealDialog.setRepealListener(new PrescriptionRepealDialog.RepealListener() {
            @Override
            public void setRepeal() {
                setRpRepeal(false);
            }

            @Override
            public void setRepealAndOpen() {
                setRpRepeal(true);
            }
        });
        repealDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 是否作废处方
     *
     * @param isOpen 是否重新开方
     */
    private void setRpRepeal(final boolean isOpen) {
        Log.i("TCMPrescriptionBasePage", "setRpRepeal:: " + isOpen);
        // Voids the prescription by its rps id on the server; the screen only changes once the
        // call succeeds.
        DataRepository.getInstance().setRpInvalid(tcmPreRecordBean.getRpsId())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, String msg) {
                        // Shows the server's success message.
                        ToastUtils.showCustomToast(msg, true);
                        // Switches the screen to its voided look: the voided stamp is shown, and
                        // the right menu and payment area are hidden so no further action is
                        // offered.
                        ivLogo.setImageResource(R.mipmap.rp_invalid);
                        ViewUitls.setViewVisible(ivLogo, true);
                        ViewUitls.setViewVisible(rightMenuTextView, false);
                        ViewUitls.setViewVisible(linearPayTotalLayout, false);
                        //通知列表刷新
                        EventBus.getDefault().post(new EventBusMessage(1));
                        // Reopening runs only after the old prescription has been voided
                        // successfully.
                        if (isOpen) {
                            jumpOpenPrescription();
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable throwable, String msg) {

                    }
                });
    }

    @Override
    public void jumpOpenPrescription() {
        super.jumpOpenPrescription();
        // Passes the record's target, rps id, reagent type and source to JumpUtils to start a new
        // prescription.
        JumpUtils.jumpOpenPrescription(this, tcmPreRecordBean.getTo(), tcmPreRecordBean.getRpsId(),
                tcmPreRecordBean.getReagentType(), tcmPreRecordBean.getSource());
    }


}
