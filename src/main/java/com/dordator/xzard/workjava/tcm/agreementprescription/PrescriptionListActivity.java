/*
 * Paged list of agreement prescriptions, built on RecyViewActivity. The base class asks
 * createDataOb for each page and getAdapter for the adapter. Taps on a row's child views arrive in
 * one listener that dispatches to edit, delete, save image, share or toggle the buy status. Edit
 * and delete each ask for confirmation first. Network calls run on the IO scheduler and deliver
 * results on the main scheduler, where the list is refreshed or a single row is redrawn.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AgreementPrescriptionModel;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.PrescriptionRongMessageBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.BitmapUtils;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;
import com.dordator.xzard.workjava.dialog.ModerateDialog;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.listener.SingleClickListener;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * <p> @Title: PrescriptionListActivity
 * <p> @Description: 协定方列表页
 */

public class PrescriptionListActivity extends RecyViewActivity<AgreementPrescriptionModel> {
    private static final String TAG = "PrescriptionListPage";
    private TextView addTextView;
    /**
     * Kept as a field so that the click handlers can look up the tapped row's model by position in
     * its data.
     */
    private PrescriptionListAdapter prescriptionListAdapter;

    @Override
    protected void initView() {
        super.initView();
        translucentStatus();
        initToolBar("协定方");

        addTextView = findViewById(R.id.tv_add);
        // Opens the editor without extras, so it starts a new prescription instead of loading one.
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrescriptionListActivity.this, OpenPrescriptionActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected Observable<Response<ListData<AgreementPrescriptionModel>>> createDataOb() {
        // page comes from the base list class, so each call fetches whichever page the base is
        // loading.
        return DataRepository.getInstance().getAgreementPrescriptionList(page);
    }

    @Override
    protected BaseQuickAdapter<AgreementPrescriptionModel, BaseViewHolder> getAdapter() {
        // Starts with an empty list; rows come from the pages that createDataOb loads.
        prescriptionListAdapter = new PrescriptionListAdapter(this, R.layout.agreement_prescription_list_item_layout, new ArrayList<>());
        prescriptionListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == view) {
                    return;
                }
                // Each branch reads the row model at the clicked position from the adapter's
                // current data. The ids handled here match those registered in
                // PrescriptionListAdapter.convert.
                if (view.getId() == R.id.edit_tv) {//重新编辑
                    clickEdit(prescriptionListAdapter.getData().get(position).getAgreementRpId());
                } else if (view.getId() == R.id.delete_tv) {//删除
                    NormalTipDialog normalTipDialog = NormalTipDialog.getInstance(null, "是否删除此协定方？", null);
                    normalTipDialog.setDialogListener(new DialogResultListener() {
                        @Override
                        public void confirm() {
                            // The delete request is sent only after the user confirms in the
                            // dialog.
                            clickDelete(prescriptionListAdapter.getData().get(position).getAgreementRpId());
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                    normalTipDialog.show(getSupportFragmentManager(), "dialog");

                } else if (view.getId() == R.id.tv_save_gralley) {//保存到相册
                    // Empty image URLs and rapid repeat taps are dropped inside saveToGralley.
                    saveToGralley(prescriptionListAdapter.getData().get(position).getAgreementUrl());

                } else if (view.getId() == R.id.tv_share) {//分享协定方
                    showShareDialog(prescriptionListAdapter.getData().get(position));

                } else if (view.getId() == R.id.click_layout) {
                    //修改购药状态
                    AgreementPrescriptionModel agreementPrescriptionModel = prescriptionListAdapter.getData().get(position);
                    // Requests the opposite of the current state. buyStatus 1 asks for unchecked,
                    // sent as 2; any other value asks for checked, sent as 1.
                    boolean isStatus = agreementPrescriptionModel.getBuyStatus() == 1;
                    updatePrescriptionStatus(agreementPrescriptionModel.getAgreementRpId(), !isStatus, position);
                }
            }
        });
        return prescriptionListAdapter;
    }

