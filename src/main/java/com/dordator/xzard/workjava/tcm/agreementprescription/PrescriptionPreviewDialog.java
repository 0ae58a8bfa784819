/*
 * Shows a preview card for an agreement prescription and, on save, hands a bitmap of that card to
 * the caller. The prescription fields come from a bean parcelled into the fragment arguments by
 * getInstance, and the doctor fields come from the logged-in account. initData fills the views
 * that initView bound, so it relies on running after initView, and it then starts an asynchronous
 * QR fetch. The QR result is stored in qrUrl, which onClick uses as the signal that the card is
 * complete. The caller gets the result through ResultListener, which must be set on the instance
 * because it is not kept in the arguments.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.PrescriptionDialogBean;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.BitmapUtils;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

/**
 * 协定方图片生成弹窗
 */
public class PrescriptionPreviewDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Read back from the arguments in initData; loadQr later takes the prescription id from it, so
     * it must be non-null before that call.
     */
    private PrescriptionDialogBean dialogBean;
    private static final String DIALOG_BEAN = "dialogBean";
    public static String[] CAMERA_PERMISSION = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private LinearLayout pictureContentLayout;
    private TextView tvPrescriptionName;
    private TextView tvPrice;
    private TextView tvDrugCount;
    private TextView tvUsage;
    private TextView tvEffect;
    private ImageView qrImageView;
    private ImageView headImageView;
    private TextView doctorName;
    private TextView doctorJob;
    private TextView doctorDepartment;
    private TextView doctorHospital;


    /**
     * Held only in memory, unlike the bean, so a fragment recreated by the system has no listener:
     * save then does nothing, and cancel only dismisses.
     */
    private ResultListener resultListener;
    /**
     * Stays null or empty until the QR request succeeds, so save is blocked while the request is
     * pending and for good if it fails.
     */
    private String qrUrl;

    /**
     * The bean goes into the arguments Bundle under DIALOG_BEAN, so initData can read it back
     * after the fragment is recreated.
     */
    public static PrescriptionPreviewDialog getInstance(PrescriptionDialogBean bean) {
        PrescriptionPreviewDialog dialog = new PrescriptionPreviewDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DIALOG_BEAN, bean);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected int mainLayout() {
        return R.layout.prescription_preview_dialog_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.9;
    }

    @Override
    protected void initView() {
        super.initView();

        pictureContentLayout = layoutView.findViewById(R.id.picture_content_layout);
        layoutView.findViewById(R.id.tv_save).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);

        tvPrescriptionName = layoutView.findViewById(R.id.tv_prescription_name);
        tvPrice = layoutView.findViewById(R.id.tv_price);
        tvDrugCount = layoutView.findViewById(R.id.tv_drug_count);
        tvUsage = layoutView.findViewById(R.id.tv_usage);
        qrImageView = layoutView.findViewById(R.id.qr_image_view);
        tvEffect = layoutView.findViewById(R.id.tv_effect);
        headImageView = layoutView.findViewById(R.id.iv_head);
        doctorName = layoutView.findViewById(R.id.tv_doctor_name);
        doctorJob = layoutView.findViewById(R.id.tv_doctor_major);
        doctorDepartment = layoutView.findViewById(R.id.tv_doctor_department);
        doctorHospital = layoutView.findViewById(R.id.tv_doctor_hospital);

        // Back presses and outside touches do not close the dialog, so only the save and cancel
        // buttons end it.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no arguments or no bean, the views keep their layout defaults and no QR is
        // requested, so save keeps showing the loading toast.
        if (getArguments() == null) {
            return;
        }
        dialogBean = getArguments().getParcelable(DIALOG_BEAN);
        if (dialogBean == null) {
            return;
        }

        tvPrescriptionName.setText(dialogBean.getPrescriptionName());
        // Builds plain string concatenations: a price of 128 shows as "¥128", and a total count of
        // 7 shows as "7付".
        tvPrice.setText("¥" + dialogBean.getPrescriptionPrice());
        tvDrugCount.setText(dialogBean.getDrugTotalCount() + "付");
        // For example, a frequency of 2, an every-count of 1 and 7 days give "每日2次，每次1袋；约可用7天".
        String usage = "每日" + dialogBean.getDayFrequency() + "次，每次" + dialogBean.getEveryCount() + "袋；约可用" + dialogBean.getDayCount() + "天";
        tvUsage.setText(usage);

        tvEffect.setText(dialogBean.getEffect());

        // The doctor section describes the current account, not anything carried in the bean.
        UserEntity account = AccountManager.get().getAccount();
        GlideUtils.loadImage(mActivity, account.getAccountAvatar(), headImageView);
        doctorName.setText(account.getAccountName());
        doctorJob.setText(account.getWorkTitleName());
        doctorDepartment.setText(account.getDepartmentName());
        doctorHospital.setText(account.getHospitalName());

        loadQr();
    }

    private void loadQr() {
        // The request runs on the IO scheduler and the result is delivered on the main scheduler,
        // so the callback can touch views directly.
        DataRepository.getInstance().getAgreementPrescriptionQr(dialogBean.getPrescriptionId())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The image is applied only when the returned data is non-empty and the
                        // view is bound; otherwise qrUrl stays empty.
                        if (TextUtils.isEmpty(data) || qrImageView == null) {
                            return;
                        }
                        qrImageView.setImageBitmap(UiUtils.applyImage(data));
                        // Set only after the bitmap is applied, so save unlocks only once the QR
                        // is shown in the card.
                        qrUrl = data;
                    }

                    // A failure is ignored and leaves qrUrl empty, so save keeps reporting that
                    // data is loading.
                    @Override
                    public void onFailure(int status, Throwable e, String msg) {

                    }
                });
    }

    /**
     * A null manager is ignored; otherwise the dialog is shown through a new transaction with the
     * tag "Prescription".
     */
    public void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }

        show(fragmentManager.beginTransaction(), "Prescription");
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        if (view.getId() == R.id.tv_save) {
            // With no listener set, tapping save does nothing and the dialog stays open.
            if (resultListener != null) {
                if (TextUtils.isEmpty(qrUrl)) {// 判断二维码是否加载完成
                    ToastUtils.showCustomToast("数据加载中，请稍后操作", true);
                    return;
                }

                // Captures pictureContentLayout as it is drawn, so the saved image matches what is
                // on screen. A null result shows an error toast and keeps the dialog open for
                // another try.
                Bitmap bitmap = BitmapUtils.createViewBitmap(pictureContentLayout);
                if (bitmap == null) {
                    ToastUtils.showCustomToast("保存出错,请重试", true);
                    return;
                }

                // The listener receives the bitmap before the dialog is dismissed.
                resultListener.confirm(bitmap);
                dismiss();
            }
        } else if (view.getId() == R.id.tv_cancle) {
            if (resultListener != null) {
                resultListener.cancle();
            }
            // Cancel always dismisses, whether or not a listener is set.
            dismiss();
        }
    }

    /**
     * confirm receives the captured card bitmap, and cancle is called when the cancel button is
     * tapped.
     */
    public interface ResultListener {
        void confirm(Bitmap bitmap);

        void cancle();
    }
}
