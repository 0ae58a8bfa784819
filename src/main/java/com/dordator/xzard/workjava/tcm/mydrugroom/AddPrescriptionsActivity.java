/*
 * Screen for creating or editing a saved prescription: a name, a remark and a list of herbs. The
 * launching screen builds the Intent with getIntent, and initData reads those extras to pick add
 * or edit mode. Herbs are picked on TCMEditDrugsActivity, and the list it returns replaces
 * dataList. showView then switches between the add and edit layouts and rebuilds the herb chips
 * and the weight total. submit checks the name and the herb list, then sends an add or an update
 * request chosen by fromType, and closes with RESULT_OK on success.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.params.PrescriptionRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.editdrugs.TCMEditDrugsActivity;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMSingDrugInfoSecondAdapter;
import com.dordator.xzard.workjava.utils.EmojiFilter;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增修改常用处方页面
 * */
public class AddPrescriptionsActivity extends StyleActivity implements View.OnClickListener {
    private static final String TAG = "AddPrescriptionsPage";
    /**
     * The fromType value that makes submit send an update rather than an add.
     */
    public static final String COMMON_PRESCRIPTION = "common_prescription";      // 常用处方
    private static final String EDIT = "edit";
    private static final String PRE_NAME = "preName";
    private static final String PRE_REMARK = "preRemark";
    private static final String TCURID = "tcurId";
    private static final String DRUGS = "drugList";
    private static final String FROMTYPE = "fromType";

    /**
     * Request code that ties the herb-editing result back to onActivityResult.
     */
    private static final int ADD_DRUGS_CODE = 111;

    public LinearLayout editDrugLayout, addDrugLayout;
    public EditText etPreName, etPreRemark ;
    public TextView tvDrugWeight ;
    public TagFlowLayout recyclerView ;

    public TCMSingDrugInfoSecondAdapter drugsListAdapter = null ;
    /**
     * The working herb list: it is filled from the launch Intent, replaced by the editor's result
     * and read by submit.
     */
    public List<TCMDrugBean> dataList = null ;
    /**
     * Record id of the prescription being edited; only the update request sends it.
     */
    private String tcurId;      // 处方id
    /**
     * Mode switch: ADD_NEW_PRESCRIPTION starts empty and sends an add, and COMMON_PRESCRIPTION
     * prefills the fields and sends an update. Any other value also prefills, but submit then
     * sends no request.
     */
    private String fromType;     // 编辑或新增常用方
    public String hcpId ;
    public static final String ADD_NEW_PRESCRIPTION = "addPre";  // 标记新增方案

    /**
     * When false, submit only shows a tip toast; it is true when the extra is absent.
     */
    boolean isCanEdit;   // 是否可编辑

    /**
     * Builds the launch Intent. The herbs are copied into a new ArrayList because
     * putParcelableArrayListExtra needs that type, so a null or empty list still arrives as an
     * empty list.
     */
    public static Intent getIntent(Context context, String tcurId, String preName, String preRemark, String fromType, List<TCMDrugBean> dataList, boolean isCanEdit){
        Intent newIntent = new Intent(context, AddPrescriptionsActivity.class);
        newIntent.putExtra(TCURID, tcurId);
        newIntent.putExtra(PRE_NAME, preName);
        newIntent.putExtra(PRE_REMARK, preRemark);
        newIntent.putExtra(FROMTYPE, fromType);
        newIntent.putExtra(EDIT, isCanEdit);
        ArrayList<TCMDrugBean> temp = new ArrayList<>();
        if (dataList != null && dataList.size() > 0){
            temp.addAll(dataList);
        }
        newIntent.putParcelableArrayListExtra(DRUGS, temp);
        return newIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which writes into those views.
        setContentView(R.layout.activity_common_prescription_activity);
        translucentStatus();
        initView();
        initData();
    }