    private void showShareDialog(AgreementPrescriptionModel agreementPrescriptionModel) {
        // Title and body text for the share dialog, both built around the prescription's
        // partiesName.
        String title = "【协定方】" + agreementPrescriptionModel.getPartiesName() + " | 示例健康";
        String content = agreementPrescriptionModel.getPartiesName() + "调理方案，请及时查看购药，并按时复诊。";

        AgreementPrescriptionDialog dialog = AgreementPrescriptionDialog.getInstance(title,
                agreementPrescriptionModel.getAgreementRpId(),
                content,
                Apphelper.getUserHeadImage());
        dialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String status) {
                //分享

                String partiesName = agreementPrescriptionModel.getPartiesName();
                String prescriptionCount = agreementPrescriptionModel.getPrescriptionCount();
                // Dosage text from the frequency and the bags per dose. JiCi "3" and DayCount "1"
                // give "每日3次，每次1袋".
                String dayCount = "每日" + agreementPrescriptionModel.getPrescriptionJiCi() + "次，每次" + agreementPrescriptionModel.getPrescriptionDayCount() + "袋";
                PrescriptionRongMessageBean prescriptionRongMessageBean = new PrescriptionRongMessageBean(partiesName,
                        prescriptionCount,
                        dayCount,
                        "", agreementPrescriptionModel.getAgreementRpId());
                // Hands the message bean to the consumer list with the fixed argument "6".
                Intent prescriptionListInstance = MedicineConsumerListActivity.getInstance(PrescriptionListActivity.this, "6", prescriptionRongMessageBean);
                startActivity(prescriptionListInstance);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    //删除协定方
    private void clickDelete(String agreementPrescriptionId) {
        // A successful delete shows a toast and reloads the list through refreshData. A failure
        // leaves the list as it is.
        DataRepository.getInstance().deleteAgreementPrescription(agreementPrescriptionId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void object, String message) {
                        ToastUtils.showCustomToast("删除成功", true);
                        refreshData();
                    }

                    @Override
                    public void onFailure(int code, Throwable error, String message) {

                    }
                });
    }

    //编辑协定方
    private void clickEdit(String id) {
        // After confirmation, reopens OpenPrescriptionActivity in edit mode with this
        // prescription's id.
        NormalTipDialog normalTipDialog = NormalTipDialog.getInstance(null,
                "重新编辑协定方并保存后，\n 患者购买时处方将发生改变,\n处方内容以最新一次保存信息为准。");
        normalTipDialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                //跳转到编辑页面去
                Intent instance = OpenPrescriptionActivity.getInstance(PrescriptionListActivity.this, id, true);
                startActivity(instance);
            }

            @Override
            public void cancle() {
            }
        });
        normalTipDialog.show(getSupportFragmentManager(), "dialog");

    }

    //更新处方的购药状态
    private void updatePrescriptionStatus(String agreementPrescriptionId, boolean isCheck, int position) {
        // Maps the checkbox state to the server's status: true sends 1, false sends 2. These are
        // the values PrescriptionListAdapter reads to pick the flag icon.
        int status = isCheck ? 1 : 2;
        DataRepository.getInstance().updateAgreementPrescriptionStatus(agreementPrescriptionId, status)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String object, String message) {

                        // The local model changes only after the server reports success.
                        // notifyItemChanged then redraws just that row, so a failed request leaves
                        // the old flag in place.
                        AgreementPrescriptionModel agreementPrescriptionModel =
                                prescriptionListAdapter.getData().get(position);
                        if (isCheck) {
                            agreementPrescriptionModel.setBuyStatus(1);
                            prescriptionListAdapter.notifyItemChanged(position);
                        } else {
                            agreementPrescriptionModel.setBuyStatus(2);
                            prescriptionListAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable error, String message) {
                        // Only code 500 shows the server's message, in a ModerateDialog. Other
                        // failure codes are not reported from this callback.
                        if (code == 500) {
                            ModerateDialog moderateDialog = ModerateDialog.getInstance(null, message);
                            moderateDialog.show(getSupportFragmentManager(), "dialog");
                        }
                    }

                    @Override
                    public boolean isShowToast() {
                        // This request overrides isShowToast to return false; the delete request
                        // keeps the observer's default.
                        return false;
                    }
                });
    }

    private void saveToGralley(String url) {
        // A missing URL gives nothing to save, so it is ignored before the click throttle is
        // consulted.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (ClickUtils.isNormalClick() == false) {
            return;
        }
        BitmapUtils.getBitmapFromUrl(this, url);
    }

    @Override
    protected void dealEmptyImageView(ImageView pic_no_responible_img) {
        super.dealEmptyImageView(pic_no_responible_img);
        // Empty-state image and text shown when the list has no prescriptions.
        pic_no_responible_img.setImageResource(R.mipmap.tcm_no_record_icon);
    }

    @Override
    protected void dealEmptyTextView(TextView pic_no_responible_txt) {
        super.dealEmptyTextView(pic_no_responible_txt);
        pic_no_responible_txt.setText("暂无协定方~");
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.agreement_prescription_list_layout;
    }
}
