/*
 * Base screen for writing a prescription. onCreate inflates the layout, registers on EventBus,
 * binds every view in initView and builds the diagnosis popup. It then calls hook methods, which
 * are empty here so a subclass supplies the lists, dialogs, prices and submission, and only then
 * wires listeners. One shared onClick sends each tap to the matching hook. Leaving by back or
 * toolbar navigation goes through showQuitTipDialog whenever any patient field holds text, and a
 * posted FinishPageMessage closes the page. The class also turns the checked specification button
 * into "3", "6" or "9" and grades how far a change of treatment method reaches.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.FinishPageMessage;
import com.dordator.xzard.data.models.TCMDrugTypeBean;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.customview.MyEditText;
import com.dordator.xzard.workjava.tcm.mycenter.dialog.SignTipDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.adapter.DiagnoseListAdapter;
import com.dordator.xzard.workjava.utils.EmojiFilter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 在线开方页面
 */
public class BaseTCMOnLineOpenRpActivity extends StyleActivity implements View.OnClickListener {
    public static final String TAG = "BaseTCMOnLineOpenRpPage";
    public static final int MAX_PICTURE_NUM = 3;//单次最多添加图片数量
    public static final int EDIT_DRUG_CODE = 200;
    public static final String RP_ID = "rpId";
    public static final String CONSUMER_ID = "consumerId";
    public static final String PRESCRIPTION_ID = "prescriptionId";//处方id
    public static final String TYPE = "type";
    public static final String CHILD_REGENTYPE_VALUE = "childRegentypeValue";//当前药方的治疗方式下的子类（丸散膏丹）
    public static final String REGENTYPE_VALUE = "regentypeValue";//当前药方的治疗方式
    public static final int SELECT_COMMON_PRESCRIPTION = 101;//从常用中选择
    public static final int SELECT_FROM_RECORD = 102;//从历史开方中选择
    public TextView tvNameTitle;//姓名标题
    public EditText etPhone;//手机号
    public EditText etName;//姓名
    public TextView tvSex;//性别
    public EditText etAge; //年龄
    public EditText etDiagnoses;//诊断
    public EditText etDiagnosesExplain;//病情描述
    public RecyclerView photoRecycler;//图片列表
    public ImageView ivFactoryIcon;//厂家图标
    public TextView tvFactoryName;//厂家名称
    public TextView tvChangeFactory; //切换厂家
    public TextView tvProcessCost;//厂家服务费
    public RecyclerView childDrugTypeRecyclerView;//子类药方列表
    public TextView tvDrugWeight;//药方字数
    public TextView tvSingleDrug;//一味药说明
    public RecyclerView drugRecyclerView;//药物相关列表
    public LinearLayout linearDrugListTotalLayout;//药物列表整体布局
    public LinearLayout linearChangeRp;//切换处方
    public TextView tvAddDrug;//新增药物
    public LinearLayout linearAccessTotalLayout;//辅料附加材料 整体布局
    public LinearLayout linearSelectAccess;//选择辅料附加材料布局
    public LinearLayout linearSpecificationTotalLayout;//规格 整体布局
    public RecyclerView accessRecyclerView;//辅料/附加材料列表
    public RadioGroup guigeRadioGroup;
    public RadioButton radioButtonThree;
    public RadioButton radioButtonSix;
    public RadioButton radioButtonNine;
    public EditText etDrugTotal;//药物总量
    public EditText etJiCiEveryDay;//每日几次
    public EditText etNumEvery;//一次几包
    public EditText etCanUseDay;//可用天数
    public LinearLayout linearDrugTotalLayout;
    public LinearLayout linearCanUseDay;//可用天数整体布局
    public LinearLayout linearPackageTotalLayout;
    public LinearLayout linearSelectPackage;
    public TextView tvPackage;
    public TextView tvDrugUseMethod;//用药方法
    public EditText etDrugMark;//特殊备注
    public MyEditText etZhenJin;
    public LinearLayout linearDoctorFee;
    public TextView tvDoctorFee;//医生服务费
    public RadioGroup rpVisibleRadioGroup;//该处方病人是否可见
    public RadioButton radioButtonYes;//可见
    public RadioButton radioButtonNo;//不可见
    public TextView tvTotalFee;//合计金额
    public TextView tvUniteveryDay;
    public ImageView ivPrice;//药方总费用图标
    public RadioGroup fryRadioGroup;//煎煮方式/加工类型
    public LinearLayout fryTotalLayout;
    public TextView tvUnitEveryCi;
    /**
     * Set to true only for the duration of the setText call in the popup item click, so code
     * reacting to that text change can tell a picked entry from typing.
     */
    public boolean isFromPopwindow;//区分是列表选择的诊断还是自己输入的 true:列表选择   false：自己编辑的
    public PopupWindow popupWindow;
    public DiagnoseListAdapter diagnoseListAdapter;
    public boolean isFromAutoSelect;//是否是来自历史处方自动添加 true:是 false:否
    public RecyclerView popRecyclerView;
    public String diagnoseSearchKey;
    /**
     * Starts at 1; nothing in this class changes it.
     */
    public int diagnosePageNum = 1;