    public void initView(){
        etPreName = (EditText) findViewById(R.id.et_pres_name);
        etPreRemark = (EditText) findViewById(R.id.et_pres_remark);
        tvDrugWeight = (TextView) findViewById(R.id.tv_drug_method);
        recyclerView = (TagFlowLayout) findViewById(R.id.prescription_list);
        editDrugLayout = (LinearLayout) findViewById(R.id.edit_drug_layout);
        editDrugLayout.setOnClickListener(this);
        addDrugLayout = (LinearLayout) findViewById(R.id.add_drug_layout);
        addDrugLayout.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    public void initData(){
        // Assumes an account is signed in, because getAccount's result is used without a check.
        hcpId = AccountManager.get().getAccount().getHcpId();
        tcurId = getIntent().getStringExtra(TCURID);
        String preName = getIntent().getStringExtra(PRE_NAME);
        String preRemark = getIntent().getStringExtra(PRE_REMARK);
        fromType = getIntent().getStringExtra(FROMTYPE);
        isCanEdit = getIntent().getBooleanExtra(EDIT, true);
        dataList = getIntent().getParcelableArrayListExtra(DRUGS);
        // Guarantees a non-null list, so showView and the size checks work when the extra is
        // missing.
        if (dataList == null){dataList = new ArrayList<>();}
        if ( ! ADD_NEW_PRESCRIPTION.equals(fromType) ) {
            etPreName.setText(preName);
            // Puts the cursor after the prefilled text; a null or empty name gives position 0.
            etPreName.setSelection(TextUtils.isEmpty(preName)? 0 : preName.length());
            etPreRemark.setText(preRemark);
            etPreRemark.setSelection(TextUtils.isEmpty(preRemark)? 0 : preRemark.length());
            // Edit mode shows the edit layout and the herb list even if the passed list is empty.
            showView(true);
            initToolBar("编辑常用方");
        }else {
            showView(false);
            initToolBar("新增常用方");
        }
        // setFilters replaces the whole filter array, so any filter set in the layout, such as a
        // max length, no longer applies to these two fields.
        InputFilter[] filter = new InputFilter[]{new EmojiFilter()};
        etPreName.setFilters(filter);
        etPreRemark.setFilters(filter);
    }

    // 药材列表适配器
    public void setDrugListViewAdapter(List<TCMDrugBean> list){
        // Called on each showView, so the chips adapter and the weight text are rebuilt every time
        // the list changes.
        if (list == null){list = new ArrayList<>();}
        drugsListAdapter = new TCMSingDrugInfoSecondAdapter(list, this, true);
        recyclerView.setAdapter(drugsListAdapter);
        countWeight(list);
    }

    // 计算处方总克数
    public void countWeight(List<TCMDrugBean> list){
        // An empty list shows 0 herbs and 0 grams without summing.
        if (list == null || list.size() == 0){
            String countWeight = String.format(ResUtils.getString(R.string.pre_detail_drug_weight_new), String.valueOf(0), 0);
            tvDrugWeight.setText(countWeight);
            return;
        }
        // The grams are summed with BigDecimal so that adding decimal amounts keeps no binary
        // rounding drift before the total is formatted.
        BigDecimal gramWeight = new BigDecimal(Double.toString(0.0));
        for (int i = 0; i < list.size(); i++){
            gramWeight = gramWeight.add(new BigDecimal(list.get(i).getHerbsGrams()));
        }
        if (tvDrugWeight != null) {
            // The first format value is the herb count, e.g. 3 herbs gives "3". The second is the
            // gram sum as a double string passed through MathUtils.getIntegerStr.
            String countWeight = String.format(ResUtils.getString(R.string.pre_detail_drug_weight_new), String.valueOf(list.size()), MathUtils.getIntegerStr(String.valueOf(gramWeight.doubleValue())));
            tvDrugWeight.setText(countWeight);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null){return;}
        switch (v.getId()){
            case R.id.add_drug_layout:
            case R.id.edit_drug_layout:
                // Both the add and edit entries open the same herb editor; the call returns early
                // when ClickUtils.isNormalClick returns false.
                if (!ClickUtils.isNormalClick()) return;
                ViewUitls.hideSoftKeyboard(this);
                // 跳转常用方药材界面，cdId、pId、incentiveRgId区分常用处方
                ArrayList<TCMDrugBean> tiraDrugs = new ArrayList<>();
                // The editor receives a separate copy of the current herbs as its starting list.
                tiraDrugs.addAll(dataList);
                Intent intent = TCMEditDrugsActivity.getIntent(this, "commonPrescription", 1, tiraDrugs, null, null, null);
                startActivityForResult(intent, ADD_DRUGS_CODE);
                break;

            case R.id.btn_submit:
                // A read-only prescription never reaches the network; the user only sees the tip.
                if (!isCanEdit){
                    showEditTipDialog();
                }else {
                    submit();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code replaces the herbs; a cancelled editor keeps the
        // current list.
        if (requestCode == ADD_DRUGS_CODE && resultCode == RESULT_OK){
            if (data == null){return;}
            // 获取编辑处方返回的数据
            dataList = data.getParcelableArrayListExtra("data_result");
            // A non-empty result switches to the edit layout with the new chips; a null or empty
            // one falls back to the add layout.
            showView(dataList != null && dataList.size() > 0);
        }
    }

    // 显示 & 添加处方
    private void showView(boolean isSubmit){
        // true shows the edit entry and the chips built from dataList. false shows only the add
        // entry and binds an empty list, so the weight reads 0, while dataList itself is left
        // unchanged.
        if (isSubmit){
            ViewUitls.setViewVisible(addDrugLayout, false);
            ViewUitls.setViewVisible(editDrugLayout, true);
            ViewUitls.setViewVisible(recyclerView, true);
            setDrugListViewAdapter(dataList);
        }else {
            ViewUitls.setViewVisible(addDrugLayout, true);
            ViewUitls.setViewVisible(editDrugLayout, false);
            ViewUitls.setViewVisible(recyclerView, false);
            setDrugListViewAdapter(new ArrayList<>());
        }
    }

    // 提交方案
    private void submit() {
        // Trimming means a name made only of spaces is rejected like an empty one.
        String diagnosesName = etPreName.getText().toString().trim() ;
        if (TextUtils.isEmpty(diagnosesName)){
            ToastUtils.showCustomToast("请输入常用方名称", true);
            return;
        }
        // Both checks must pass before any request is built: a name first, then at least one herb.
        if (dataList == null || dataList.size() == 0){
            ToastUtils.showCustomToast("请添加药材", true);
        }else {
            if (ADD_NEW_PRESCRIPTION.equals(fromType)){     // 新增常用方
                addNewPrescription(dataList);
            }else if (COMMON_PRESCRIPTION.equals(fromType)){     // 编辑常用方
                updateCommonPrescription(dataList);
            }
        }
    }

    // 编辑常用方案
    private void updateCommonPrescription(List<TCMDrugBean> drugList){
        // The progress view is hidden again in both callbacks below.
        ViewUtils.showOrHideProgressView(this, true);
        PrescriptionRequest prescriptionRequest = new PrescriptionRequest();
        prescriptionRequest.setDiagnoses(etPreName.getText().toString().trim());
        prescriptionRequest.setRemark(etPreRemark.getText().toString().trim());
        // The record id selects which saved prescription the server overwrites; the add request
        // sends no id.
        prescriptionRequest.setTcurId(tcurId);
        prescriptionRequest.setTcurType("1");
        prescriptionRequest.setTcmCommonlyUsedRpsTcm(drugList);
        // The request runs on the IO scheduler and the callbacks run on the main scheduler, so
        // they can touch views and finish the activity.
        DataRepository.getInstance().updateCommonPrescription(prescriptionRequest)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void object, String message) {
                        ViewUtils.showOrHideProgressView(AddPrescriptionsActivity.this, false);
                        ToastUtils.showCustomToast(ResUtils.getString(R.string.tcm_save_prescription_tip), true);
                        // RESULT_OK tells the launching screen that the saved list changed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Throwable throwable, String message) {
                        // On failure the screen stays open with the typed name, remark and herbs
                        // kept.
                        ViewUtils.showOrHideProgressView(AddPrescriptionsActivity.this, false);
                    }
                });
    }

