/*
 * Runs the screen where a doctor fills in patient name, age, sex, diagnoses and a product list,
 * then either submits the prescription or saves the diagnoses and products as a reusable entry.
 * onViewCreated picks a data source: with a wrId it loads an existing record from the server,
 * otherwise it takes products and diagnoses from the arguments and loads the patient by
 * consumerId. The adapter's product list is the working copy and ChuFangDataManager mirrors the
 * selection; initData resets that mirror, while deletes and submit success keep it in step. Typing
 * in the diagnosis box triggers a search whose results appear in a popup, and picked entries are
 * remembered with their codes so getDiagnoseList can attach codes on submit. A successful submit
 * caches the result, sends a chat message and finishes the activity.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.EnvType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RecipeRequest;
import com.dordator.xzard.data.models.RenewRecipeRequest;
import com.dordator.xzard.data.models.RpDetails;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.service.medicine.dialog.RecipeTipDialog;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.ChuFangDataManager;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromRecipeActivity;
import com.dordator.xzard.workflow.home.service.medicine.rp.add.RecipeMedicineAdapter;
import com.dordator.xzard.workflow.home.service.medicine.rp.detail.RpUsageActivity;
import com.dordator.xzard.workflow.im.RongMessageUtils;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.dialog.BuyDrugsDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.mycenter.dialog.SignTipDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.SexSelectDialog;
import com.dordator.xzard.workjava.utils.DiagnosesFilter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class RpDetailFragment extends StyleFragment {

    public static final String TAG = "RpDetailFragment";

    /**
     * 添加药品
     */
    private static final int RP_SELECT_MEDICINE = 1004;

    private static final int RP_SELECT_DIAGOSIS = 1002;

    @BindView(R.id.tv_submit)
    TextView submit;
    /**
     * Shown by showSuccessDialog and dismissed by handler 1500 ms later, just before the activity
     * finishes.
     */
    private BuyDrugsDialog drugsDialog;

    @BindView(R.id.product_rc)
    RecyclerView product_rc;

    @BindView(2131298553)
    EditText name_edit;

    @BindView(R.id.tv_age)
    EditText age_edit;

    @BindView(R.id.tv_sex)
    TextView sex_edit;

    @BindView(R.id.et_diagnose)
    EditText diagnosis_txt;

    @BindView(R.id.et_diagnose_description)
    EditText diagnosis_description;

    @BindView(R.id.tv_price)
    TextView priceView;

    @BindView(R.id.bt_edit)
    TextView rp_edit_complete_txt;

    @BindView(R.id.add_medicine_bt)
    TextView add_medicine_bt;

    @BindView(R.id.save_commont_rp)
    LinearLayout saveCommontRpLayout;

    /**
     * The popup fields are built in initDiagnosePopWindow and stay null if mActivity was null at
     * that point, which showDiagnosePopWindow guards against.
     */
    private RecyclerView popRecyclerView;
    private PopupWindow popupWindow;
    private MedicineDiagnoseListAdapter diagnoseListAdapter;
    private RecipeMedicineAdapter adapter;

    /**
     * Edit mode for the product list; chooseEdit toggles it and updateViewState forces it on after
     * any list change.
     */
    private boolean isEdit;
    /**
     * consumerId can be replaced by getRpDetial with the server's value, and clickSubmit sends
     * whichever value is current as the recipient.
     */
    private String consumerId, wrId, oldRp;
    private boolean isStartChat;
    /**
     * When false, initViewVisible hides every editing control and the submit button, leaving a
     * read-only view.
     */
    private boolean isNeedEdit;
    private RpDetails rpDetails;
    /**
     * Written by showDiagnosePopWindow just before loadDiagnosisData runs, which checks this field
     * for emptiness.
     */
    private String diagnoseSearchKey;
    /**
     * Guard flags set around programmatic setText calls on the diagnosis box, so the text listener
     * and showDiagnosePopWindow skip searching for text the user did not type.
     */
    private boolean isFromPopwindow, isFromAutoSelect;

    /**
     * Diagnoses that came with a code, from the arguments, the server record or the popup;
     * getDiagnoseList matches names against it to restore codes.
     */
    List<Diagnose> diagnoseWithCodeList;
    /**
     * Built once in onViewCreated, given oldRp/wrId there, and filled with patient, product and
     * diagnosis data by clickSubmit before postRpDetails sends it.
     */
    RenewRecipeRequest request;

    /**
     * The "isStartChart" key spelling must match the one read in onViewCreated, or isStartChat
     * silently reads false.
     */
    public static RpDetailFragment newInstance(String consumerId,
                                               ArrayList<Product> products, ArrayList<Diagnose> diagnoses, String wrId, String oldRp, boolean isStartChat, boolean isNeedEdit) {
        Bundle args = new Bundle();
        args.putString("consumerId", consumerId);
        args.putParcelableArrayList("productList", products);
        args.putParcelableArrayList("diagnosesList", diagnoses);
        args.putString("wrId", wrId);
        args.putString("oldRp", oldRp);
        args.putBoolean("isStartChart", isStartChat);
        args.putBoolean("isNeedEdit", isNeedEdit);
        RpDetailFragment f = new RpDetailFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Points the BJCA SDK at its PUBLIC environment before any other setup in this view.
        BJCASDK.getInstance().setServerUrl(EnvType.PUBLIC);
        if (getArguments() != null) {
            consumerId = getArguments().getString("consumerId");
            wrId = getArguments().getString("wrId");
            oldRp = getArguments().getString("oldRp");
            isStartChat = getArguments().getBoolean("isStartChart");
            isNeedEdit = getArguments().getBoolean("isNeedEdit");
        }

        initToolBar(view, "在线开方");
        if (Apphelper.isTCM()) {
            submit.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }

        // The request and adapter must exist before either branch below, since both fill them.
        request = new RenewRecipeRequest();

        // initRecyclerView has to run first because the branches below, initViewVisible and
        // updatePrice all read adapter.
        initRecyclerView();

        diagnoseWithCodeList = new ArrayList<>();

        initDiagnosePopWindow();
        Log.d(TAG, "wrId:: " + wrId + " consumerId:: " + consumerId);
        // A non-empty wrId takes priority over consumerId; the two branches are exclusive.
        if (!TextUtils.isEmpty(wrId)) {
            //重开处方或者重新签名处方
            if (!TextUtils.isEmpty(oldRp)) {
                // With an oldRp the request carries both ids, for re-issuing or re-signing an
                // existing record, and the submit label changes to a confirm-send text.
                request.setOldRp(oldRp);
                request.setWrId(wrId);
                submit.setText("确认发送");
            } else {
                // Without oldRp, the wrId itself is sent as the oldRp of the new request.
                request.setOldRp(wrId);
            }
            //加载在线开方详情数据
            getRpDetial();
        } else if (!TextUtils.isEmpty(consumerId)) {
            //本地交互获取药品和诊断数据
            ArrayList<Product> productArrayList = new ArrayList<>();
            ArrayList<Diagnose> diagnoseArrayList = new ArrayList<>();
            // Local path: the lists may be null if the arguments lack them; initData tolerates
            // null, and the later views and price read adapter state rather than these variables.
            if (getArguments() != null) {
                productArrayList = getArguments().getParcelableArrayList("productList");
                diagnoseArrayList = getArguments().getParcelableArrayList("diagnosesList");

                adapter.setNewData(productArrayList);
                // Codes are harvested before the text is set, so getDiagnoseList can find them
                // later.
                clearDiagnosesWithOutCode(diagnoseArrayList);

                // Raising isFromAutoSelect keeps the text listener from opening the search popup
                // for this filled-in text.
                isFromAutoSelect = true;
                diagnosis_txt.setText(Apphelper.getdiagnoses(diagnoseArrayList));
                isFromAutoSelect = false;
            }
            //加载开方人信息
            queryConsumerDetail();

            //维护当前选中的药品和诊断
            initData(productArrayList, diagnoseArrayList);
            //控制界面编辑状态显示和隐藏
            initViewVisible();
            //更新选中药品总价格
            updatePrice();
        }
    }

    /**
     * Sets up the product list: item buttons delete or edit a product, and the adapter's
     * single-click callback recomputes the total.
     */
    private void initRecyclerView() {
        product_rc.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new RecipeMedicineAdapter(R.layout.item_medicine_rpdetail, new ArrayList<>());
        adapter.setEndDividerGone(true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The product is fetched at click time and captured for the confirm dialog, which
                // removes the entry at the same position.
                final Product product = (Product) RpDetailFragment.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.delete_Rp:
                        //删除选中的药品
                        new AlertDialog.Builder(mActivity)
                                .setMessage("请确认是否删除")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //更新缓存的选中药品
                                        ChuFangDataManager.getInstance().removeMedicineInfo(product);
                                        // The mirror in ChuFangDataManager drops both the product
                                        // object and its id, so the next picker launch and
                                        // updateMedicine no longer include it.
                                        ChuFangDataManager.getInstance().removeMedicineId(product.getProduct());

                                        //更新页面和存储数据
                                        RpDetailFragment.this.adapter.getData().remove(position);
                                        RpDetailFragment.this.adapter.notifyDataSetChanged();
                                        //更新选中药品总价格
                                        updatePrice();
                                        updateViewState();
                                    }
                                })
                                .create().show();
                        break;

                    case R.id.update_rp:
                        //编辑选中的药品和用量
                        Context context = getContext();
                        // A detached fragment has no Context; the click is then ignored.
                        if (context == null) {
                            return;
                        }
                        Intent intent = RpUsageActivity.getIntent(context, product);
                        // 1023 is the request code that onActivityResult uses to merge the
                        // returned usage into the matching product.
                        RpDetailFragment.this.startActivityForResult(intent, 1023);
                        break;
                    default:
                }
            }
        });
        //选中药品后，实时更新总金额
        adapter.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String value) {
                // Any value reported by the adapter just triggers a full recompute of the total.
                updatePrice();
            }
        });

        // The adapter is attached last, after all listeners are set.
        product_rc.setAdapter(adapter);

    }

    /**
     * 控制编辑状态显示和隐藏
     */
    private void initViewVisible() {
        // Sets the initial edit controls: hidden when editing is not allowed; otherwise, with
        // products the edit toggle and save entry show and the add button waits for edit mode, and
        // with no products only the add button and submit appear.
        if (!isNeedEdit) {
            rp_edit_complete_txt.setVisibility(View.GONE);
            add_medicine_bt.setVisibility(View.GONE);
            saveCommontRpLayout.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        } else {
            //刷新编辑状态显示
            boolean isHasRp = adapter.getData().size() > 0;
            ViewUitls.setViewVisible(rp_edit_complete_txt, isHasRp);
            ViewUitls.setViewVisible(add_medicine_bt, !isHasRp);
            ViewUitls.setViewVisible(saveCommontRpLayout, isHasRp);
            ViewUitls.setViewVisible(submit, true);
        }
    }

    /**
     * Resets ChuFangDataManager and then seeds it with the given diagnoses and each product plus
     * its id, so the shared selection matches what this screen displays.
     */
    private void initData(List<Product> productArrayList, List<Diagnose> diagnosesWithoutCodeDataList) {
        ChuFangDataManager.getInstance().clearAllData();
        if (diagnosesWithoutCodeDataList != null && diagnosesWithoutCodeDataList.size() > 0) {
            ChuFangDataManager.getInstance().addAllSelectDiseaseList(diagnosesWithoutCodeDataList);
        }
        // Null or empty product lists leave the manager with only the diagnoses.
        if (productArrayList != null && productArrayList.size() > 0) {
            for (int i = 0; i < productArrayList.size(); i++) {
                Product product = productArrayList.get(i);
                ChuFangDataManager.getInstance().addSelectMedicineId(product.getProduct());
                ChuFangDataManager.getInstance().addSelectMedicine(product);
            }
        }
    }

    /**
     * Turns the diagnosis box text back into Diagnose objects, restoring codes from
     * diagnoseWithCodeList by exact name match.
     */
    private List<Diagnose> getDiagnoseList() {
        String diagnosisText = diagnosis_txt.getText().toString();
        if (TextUtils.isEmpty(diagnosisText)) {
            return new ArrayList<>();
        } else {
            List<Diagnose> diagnosisTxtList = new ArrayList<>();
            // Splits on the full-width comma only; for "A，，B" the empty middle piece is skipped
            // and two diagnoses result, and a name not in diagnoseWithCodeList gets no code.
            String[] diagnoseTxtArray = diagnosisText.split("，");
            for (int i = 0; i < diagnoseTxtArray.length; i++) {
                String diagnose = diagnoseTxtArray[i];
                if (!TextUtils.isEmpty(diagnose)) {
                    Diagnose diagnoseObj = new Diagnose();
                    diagnoseObj.setName(diagnose);
                    // The first stored entry with the same name supplies the code, so duplicates
                    // in the list do not matter.
                    for (int j = 0; j < diagnoseWithCodeList.size(); j++) {
                        if (diagnose.equals(diagnoseWithCodeList.get(j).getName())) {
                            diagnoseObj.setCode(diagnoseWithCodeList.get(j).getCode());
                            break;
                        }
                    }
                    diagnosisTxtList.add(diagnoseObj);
                }
            }
            return diagnosisTxtList;
        }
    }

    @OnClick(R.id.tv_sex)
    void choseSex() {
        // The dialog gets the current text so it can preselect it; clickSubmit later accepts only
        // the two sex values it checks for.
        String sex = sex_edit.getText().toString();
        initSexDialog(sex);
    }

    @OnClick(R.id.save_commont_rp)
    void chooseDiagnosis() {
        // Throttled by ClickUtils.isNormalClick, then saves diagnoses and products as a reusable
        // entry via saveRecipe.
        if (!ClickUtils.isNormalClick()) {
            return;
        }
        saveRecipe();
    }

    /**
     * 处理编辑状态
     */
    @OnClick(R.id.bt_edit)
    void chooseEdit() {
        // Toggling switches the button label between save and edit and lets the adapter show
        // per-item controls only while editing.
        isEdit = !isEdit;
        rp_edit_complete_txt.setText(isEdit ? "保存" : "编辑");
        // The add button is visible only in edit mode here, though updateViewState later forces it
        // visible.
        add_medicine_bt.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        adapter.setStatusIsUpdate(isEdit);
    }

    /**
     * 添加药品
     */
    @OnClick(R.id.add_medicine_bt)
    void addMedicine() {
        // Fast repeat taps are dropped so the picker is not opened twice.
        if (!ClickUtils.isNormalClick()) {
            return;
        }
        // The current products and their ids are passed so the picker opens with the existing
        // selection.
        ArrayList<String> productIds = new ArrayList<>();
        ArrayList<Product> products = new ArrayList<>();
        for (Product product : adapter.getData()) {
            productIds.add(product.getProduct());
            products.add(product);
        }
        // Diagnoses come from the shared manager, copied into a new list for the intent.
        ArrayList<Diagnose> diagnoses = new ArrayList<>(ChuFangDataManager.getInstance().getDiseaseList());

        // Checked after building the lists; a detached fragment simply returns.
        if (getActivity() == null) {
            return;
        }
        // The extra flag is set after the factory call, and the picker's result returns under
        // RP_SELECT_MEDICINE.
        Intent intent = MyPharmacyFromRecipeActivity.Companion.getIntent(getActivity(), productIds, products, diagnoses);
        intent.putExtra("isFromRpDetailFragment", true);
        startActivityForResult(intent, RP_SELECT_MEDICINE);
    }

    /**
     * Validates the form in a fixed order, showing a toast and returning at the first failure,
     * then fills request and hands off to postRpDetails.
     */
    @OnClick(R.id.tv_submit)
    void clickSubmit() {
        if (!ClickUtils.isNormalClick()) {
            return;
        }

        String name = name_edit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showCustomToast("请填写患者姓名", Apphelper.isTCM());
            return;
        }

        // Names longer than five characters are rejected before the character check; a
        // six-character name fails here.
        if (name.length() > 5) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.name_max_length), Apphelper.isTCM());
            return;
        }

        if (!name.matches("^[\\u4e00-\\u9fa5]+$")) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.name_in_chinese), Apphelper.isTCM());
            return;
        }

        String sex = sex_edit.getText().toString();
        // Only the two exact sex strings pass; an empty or placeholder label is rejected.
        if (!("男".equals(sex) || "女".equals(sex))) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.select_sex), Apphelper.isTCM());
            return;
        }

        String age = age_edit.getText().toString();
        if (TextUtils.isEmpty(age)) {
            ToastUtils.showCustomToast("请填写患者年龄", Apphelper.isTCM());
            return;
        }

        // Only the exact text "0" is rejected here; other numeric text passes to parseInt below.
        if ("0".equals(age)) {
            ToastUtils.showCustomToast(ResUtils.getString(R.string.select_age), Apphelper.isTCM());
            return;
        }

        if (TextUtils.isEmpty(diagnosis_txt.getText().toString())) {
            ToastUtils.showCustomToast("请填写疾病诊断", Apphelper.isTCM());
            return;
        }

        // Unlike the other checks, this toast passes true instead of Apphelper.isTCM().
        if (adapter.getData().size() == 0) {
            ToastUtils.showCustomToast("请添加药品", true);
            return;
        }
        // Submitting needs a stored doctorSignUrl preference; without it a sign prompt appears and
        // nothing is sent.
        if (TextUtils.isEmpty(SharedPreferenceUtils.getString("doctorSignUrl"))) {
            showSignTipDialog();
            return;
        }

        // The progress view is shown before the request is filled, and postRpDetails shows it
        // again before sending.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        String remark = diagnosis_description.getText().toString();
        request.setTo(consumerId);
        request.setConsumerName(name);
        // By this point age is non-empty and not "0"; parseInt turns it into the request's int
        // age.
        request.setAge(Integer.parseInt(age));
        request.setSex(sex);
        request.setRpRemark(remark);
        request.setProducts(adapter.getData());
        // Diagnoses are rebuilt from the text box, so codes come only from names found in
        // diagnoseWithCodeList.
        request.setDiagnoses(getDiagnoseList());

        // oldRp and wrId set in onViewCreated stay on request and go out with these fields.
        postRpDetails();
    }

    public void showSignTipDialog() {
        SignTipDialog dialog = new SignTipDialog();
        dialog.show(getChildFragmentManager(), "signDialog");
    }

    /**
     * Replaces the adapter data with a new list holding the manager's selected products, switches
     * items to update mode and refreshes price and controls.
     */
    public void updateMedicine() {
        List<Product> products = new ArrayList<>();
        // A fresh ArrayList is filled, so the adapter holds its own list object and later removals
        // from it leave the manager's list unchanged.
        products.addAll(ChuFangDataManager.getInstance().getSelectMedicineList());
        adapter.setStatusIsUpdate(true);
        adapter.setNewData(products);
        //更新选中药品总价格
        updatePrice();
        updateViewState();
    }

    /**
     * Called after any change to the product list; it forces edit mode on and keeps the add button
     * visible either way.
     */
    private void updateViewState() {
        //刷新编辑状态显示
        isEdit = true;
        // With products the edit toggle shows the save label and the save entry appears; with none
        // both are hidden.
        boolean isHasRp = adapter.getData().size() > 0;
        if (isHasRp) {
            rp_edit_complete_txt.setText("保存");
            ViewUitls.setViewVisible(rp_edit_complete_txt, true);
            ViewUitls.setViewVisible(add_medicine_bt, true);
            ViewUitls.setViewVisible(saveCommontRpLayout, true);
        } else {
            ViewUitls.setViewVisible(rp_edit_complete_txt, false);
            ViewUitls.setViewVisible(add_medicine_bt, true);
            ViewUitls.setViewVisible(saveCommontRpLayout, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult,requestCode:: " + requestCode);
        // Result of the product picker started by addMedicine.
        if (requestCode == RP_SELECT_MEDICINE && resultCode == Activity.RESULT_OK) {
            updateMedicine();
        }

        // Result of RpUsageActivity started from the item edit button.
        if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            Product updateInfo = data.getParcelableExtra("EXTRA_USAGE");
            if (updateInfo == null) {
                return;
            }

            // Matches on product id with TextUtils.equals, so null ids compare equal to each
            // other; only the first match is updated because of the break.
            for (Product oldInfo : adapter.getData()) {
                if (!TextUtils.equals(oldInfo.getProduct(), updateInfo.getProduct())) {
                    continue;
                }

                // Usage, quantity and remark are copied onto the existing object in place, so its
                // other fields and its position stay the same.
                oldInfo.setUsage(updateInfo.getUsage());
                oldInfo.setNum(updateInfo.getNum());
                oldInfo.setRemark(updateInfo.getRemark());
                adapter.notifyDataSetChanged();
                updatePrice();
                break;
            }
        }
    }

    /**
     * 更新选中药品后的总金额
     */
    private void updatePrice() {
        // Sums quantity times unit price with BigDecimal; an empty or missing adapter shows zero.
        if (adapter == null) {
            priceView.setText("\u00a50");
            return;
        }
        List<Product> productInfoList = adapter.getData();
        if (productInfoList.size() == 0) {
            priceView.setText("\u00a50");
        } else {
            // Each factor is built from its string form so values keep their decimal text; for
            // quantity 3 and price 0.1f, Float.toString gives "0.1" and the line total is exactly
            // 0.3, not a binary approximation.
            BigDecimal totalPriceBig = new BigDecimal("0");
            for (int i = 0; i < productInfoList.size(); i++) {
                Product productInfo = productInfoList.get(i);
                BigDecimal productCountBig = new BigDecimal(String.valueOf(productInfo.getNum()));
                BigDecimal singlePriceBig = new BigDecimal(java.lang.Float.toString(productInfo.getPrice()));
                BigDecimal singleTotalPrice = productCountBig.multiply(singlePriceBig);
                Log.i(TAG, "productCountBig:: " + productCountBig.doubleValue() + " singlePriceBig:: " + singlePriceBig.doubleValue() + "  singleTotalPrice:: " + singleTotalPrice);
                totalPriceBig = totalPriceBig.add(singleTotalPrice);
            }
            // The total is shown via doubleValue, so 0.3 displays as "¥0.3" and 2 as "¥2.0".
            priceView.setText("\u00a5" + totalPriceBig.doubleValue());
        }
    }

    /**
     * 选取带编码的诊断，用于诊断名称与编码的对应
     */
    private void clearDiagnosesWithOutCode(List<Diagnose> diagnosisList) {
        // The list is created on demand and only appended to, so codes from earlier sources stay
        // available; entries with an empty code are skipped.
        diagnoseWithCodeList = diagnoseWithCodeList == null ? new ArrayList<Diagnose>() : diagnoseWithCodeList;
        if (diagnosisList == null || diagnosisList.size() == 0) {
            return;
        }
        for (int i = 0; i < diagnosisList.size(); i++) {
            // Only diagnoses with a non-empty code are kept, because only they help
            // getDiagnoseList attach codes.
            if (!TextUtils.isEmpty(diagnosisList.get(i).getCode())) {
                diagnoseWithCodeList.add(diagnosisList.get(i));
            }
        }
    }

    /**
     * Loads an existing record by wrId and fills the form, the code map, the adapter and the
     * shared manager from it.
     */
    private void getRpDetial() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().getRpDetails(wrId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<RpDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each subscription joins the inherited disposable container, as in every
                        // request here.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<RpDetails> rpDetailsResponse) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Success here means status 200; other statuses and a null data body leave
                        // the form as it is.
                        if (rpDetailsResponse.status == 200) {
                            rpDetails = rpDetailsResponse.data;
                            if (rpDetails == null) {
                                return;
                            }
                            // The server's consumerId replaces any argument value and becomes the
                            // recipient in clickSubmit.
                            consumerId = rpDetails.getConsumerId();
                            name_edit.setText(rpDetailsResponse.data.getName());
                            age_edit.setText("" + rpDetailsResponse.data.getAge());
                            sex_edit.setText(rpDetailsResponse.data.getSex());
                            // Codes are harvested before the text is set so getDiagnoseList can
                            // match names later.
                            clearDiagnosesWithOutCode(rpDetailsResponse.data.getDiagnosesMap());
                            adapter.setNewData(rpDetailsResponse.data.getProducts());

                            // Both text sets are wrapped by isFromAutoSelect so the listener does
                            // not start a search on the loaded text.
                            isFromAutoSelect = true;
                            diagnosis_txt.setText(Apphelper.getdiagnoses(rpDetailsResponse.data.getDiagnosesMap()));
                            diagnosis_description.setText(rpDetailsResponse.data.getRpRemark());
                            isFromAutoSelect = false;

                            // Reseeds ChuFangDataManager with the loaded products and diagnoses so
                            // the picker starts from this record.
                            initData(rpDetailsResponse.data.getProducts(), rpDetailsResponse.data.getDiagnosesMap());
                            //控制界面编辑状态显示和隐藏
                            initViewVisible();
                            updatePrice();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        e.printStackTrace();
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void queryConsumerDetail() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        // observeOn comes before subscribeOn here, but as usual in RxJava the callbacks still run
        // on the main scheduler while the call runs on IO.
        DataRepository.getInstance().queryConsumerDetail(consumerId)
                .observeOn(Platform.getMainSchedule())
                .subscribeOn(Platform.getIOSchedule())
                .subscribe(new SingleObserver<Response<ConsumerEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<ConsumerEntity> response) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // This call treats status 0 as success and fills the patient fields only
                        // when data is present.
                        if (response.status == 0 && response.data != null) {
                            name_edit.setText(response.data.getName());
                            age_edit.setText("" + response.data.getAge());
                            sex_edit.setText(response.data.getSex());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only hide the progress view; the fields stay empty for the user
                        // to fill.
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                    }
                });
    }

    /**
     * Runs the diagnosis search and shows matches in the popup under the diagnosis box; an empty
     * result leaves the popup as it is.
     */
    private void loadDiagnosisData(String searchKey) {
        // The check reads the diagnoseSearchKey field, while the query sends the searchKey
        // argument; showDiagnosePopWindow sets both to the same value.
        if (TextUtils.isEmpty(diagnoseSearchKey)) {
            return;
        }
        DataRepository.getInstance().getSearchDiagnosis(searchKey)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<List<Diagnose>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<List<Diagnose>> listResponse) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Status 200 is success; in both branches load-more is marked complete and
                        // disabled, so each search returns a single page.
                        if (listResponse.status == 200) {
                            List<Diagnose> loadDiagnoses = listResponse.data;
                            if (loadDiagnoses == null || loadDiagnoses.size() == 0) {
                                diagnoseListAdapter.loadMoreComplete();
                                diagnoseListAdapter.setEnableLoadMore(false);
                            } else {
                                // New data replaces earlier matches before the popup is anchored
                                // below the diagnosis box.
                                diagnoseListAdapter.setNewData(loadDiagnoses);
                                popupWindow.showAsDropDown(diagnosis_txt);
                                diagnoseListAdapter.loadMoreComplete();
                                diagnoseListAdapter.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Saves the current diagnoses and products as a reusable entry for the user's account,
     * separate from submitting.
     */
    private void saveRecipe() {
        if (TextUtils.isEmpty(diagnosis_txt.getText().toString())) {
            ToastUtils.showCustomToast("请输入疾病诊断", Apphelper.isTCM());
            return;
        }
        if (adapter.getData().size() == 0) {
            ToastUtils.showCustomToast("请选择药品", Apphelper.isTCM());
            return;
        }

        // Only diagnoses, products and the account id are sent; patient fields play no part.
        RecipeRequest recipeRequest = new RecipeRequest();
        recipeRequest.setDiagnoses(getDiagnoseList());
        recipeRequest.setProducts(adapter.getData());
        recipeRequest.setAccountId(Apphelper.getUserId());

        ViewUtils.showOrHideProgressView(getActivity(), true);
        // This local request is a RecipeRequest and shadows the field; it is the object posted on
        // EventBus after success.
        final RecipeRequest request = recipeRequest;
        DataRepository.getInstance().addCommonRp(recipeRequest)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> responseBody) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Status 200 is success; other statuses toast the server message.
                        if (responseBody.status == 200) {
                            // Listeners subscribed to RecipeRequest on the default EventBus
                            // receive the saved entry.
                            EventBus.getDefault().post(request);
                            ToastUtils.showCustomToast("保存成功", Apphelper.isTCM());
                        } else {
                            ErrorUtils.toastError(responseBody.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });

    }

    /**
     * Sends the filled request; status 0 counts as success, any other status shows the server
     * message and keeps the screen open.
     */
    private void postRpDetails() {
        // 提交处方
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().putRpDetails(request)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<RpDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<RpDetails> rpDetailsResponse) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        if (rpDetailsResponse == null) return;
                        // A null response body is ignored after hiding progress.
                        if (rpDetailsResponse.status == 0) {
                            postChuFangSuccess(rpDetailsResponse);
                        } else {
                            ToastUtils.showCustomToast(rpDetailsResponse.message, Apphelper.isTCM());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });

    }

    /**
     * After a successful submit: clears the shared selection, caches the returned record under its
     * wrId, sends a chat message, optionally opens the chat and finishes the activity.
     */
    private void postChuFangSuccess(Response<RpDetails> rpDetailsResponse) {
        //清空当前选中的药品和诊断
        ChuFangDataManager.getInstance().clearAllData();
        //保存处方单详情到本地缓存
        Apphelper.putRpDetails(rpDetailsResponse.data.getWrId(), rpDetailsResponse.data);

        // The wrId from the response identifies the record in both the cache key and the chat
        // message.
        String wreID = rpDetailsResponse.data.getWrId();
        //发送消息的对象id
        String uid = UiUtils.getConsumerId(rpDetailsResponse.data.getConsumerId());
        // Patient fields are read from the form, not from the response; they were validated in
        // clickSubmit.
        String consumerName = name_edit.getText().toString();
        String consumbSex = sex_edit.getText().toString();
        String consumbAge = age_edit.getText().toString();
        //向融云发送创建处方单的消息
        RongMessageUtils.sendCustomMessage(wreID, uid, rpDetailsResponse.data.getReviewDate(),
                rpDetailsResponse.getData().getDiagnosesMap(), rpDetailsResponse.getData().getProducts(), consumerName, consumbSex, Integer.parseInt(consumbAge), null);
        //跳转私聊会话
        if (isStartChat) {
            // The chat opens only when the caller passed isStartChat, using the same uid the
            // message went to.
            RongIM.getInstance().startPrivateChat(getActivity(), uid, name_edit.getText().toString());
        }

        // The activity finishes whether or not a chat was opened.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 诊断弹窗
     */
    private void initDiagnosePopWindow() {
        // With no host activity nothing is built and popupWindow stays null, which
        // showDiagnosePopWindow checks.
        if (mActivity == null) return;

        // DiagnosesFilter applies to all input into the diagnosis box, typed or set in code.
        diagnosis_txt.setFilters(new InputFilter[]{new DiagnosesFilter()});
        popupWindow = new PopupWindow(mActivity);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View retView = LayoutInflater.from(mActivity).inflate(R.layout.tcm_diagnose_popu_layout, null);
        popRecyclerView = retView.findViewById(R.id.diagonos_popu_rl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        diagnoseListAdapter = new MedicineDiagnoseListAdapter(R.layout.diagnose_list_item_layout, new ArrayList<Diagnose>());
        popRecyclerView.setLayoutManager(layoutManager);
        popRecyclerView.setAdapter(diagnoseListAdapter);
        popupWindow.setContentView(retView);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup works with the soft keyboard so typing can continue while matches are listed.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Picking a match remembers it with its code and replaces the last comma-separated segment
        // of the box with its name.
        diagnoseListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks on an empty list or past its end are ignored.
                if (diagnoseListAdapter.getData().size() == 0 || position >= diagnoseListAdapter.getData().size()) {
                    return;
                }
                String diagnoseText = diagnosis_txt.getText().toString();
                Diagnose sDiagnose = diagnoseListAdapter.getData().get(position);
                // A match with no name just closes the popup without changing the text.
                if (sDiagnose == null || TextUtils.isEmpty(sDiagnose.getName())) {
                    popupWindow.dismiss();
                    return;
                }
                //保存选中的诊断信息（包含编码）
                diagnoseWithCodeList.add(sDiagnose);

                // For "A，B" and a pick named "C", the text becomes "A，C"; without a full-width
                // comma the whole text is replaced.
                String finalShowStr = "";
                // Everything up to and including the last full-width comma is kept, so earlier
                // diagnoses survive.
                if (!TextUtils.isEmpty(diagnoseText) && diagnoseText.contains("，")) {
                    int lastNameCommaPosition = diagnoseText.lastIndexOf("，");
                    finalShowStr = diagnoseText.substring(0, lastNameCommaPosition + 1) + sDiagnose.getName();
                } else {
                    finalShowStr = sDiagnose.getName();
                }
                // isFromPopwindow is raised before setText and cleared after dismiss, so the
                // listener ignores this change and no new search starts.
                isFromPopwindow = true;
                diagnosis_txt.setText(finalShowStr);
                diagnosis_txt.setSelection(diagnosis_txt.getText().length());
                popupWindow.dismiss();
                isFromPopwindow = false;
            }
        });

        // Watches the diagnosis box: empty text closes the popup, otherwise only the segment after
        // the last full-width comma is searched.
        UiUtils.doOnEditEmptyTextChange(diagnosis_txt, new Action<String>() {
            @Override
            public void apply(String textStr) {
                // Text set in code under either guard flag is ignored here.
                if (isFromPopwindow || isFromAutoSelect) return;
                // Clearing the box closes any open popup without a search.
                if (TextUtils.isEmpty(textStr)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else {
                    try {
                        //判断是否有逗号
                        if (textStr.contains("，")) {
                            // For "A，gas" only "gas" is searched; a trailing comma gives an empty
                            // segment, which showDiagnosePopWindow rejects.
                            int lastNameCommaPosition = textStr.lastIndexOf("，");
                            String lastValue = textStr.substring(lastNameCommaPosition + 1);
                            showDiagnosePopWindow(lastValue);
                        } else {
                            showDiagnosePopWindow(textStr);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Shows BuyDrugsDialog and schedules handler to close it and finish the activity after 1500
     * ms.
     */
    private void showSuccessDialog() {
        drugsDialog = BuyDrugsDialog.newInstance(null);
        drugsDialog.show(getFragmentManager());
        handler.sendEmptyMessageDelayed(1, 1500);
    }

    /**
     * Any message, whatever its what, dismisses drugsDialog when it is not hidden and then
     * finishes the host activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The null check covers messages delivered when showSuccessDialog never created the
            // dialog.
            if (drugsDialog != null && !drugsDialog.isHidden()) {
                drugsDialog.dismiss();
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    public void initSexDialog(String sex) {
        // The chosen value is written straight into the sex field; clickSubmit checks it later.
        SexSelectDialog selectDialog = SexSelectDialog.getInstance(sex);
        selectDialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String value) {
                sex_edit.setText(value);
            }
        });
        selectDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * 展示Popwindow
     */
    private void showDiagnosePopWindow(String searchKey) {
        // Skips programmatic text changes and empty keys, so only typed, non-empty segments are
        // searched.
        if (isFromPopwindow || isFromAutoSelect || TextUtils.isEmpty(searchKey)) {
            return;
        }
        // The key is stored and load-more re-enabled before searching; loadDiagnosisData disables
        // it again after results.
        diagnoseSearchKey = searchKey;
        diagnoseListAdapter.setEnableLoadMore(true);

        // A popup that was never built stops the search here.
        if (popupWindow == null) {
            return;
        }
        loadDiagnosisData(diagnoseSearchKey);
    }

    /**
     * 返回时，弹框提示，如果确定则清空选中的缓存数据
     */
    private void showQuitDialog() {
        // Asks before leaving; confirm clears the shared selection and finishes the activity,
        // cancel only closes the dialog.
        final RecipeTipDialog recipeTipDialog = RecipeTipDialog.newInstance(new Bundle());
        recipeTipDialog.setIsRpPage(true);
        recipeTipDialog.setResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                //清空当前选中的药品和诊断
                ChuFangDataManager.getInstance().clearAllData();
                // The selection is cleared before finishing, so the next screen using
                // ChuFangDataManager starts empty.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                recipeTipDialog.dismiss();
            }

            @Override
            public void cancle() {
                recipeTipDialog.dismiss();
            }
        });

        recipeTipDialog.show(getChildFragmentManager());
    }

    @Override
    public boolean onBackPressed() {
        showQuitDialog();
        // Returning true consumes the back press, so leaving happens only through the confirm path
        // of the quit dialog.
        return true;
    }
}