    /**
     * Assigned in initView; setTitle relabels it only when it is already bound.
     */
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcm_online_open_rp_activity);

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate path from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        translucentStatus();
        // Must run first: the popup setup and setViewListener dereference the fields assigned
        // here, and would fail on unbound views.
        initView();
        // Built before listeners are attached, so popupWindow and diagnoseListAdapter already
        // exist when the diagnosis text listener first fires.
        initDiagnosePopWindow();
        initPictureRecyclerView();
        initAccessoriesRecyclerView();
        initDrugRecyclerView();//药物列表
        initChildDrugTypeRecyclerView();
        // Runs last so every view it touches is bound and the hooks above have set up their lists.
        setViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps the type code to a title: "1" or "7" gives the WeChat title and relabels the submit
     * button, "2" or "6" the phone title, anything else (null included) the online title; e.g. "6"
     * gives 电话开方 and leaves the button text alone.
     */
    public void setTitle(String type) {
        String title;
        if ("1".equals(type) || "7".equals(type)) {//微信开方
            if (submitButton != null) {
                submitButton.setText("发送至患者微信");
            }
            title = "微信开方";
        } else if ("2".equals(type) || "6".equals(type)) {//电话开方
            title = "电话开方";
        } else {
            title = "在线开方";
        }
        // initToolBar may return null, so the navigation listener is only set on a real toolbar.
        Toolbar toolBar = initToolBar(title);
        if (toolBar != null) {
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as onBackPressed, so the toolbar arrow and the system back key
                    // behave alike.
                    if (isCanSaveDraft()) {
                        showQuitTipDialog();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the guarded registration in onCreate so the bus drops its reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When any patient field is filled, super.onBackPressed is not called; whether the page
        // closes is left to showQuitTipDialog.
        if (isCanSaveDraft()) {
            showQuitTipDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Delivered on the main thread for every posted FinishPageMessage;
     * OnLinePrescriptionSuccessActivity posts one when the doctor chooses to prescribe again,
     * which closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageMessage finishPageMessage){
        this.finish();
    }

    public void setViewListener() {
        this.tvSex.setOnClickListener(this);
        this.tvChangeFactory.setOnClickListener(this);
        this.linearChangeRp.setOnClickListener(this);
        this.linearSelectAccess.setOnClickListener(this);
        this.linearSelectPackage.setOnClickListener(this);
        this.tvDrugUseMethod.setOnClickListener(this);
        this.linearDoctorFee.setOnClickListener(this);
        findViewById(R.id.total_fee_layout).setOnClickListener(this);//合计费用总布局

        // Each change in the diagnosis text is handed, through UiUtils, to showDiagnosePopWindow,
        // which a subclass uses to search and show the popup.
        UiUtils.doOnEditEmptyTextChange(etDiagnoses, new Action<String>() {
            @Override
            public void apply(String content) {
                showDiagnosePopWindow(content);
            }
        });

        // Keeps exactly one specification button with white text and the other two grey, following
        // the checked id.
        this.guigeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.guige_three) {
                    radioButtonThree.setTextColor(ResUtils.getColor(R.color.color_ffffff));
                    radioButtonSix.setTextColor(ResUtils.getColor(R.color.color_666666));
                    radioButtonNine.setTextColor(ResUtils.getColor(R.color.color_666666));
                } else if (checkedId == R.id.guige_six) {
                    radioButtonThree.setTextColor(ResUtils.getColor(R.color.color_666666));
                    radioButtonSix.setTextColor(ResUtils.getColor(R.color.color_ffffff));
                    radioButtonNine.setTextColor(ResUtils.getColor(R.color.color_666666));
                } else if (checkedId == R.id.guige_nine) {
                    radioButtonThree.setTextColor(ResUtils.getColor(R.color.color_666666));
                    radioButtonSix.setTextColor(ResUtils.getColor(R.color.color_666666));
                    radioButtonNine.setTextColor(ResUtils.getColor(R.color.color_ffffff));
                }
            }
        });
        // The listener is attached first, so this default check also paints the colours, and
        // getCurrentSpecial returns "3" until the user changes it.
        guigeRadioGroup.check(R.id.guige_three);
    }


    private void initView() {
        // One filter array is shared by the diagnosis, description and remark fields, so all three
        // drop emoji the same way.
        InputFilter[] inputFilters = new InputFilter[]{new EmojiFilter()};//过滤表情
        tvNameTitle = findViewById(R.id.tv_name_title);//名字标签
        etPhone = findViewById(R.id.tv_phone);
        etName = findViewById(R.id.tv_name);
        tvSex = findViewById(R.id.tv_sex);
        etAge = findViewById(R.id.tv_age);
        etDiagnoses = findViewById(R.id.tv_diagnosis);
        etDiagnoses.setFilters(inputFilters);    //设置去表情功能

        etDiagnosesExplain = findViewById(R.id.tv_description);
        etDiagnosesExplain.setFilters(inputFilters);  //设置去表情功能

        photoRecycler = findViewById(R.id.picture_recycler);

        ivFactoryIcon = findViewById(R.id.factory_icon);
        tvFactoryName = findViewById(R.id.factory_name);
        tvChangeFactory = findViewById(R.id.change_factory);
        tvProcessCost = findViewById(R.id.tv_processing_fee);
        childDrugTypeRecyclerView = findViewById(R.id.drug_type_child_recyclerview);
        tvDrugWeight = findViewById(R.id.tv_drug_weight);
        tvSingleDrug = findViewById(R.id.single_drug);
        drugRecyclerView = findViewById(R.id.prescription_list);
        linearDrugListTotalLayout = findViewById(R.id.prescription_list_layout);
        tvAddDrug = findViewById(R.id.add_drugs);
        // Attached here rather than in setViewListener; the tap still goes to the shared onClick.
        tvAddDrug.setOnClickListener(this);
        linearAccessTotalLayout = findViewById(R.id.accessories_total_layout);//辅料/附加材料整体布局
        linearSelectAccess = findViewById(R.id.select_accessories_layout);

        linearSpecificationTotalLayout = findViewById(R.id.guige_total_layout);//规格 整体布局
        accessRecyclerView = findViewById(R.id.accessories_recyclerview);
        linearChangeRp = findViewById(R.id.chage_prescription_layout);
        radioButtonThree = findViewById(R.id.guige_three);
        radioButtonSix = findViewById(R.id.guige_six);
        radioButtonNine = findViewById(R.id.guige_nine);
        etDrugTotal = findViewById(R.id.et_total_num);
        etJiCiEveryDay = findViewById(R.id.et_total_every_day);
        etNumEvery = findViewById(R.id.et_frequency_every_day);
        etCanUseDay = findViewById(R.id.et_can_use_day);
        linearDrugTotalLayout = findViewById(R.id.line_drug_total);
        linearCanUseDay = findViewById(R.id.can_use_day_layout);
        linearPackageTotalLayout = findViewById(R.id.package_total_layout);
        linearSelectPackage = findViewById(R.id.select_package_layout);
        tvPackage = findViewById(R.id.tv_package);
        tvDrugUseMethod = findViewById(R.id.tv_use_drug_method);

        etDrugMark = findViewById(R.id.tv_special_mark);
        etDrugMark.setFilters(inputFilters);//设置去表情功能

        etZhenJin = findViewById(R.id.zhenjin_tv);
        linearDoctorFee = findViewById(R.id.doctor_service_fee_layout);
        tvDoctorFee = findViewById(R.id.tv_doctor_fee);
        rpVisibleRadioGroup = findViewById(R.id.rp_visible_radio);
        radioButtonYes = findViewById(R.id.radiobutton_see);
        radioButtonNo = findViewById(R.id.radiobutton_no);
        tvTotalFee = findViewById(R.id.tv_total_fee);

        tvUniteveryDay = findViewById(R.id.tv_unit_every_day);//每天几次的单位
        tvUnitEveryCi = findViewById(R.id.tv_frequency_unit_every_ci);//每次几包的单位

        ivPrice = findViewById(R.id.price_back);//合计fee

        fryRadioGroup = findViewById(R.id.processing_method_radio);
        fryTotalLayout = findViewById(R.id.processing_method_layout);


        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // setViewListener needs this group, so it must be bound before that call.
        guigeRadioGroup = findViewById(R.id.guige_type_group);
    }

    /**
     * The popup wraps its content and holds a list of diagnosis entries backed by
     * diagnoseListAdapter.
     */
    private void initDiagnosePopWindow() {
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.tcm_diagnose_popu_layout, null);
        popRecyclerView = contentView.findViewById(R.id.pop_diagnose_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Starts with an empty list; the entries come from subclass code such as
        // loadDiagnosisData.
        diagnoseListAdapter = new DiagnoseListAdapter(R.layout.diagnose_list_item_layout, new ArrayList<TCMDrugTypeBean>());
        popRecyclerView.setLayoutManager(layoutManager);
        popRecyclerView.setAdapter(diagnoseListAdapter);

        popupWindow.setContentView(contentView);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background, together with outside-touchable, lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // INPUT_METHOD_NEEDED keeps the keyboard usable while the popup shows over the diagnosis
        // field being typed in.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        diagnoseListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both checks keep a click on a stale position from indexing past the current
                // data.
                if (diagnoseListAdapter.getData().size() != 0) {
                    if (position < diagnoseListAdapter.getData().size()) {
                        isFromPopwindow = true;
                        etDiagnoses.setText(diagnoseListAdapter.getData().get(position).getDictLabel());
                        popupWindow.dismiss();
                        // After a pick, focus moves to the description field with the cursor at
                        // its end, ready for the next input.
                        etDiagnosesExplain.setFocusable(true);
                        etDiagnosesExplain.requestFocus();
                        etDiagnosesExplain.setSelection(etDiagnosesExplain.getText().length());
                        isFromPopwindow = false;
                    }
                }
            }
        });
        // Paging is tied to popRecyclerView; each request calls loadDiagnosisData(true) so the
        // subclass can append the next page.
        diagnoseListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDiagnosisData(true);
            }
        }, popRecyclerView);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored instead of failing on getId.
        if (null == v) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sex: {//选择患者性别
                initSexDialog(tvSex.getText().toString());
                break;
            }
            case R.id.tv_use_drug_method: {//用药方法
                showDrugMethodDialog();
                break;
            }
            case R.id.change_factory: {//切换厂家
                showFactoryDialog();
                break;
            }
            case R.id.total_fee_layout: {//合计费用布局
                // A zero total opens no detail dialog; since the base getTotalPriceActual returns
                // 0, this tap does nothing until a subclass overrides it.
                if (getTotalPriceActual() == 0) {
                    return;
                }
                showPriceDetailDialog();
                break;
            }
            // Both the change-prescription row and the add-drug text open the same drug editing
            // page.
            case R.id.chage_prescription_layout:
            case R.id.add_drugs: {//新增药物
                jumpEditDrugPage();
                break;
            }
            case R.id.select_accessories_layout: {//选择辅料/附加材料
                showAccessDialog();
                break;
            }
            case R.id.select_package_layout: {//选择包装
                showPackageDialog();
                break;
            }
            case R.id.doctor_service_fee_layout: {
                //医生服务费
                showDoctorServiceFeeDialog();
                break;
            }
            case R.id.btn_submit: {
                // Submits only when ClickUtils.isNormalClick returns true, so rapid repeated taps
                // do not send twice.
                if (!ClickUtils.isNormalClick()) {
                    return;
                }
                sendRpData();
                break;
            }
            default: {
                break;
            }
        }
    }

    //============================================子类需要重写的方法 start===========================================
    public void initSexDialog(String sex){}

    public void showDiagnosePopWindow(String text){}

    public void showDrugMethodDialog() {}

    public void showFactoryDialog() {
    }

    public void showAccessDialog() {
    }

    public void showPriceDetailDialog() {
    }

    public void initPictureRecyclerView() {
    }

    public void loadDiagnosisData(boolean isFromLoadMore) {
    }

    public void initAccessoriesRecyclerView() {
    }

    public void initDrugRecyclerView() {
    }

    public void jumpEditDrugPage() {
    }

    /**
     * Returns 0 here; the total-fee tap in onClick depends on an override returning a non-zero
     * value.
     */
    public double getTotalPriceActual() {
        return 0;
    }

    public void initChildDrugTypeRecyclerView() {
    }

    public void showPackageDialog() {
    }

    public void showDoctorServiceFeeDialog() {
    }

    public void showQuitTipDialog() {
    }

    public void sendRpData() {
    }

    public void saveDataAsCommonRp() {
    }

    //============================================子类需要重写的方法 end===========================================

    public int getDrugMethodChangeType(String oldRegenType, String newRegenType, boolean isHasSameChildRegenType) {
        Log.i(TAG, "getDrugMethodChangeType,oldRegenType:: " + oldRegenType + "  newRegenType:: " + newRegenType + " isHasSameChildRegenType:: " + isHasSameChildRegenType);
        // Grades a treatment-method change: 4 when exactly one of old and new is "paste";
        // otherwise 3 when they differ, or when old is "pill" or "powder" and the child types
        // differ; otherwise 2. E.g. ("pill","paste",true) gives 4, ("pill","powder",true) 3,
        // ("pill","pill",false) 3, ("pill","pill",true) 2, ("paste","paste",false) 2. oldRegenType
        // must be non-null unless newRegenType is "paste", because it is dereferenced in the
        // second test.
        int resultType = 2;  //其他情况下 类型2
        String regetTypePaste = "paste";
        if ((!regetTypePaste.equals(oldRegenType) && regetTypePaste.equals(newRegenType))
                || (regetTypePaste.equals(oldRegenType) && !regetTypePaste.equals(newRegenType))) {
            //新旧治疗方式中只有一方为膏方
            resultType = 4;
        } else if (!oldRegenType.equals(newRegenType) || (!isHasSameChildRegenType && ("pill".equals(oldRegenType) || "powder".equals(oldRegenType)))) {
            //新旧治疗方式不同，或丸散的子加工类型不同时 类型3
            resultType = 3;
        }
        return resultType;
    }

    /**
     * Maps the checked specification button to "3", "6" or "9", and returns null when none of the
     * three is checked.
     */
    public String getCurrentSpecial() {
        String spec = null;
        if (R.id.guige_three == guigeRadioGroup.getCheckedRadioButtonId()) {
            spec = "3";
        } else if (R.id.guige_six == guigeRadioGroup.getCheckedRadioButtonId()) {
            spec = "6";
        } else if (R.id.guige_nine == guigeRadioGroup.getCheckedRadioButtonId()) {
            spec = "9";
        }
        return spec;
    }

    /**
     * True when any of the six patient fields holds non-blank text after trim; whitespace-only
     * input counts as empty.
     */
    private boolean isCanSaveDraft() {
        return !TextUtils.isEmpty(etPhone.getText().toString().trim())
                || !TextUtils.isEmpty(etName.getText().toString().trim())
                || !TextUtils.isEmpty(tvSex.getText().toString().trim())
                || !TextUtils.isEmpty(etAge.getText().toString().trim())
                || !TextUtils.isEmpty(etDiagnoses.getText().toString().trim())
                || !TextUtils.isEmpty(etDiagnosesExplain.getText().toString().trim());
    }

    /**
     * Shown through the support fragment manager under the tag "signDialog".
     */
    public void showSignTipDialog() {
        SignTipDialog signTipDialog = new SignTipDialog();
        signTipDialog.show(getSupportFragmentManager(), "signDialog");
    }

}