    // 添加新的常用方案
    private void addNewPrescription( List<TCMDrugBean> drugList) {
        ViewUtils.showOrHideProgressView(this, true);
        PrescriptionRequest prescriptionRequest = new PrescriptionRequest();
        // The owner id comes from the account's getUserId, not from the hcpId field read in
        // initData.
        prescriptionRequest.setHcpId(AccountManager.get().getAccount().getUserId());
        prescriptionRequest.setDiagnoses(etPreName.getText().toString().trim());
        prescriptionRequest.setRemark(etPreRemark.getText().toString().trim());
        prescriptionRequest.setTcmCommonlyUsedRpsTcm(drugList);
        prescriptionRequest.setTcurType("1");
        DataRepository.getInstance().addCommonPrescription(prescriptionRequest)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void object, String message) {
                        ViewUtils.showOrHideProgressView(AddPrescriptionsActivity.this, false);
                        ToastUtils.showCustomToast(ResUtils.getString(R.string.tcm_save_prescription_tip), true);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Throwable throwable, String message) {
                        ViewUtils.showOrHideProgressView(AddPrescriptionsActivity.this, false);
                    }
                });
    }


    public void showEditTipDialog(){
        // Despite its name, this shows a toast, not a dialog.
        ToastUtils.showCustomToast(ResUtils.getString(R.string.dialog_tip_seven), true);
    }
}
