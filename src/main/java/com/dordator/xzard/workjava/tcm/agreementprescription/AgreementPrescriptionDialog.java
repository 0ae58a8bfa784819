/*
 * Bottom-sheet dialog that offers share choices for one agreement prescription. getInstance packs
 * the title, agreementId, content and imageUrl into the fragment arguments, and initData copies
 * them back into fields. initView connects four clickable views to onClick, which routes each tap
 * by view id. The patient option hands control to the SingleClickListener. The WeChat option
 * builds a mini-program page path from agreementId and the current HCP id and shares it through
 * WechatHelper. Every handled tap ends by dismissing the dialog.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import android.os.Bundle;
import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.share.WechatHelper;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.UiUtils;

/**
 * @简述: 处方分享
 * @包名: com.dordator.xzard.workjava.tcm.agreementprescription
 */
public class AgreementPrescriptionDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private String title;
    private String agreementId;
    private String content;
    private String imageUrl;
    /**
     * Optional; when it is null, the patient-share tap only dismisses the dialog.
     */
    private SingleClickListener singleClickListener;

    /**
     * Stores the values as fragment arguments so they survive the fragment being recreated; the
     * keys must match the ones read back in initData.
     */
    public static AgreementPrescriptionDialog getInstance(
            String title, String agreementId, String content, String imageUrl) {
        AgreementPrescriptionDialog dialog = new AgreementPrescriptionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("agreementId", agreementId);
        bundle.putString("content", content);
        bundle.putString("imageUrl", imageUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setSingleClickListener(SingleClickListener listener) {
        this.singleClickListener = listener;
    }

    @Override
    protected void initView() {
        super.initView();

        // Back presses and outside touches do not close the sheet, so it closes through the
        // dismiss calls in onClick.
        setCancelable(false);
        // If the base class produced no layout, no click listeners are attached and none of the
        // options respond.
        if (layoutView == null) {
            return;
        }
        layoutView.findViewById(R.id.share_patient_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.weixin_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.friend_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    protected void initData() {
        super.initData();

        // Without arguments the four fields stay null, and the WeChat branch formats its path with
        // whatever they hold.
        if (getArguments() == null) {
            return;
        }
        title = getArguments().getString("title");
        agreementId = getArguments().getString("agreementId");
        content = getArguments().getString("content");
        imageUrl = getArguments().getString("imageUrl");
    }

    @Override
    protected int mainLayout() {
        return R.layout.agreement_prescription_dialog_layout;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_patient_layout:
                if (singleClickListener != null) {
                    // Passes an empty string, so the listener gets no prescription data from this
                    // call and must rely on its own context.
                    singleClickListener.singleClick("");
                }
                dismiss();
                break;
            case R.id.weixin_layout:
                // The two %s slots take agreementId and the HCP id returned by
                // UiUtils.getHcpIdWithoutH; the resulting page path is shared together with title,
                // content and the logo resource as its thumbnail.
                String url = String.format("/mall/traditionalOrder/traditionalOrder?source=2&&orderId=%s&&hcpId=%s&&apSource=5",
                        this.agreementId, UiUtils.getHcpIdWithoutH(Apphelper.getHCPId()));
                //微信分享
                WechatHelper.getInstance().shareXiaoChengXuPage(mActivity,
                        title,
                        content,
                        url,
                        R.mipmap.big_logo_bg);
                dismiss();
                break;
            // This option and cancel only close the sheet without any other action.
            case R.id.friend_layout:
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }
}
