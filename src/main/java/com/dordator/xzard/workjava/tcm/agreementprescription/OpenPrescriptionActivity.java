/*
 * Screen for creating or re-editing an agreement prescription, filling in the fields, selection
 * state and adapters it inherits from OpenPrescriptionBaseActivity. initData reads the
 * prescription id and an edit flag from the launching intent; in edit mode it loads the saved
 * record, which updateUIFromPrescription writes into every field. The herb list is changed in
 * TCMEditDrugsActivity, opened with request code 1. Herbs returned with RESULT_OK replace the list
 * through updateDrugList. Leaving by the toolbar or the back key always goes through a discard
 * confirmation.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.DrugMethodIntentBean;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMPreRecordBean;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.tcm.editdrugs.TCMEditDrugsActivity;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> @Title: OpenPrescriptionActivity
 * <p> @Description: 协定方开方页
 */


public class OpenPrescriptionActivity extends OpenPrescriptionBaseActivity {


    @Override
    public void initData() {
        super.initData();
        //初始化toolbar
        initToolBar("协定方").setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
        //获取传递过来的参数
        if (null != getIntent()) {
            agreementRpId = getIntent().getStringExtra(AGREEMENT_RP_ID);
            isFromPrescriptionEdit = getIntent().getBooleanExtra(IS_FROM_PRESCRIPTION, false);
        }
        Log.i("OpenPrescriptionPage", "agreementRpId:: " + agreementRpId
                + " isFromPrescriptionEdit:: " + isFromPrescriptionEdit);

        //如果是从编辑页面进入的，去调用编辑页的详情接口
        if (isFromPrescriptionEdit) {
            getPrescriptionDetail(agreementRpId);
        }

    }


    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        // Both the add-herbs button and the change-prescription area open the herb editor. Like
        // save, this path drops the click when ClickUtils.isNormalClick() returns false; the
        // drug-method dialog has no such guard.
        if (v.getId() == R.id.add_drugs || v.getId() == R.id.chage_prescription_layout) {
            if (ClickUtils.isNormalClick() == false) {
                return;
            }
            jumpEditDrug();
        } else if (v.getId() == R.id.tv_use_drug_method) {//服药方式
            showDrugMethodDialog();
        } else if (v.getId() == R.id.btn_submit) {//保存
            if (ClickUtils.isNormalClick() == false) {
                return;
            }
            savePrescription();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current herb list stays as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {//编辑药材后返回
            if (null == data) {
                return;
            }
            //更新当前页面数据
            List<TCMDrugBean> columns = data.getParcelableArrayListExtra("data_result");
            updateDrugList(columns, true);
        }
    }

    /**
     * 跳转到编辑页面
     */
    private void jumpEditDrug() {
        // Works on a copy of the adapter's items, so that filtering out missing herbs leaves the
        // adapter's own list untouched.
        List<TCMDrugBean> allDrugList = new ArrayList<>();
        allDrugList.addAll(drugListAdapter.getData());

        List<TCMDrugBean> canUseDugList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean isHasOutage = false;

        // An empty list has nothing to check, so the editor opens straight away. The factory check
        // in jumpEditPage still applies.
        if (allDrugList.size() == 0) {
            jumpEditPage(new ArrayList<>());
            return;
        }
        for (int i = 0; i < allDrugList.size(); i++) {
            TCMDrugBean tcmDrugBean = allDrugList.get(i);
            // Following the inline comment, tcmStatus "2" marks a herb the pharmacy lacks. That
            // herb is left out of what is sent to the editor, and its name is gathered for the
            // warning.
            if (!"2".equals(tcmDrugBean.getTcmStatus())) {
                canUseDugList.add(allDrugList.get(i));
            } else {
                //缺药
                sb.append(tcmDrugBean.getHerbsName()).append("、");
                isHasOutage = true;
            }
        }
        if (isHasOutage) {
            //进入编辑页面前，说明缺药⚠情况
            NormalTipDialog normalTipDialog = NormalTipDialog.getInstance(null,
                    sb.substring(0, sb.length() - 1) + "药房暂缺，\n暂缺药材将被移除；\n是否继续操作？");
            normalTipDialog.setDialogListener(new DialogResultListener() {
                @Override
                public void confirm() {
                    // Only a confirm continues, and with the filtered list; cancel leaves the
                    // screen and its list unchanged.
                    jumpEditPage(canUseDugList);
                }

                @Override
                public void cancle() {
                }
            });
            normalTipDialog.show(getSupportFragmentManager(), "dialog");

        } else {
            jumpEditPage(canUseDugList);
        }
    }

    private void jumpEditPage(List<TCMDrugBean> canUseDugList) {
        // The editor needs a selected factory with a decoction name. Without one, a toast asks for
        // a new factory and nothing opens, even after the missing-herb dialog was confirmed.
        if (null == currentSelectFactoryBean ||
                TextUtils.isEmpty(currentSelectFactoryBean.getDecoctionName())) {
            ToastUtils.showCustomToast("厂家数据为空，请重新更换厂家", true);
            return;
        }
        //进入编辑页面
        ArrayList<TCMDrugBean> data = new ArrayList<>();
        data.addAll(canUseDugList);
        Intent i = TCMEditDrugsActivity.getIntent(this,
                "agreementPage", 1, data, "granule",
                null, currentSelectFactoryBean);
        // Request code 1 is the value onActivityResult checks before taking back the edited herbs.
        startActivityFromChild(this, i, 1);
    }

    @Override
    public void setSelectedDrugFactoryBean(DrugFactoryBean decoction, boolean autoClick) {
        // The base implementation runs first, even for null. A null factory then leaves the stored
        // selection, label and icon as they were.
        super.setSelectedDrugFactoryBean(decoction, autoClick);

        if (decoction == null) {
            return;
        }
        currentSelectFactoryBean = decoction;
        // The factory label always carries the "(颗粒剂)" suffix.
        tvFactory.setText(decoction.getDecoctionName() + "(颗粒剂)");
        GlideUtils.loadImage(this, decoction.getDecoctionUrl(), ivFactoryIcon);
    }

    @Override
    public void updateUIFromPrescription(TCMPreRecordBean tcmPreRecordBean) {
        super.updateUIFromPrescription(tcmPreRecordBean);
        // The flag is raised only while the fields are filled from the saved record, and lowered
        // again after the herb list is updated at the end.
        isFromAutoSelect = true;
        etPrescriptionName.setText(tcmPreRecordBean.getPartiesName());
        etDiagnosis.setText(tcmPreRecordBean.getDiagnoses());
        etEffect.setText(tcmPreRecordBean.getEffect());
        etTotalDrugNum.setText(tcmPreRecordBean.getPrescriptionCount());
        etFrequentlyNum.setText(tcmPreRecordBean.getPrescriptionJiCi());
        etPackageNum.setText(tcmPreRecordBean.getPrescriptionDayCount());
        etTotalDays.setText(tcmPreRecordBean.getPrescriptionCountDay());
        //服药方式
        drugMethodIntentBean = new DrugMethodIntentBean();
        StringBuilder sb = new StringBuilder();
        // The method summary always starts with "冲服" and adds each non-empty part after "；". A
        // method "饭后", an empty taboo and an exhort "多喝水" give "冲服；饭后；多喝水".
        sb.append("冲服");
        if (!TextUtils.isEmpty(tcmPreRecordBean.getPrescriptionMethod())) {
            sb.append("；").append(tcmPreRecordBean.getPrescriptionMethod());
            timeStr = tcmPreRecordBean.getPrescriptionMethod();
            // The structured lists and free-text inputs for the dialog are copied only when the
            // summary string is non-empty and special instructions exist. Otherwise the new
            // DrugMethodIntentBean keeps those parts unset.
            if (null != tcmPreRecordBean.getHcpRpsSpecialInstructions()) {
                drugMethodIntentBean.setSelectEatDrugTimeList(tcmPreRecordBean.
                        getHcpRpsSpecialInstructions().getPrescriptionMethod());
                drugMethodIntentBean.setSelectEatDrugTimeInputStr(tcmPreRecordBean.
                        getHcpRpsSpecialInstructions().getPrescriptionMethodNoDictionary());
            }
        }
        if (!TextUtils.isEmpty(tcmPreRecordBean.getPrescriptionTaboo())) {
            sb.append("；").append(tcmPreRecordBean.getPrescriptionTaboo());
            taBooStr = tcmPreRecordBean.getPrescriptionTaboo();
            if (null != tcmPreRecordBean.getHcpRpsSpecialInstructions()) {
                drugMethodIntentBean.setSelectEatDrugTaBooList(tcmPreRecordBean.
                        getHcpRpsSpecialInstructions().getPrescriptionTaboo());
                drugMethodIntentBean.setSelectEatDrugTaBooInputStr(tcmPreRecordBean.
                        getHcpRpsSpecialInstructions().getPrescriptionTabooNoDictionary());
            }
        }
        if (!TextUtils.isEmpty(tcmPreRecordBean.getHcpExhort())) {
            sb.append("；").append(tcmPreRecordBean.getHcpExhort());
            drugMethodIntentBean.setDoctorNoticeInput(tcmPreRecordBean.getHcpExhort());
        }
        tvDrugMethod.setText(sb);

        if (!TextUtils.isEmpty(tcmPreRecordBean.getSpecialMark())) {
            etSpecialView.setText(tcmPreRecordBean.getSpecialMark());
        }
        //医疗服务费
        doctorServiceFee = tcmPreRecordBean.getHcpPrice();
        // The fee is kept in doctorServiceFee and shown as text through String.valueOf.
        etDoctorFee.setText(String.valueOf(doctorServiceFee));

        //药材列表
        updateDrugList(tcmPreRecordBean.getColumns(), true);
        isFromAutoSelect = false;
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the toolbar arrow, so unsaved edits are lost only after
        // confirmation.
        showQuitDialog();
    }

    private void showQuitDialog() {
        NormalTipDialog normalTipDialog = NormalTipDialog.getInstance(null,
                "退出后将不会保存本次\n编辑的处方信息，确定退出吗？");
        normalTipDialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                // Only confirm finishes the screen; cancel keeps the user editing.
                finish();
            }

            @Override
            public void cancle() {
            }
        });
        normalTipDialog.show(getSupportFragmentManager(), "dialog");
    }


    @Override
    public int getLayoutId() {
        return R.layout.open_prescription_layout;
    }


    //传值
    public static final String AGREEMENT_RP_ID = "prescriptionId";
    public static final String IS_FROM_PRESCRIPTION = "isFromPrescription";

    /**
     * Builds the launch intent carrying the two extras that initData reads back. The list page
     * passes true with an existing id to reopen a saved prescription for editing.
     */
    public static Intent getInstance(Context context, String agreementRpId, boolean isFromPrescriptionEdit) {
        Intent intent = new Intent(context, OpenPrescriptionActivity.class);
        intent.putExtra(AGREEMENT_RP_ID, agreementRpId);
        intent.putExtra(IS_FROM_PRESCRIPTION, isFromPrescriptionEdit);
        return intent;
    }


}
