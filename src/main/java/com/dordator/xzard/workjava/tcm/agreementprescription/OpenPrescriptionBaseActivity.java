/*
 * Drives an Android screen for writing a granule agreement prescription. The screen collects its
 * name, diagnosis, effect, herb list, dosage counts, usage method, special mark and doctor fee,
 * and shows a running drug fee and total fee. onCreate wires the views, the herb grid, the
 * diagnosis suggestion popup and the text watchers, then loads the pharmacy list. savePrescription
 * validates the fields and builds one request. A new prescription is created on the server first;
 * an edited one goes straight to a preview dialog. On confirm, the preview bitmap is saved to a
 * file, uploaded, and its URL is sent with the update. agreementRpId, prescriptionId, buyState,
 * drugTotalPrice and doctorServiceFee carry state between these steps.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.DrugMethodIntentBean;
import com.dordator.xzard.data.models.OnLinePrescriptionResultBean;
import com.dordator.xzard.data.models.PrescriptionDialogBean;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMDrugTypeBean;
import com.dordator.xzard.data.models.TCMPreRecordBean;
import com.dordator.xzard.data.models.params.DrugFactoryUpLoadBean;
import com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.utilities.BitmapUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.constant.ConstantStr;
import com.dordator.xzard.workjava.customview.MyEditText;
import com.dordator.xzard.workjava.customview.PointLengthFilter;
import com.dordator.xzard.workjava.dialog.ModerateDialog;
import com.dordator.xzard.workjava.tcm.editdrugs.EditDrugsErrorDialog;
import com.dordator.xzard.workjava.tcm.mycenter.dialog.SignTipDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.adapter.DiagnoseListAdapter;
import com.dordator.xzard.workjava.utils.EmojiFilter;
import com.dordator.xzard.workjava.utils.FileUtils;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Base screen whose empty hooks (getLayoutId, onClick, updateUIFromPrescription,
 * setSelectedDrugFactoryBean) are filled in by subclasses; everything else here works on the views
 * that initView looks up, so the subclass layout must contain all of those ids.
 */
public class OpenPrescriptionBaseActivity extends StyleActivity implements View.OnClickListener {

    public static final String TAG = "OpenPrescriptionPage";
    public static final int SELECT_DRUG_CODE = 0x01;

    /**
     * The four dosage fields are sent in savePrescription as prescription count, JiCi, day count
     * and count-day, in that order; each must be non-empty and must not be the text "0" for a save
     * to go ahead.
     */
    public EditText etPrescriptionName, etDiagnosis, etEffect, etTotalDrugNum, etFrequentlyNum, etPackageNum, etTotalDays;
    public EditText etSpecialView;
    /**
     * Shown with a leading "¥" that textWatcher adds and strips, so the field text is never a bare
     * number.
     */
    public MyEditText etDoctorFee;
    public TextView tvFactory, tvDrugWeight, tvAddDrugView, tvDrugMethod;

    /**
     * Price of one dose: the sum of conversion grams times herb price over the current herb list,
     * set by updateTotalPrice.
     */
    private double singleDrugPrice = 0.00;
    /**
     * Per-dose price times the total dose count, cut to two decimals; this is the drug amount sent
     * in the request and shown in the preview.
     */
    private double drugTotalPrice = 0.00;
    /**
     * Numeric part of etDoctorFee, parsed in changeDoctorFeeText; 0.00 while the field is empty.
     */
    public double doctorServiceFee = 0.00;
    private LinearLayout prescriptionDrugListLayout;
    public ImageView ivFactoryIcon;
    private RecyclerView drugRecyclerView;
    public DrugListAdapter drugListAdapter;
    public TextView tvdrugFee;
    public TextView prescriptionTotalFeeView;

    //数据bean
    public DrugMethodIntentBean drugMethodIntentBean = new DrugMethodIntentBean();
    //药方方法参数：
    public String timeStr;//何时用药
    public String taBooStr;//禁忌

    /**
     * Suggestion list for the diagnosis field; created once in initDiagnosePopWindow, shown by a
     * first-page result and hidden by an empty first page or an empty field.
     */
    private PopupWindow popupWindow;
    private DiagnoseListAdapter diagnoseListAdapter = null;
    /**
     * Key and page of the current diagnosis search: the page resets to 1 on each edit, goes up on
     * load-more and steps back by one when a later page fails.
     */
    private String diagnoseSearchKey;
    private int diagnosePageNum = 1;

    /**
     * Set only while a popup pick writes into etDiagnosis, so that write does not start a new
     * search.
     */
    public boolean isFromPopwindow = false;
    /**
     * While true, all three watchers in setViewListener return at once, so fields filled by code
     * neither recompute prices nor open the suggestion popup.
     */
    public boolean isFromAutoSelect = false;

    /**
     * Filled from the logged-in account in initData and sent as the type id of the pharmacy query.
     */
    private String hcpId = null;

    /**
     * Replaced wholesale on each non-empty pharmacy query result; left as it was when the result
     * is empty or the call fails.
     */
    public List<DrugFactoryBean> drugFactoryBeanList = new ArrayList<>();
    /**
     * When null, the request goes out without a decoction id or pharmacy name.
     */
    public DrugFactoryBean currentSelectFactoryBean = null;

    //处方ID
    public String prescriptionId = null;
    //现场购买状态
    public int buyState = 1;
    //协定方ID
    public String agreementRpId = null;
    //是否是修改药方
    public boolean isFromPrescriptionEdit = false;


    //布局文件id
    public int getLayoutId() {
        // onCreate inflates whatever id this returns, so a subclass supplies the real layout here.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before initView, initView must bind
        // drugRecyclerView before initRecyclerView, and both adapters must exist before
        // setViewListener attaches watchers that use them.
        setContentView(getLayoutId());
        translucentStatus();
        initView();
        initRecyclerView();
        initDiagnosePopWindow();
        setViewListener();
        // Runs last because its pharmacy response calls setSelectedDrugFactoryBean, which may
        // touch any view set up above.
        initData();
    }

    private void setViewListener() {
        // A change in the total dose count changes the drug fee, so the price is recomputed from
        // the adapter's current herbs.
        UiUtils.doOnEditEmptyTextChange(etTotalDrugNum, new Action<String>() {
            @Override
            public void apply(String changeData) {
                if (isFromAutoSelect) {
                    return;
                }
                updateTotalPrice(drugListAdapter.getData(), true);
            }
        });

        // Runs alongside textWatcher on the same field; this listener recomputes from the adapter
        // data as well.
        UiUtils.doOnEditEmptyTextChange(etDoctorFee, new Action<String>() {
            @Override
            public void apply(String changeData) {
                if (isFromAutoSelect) {
                    return;
                }
                updateTotalPrice(drugListAdapter.getData(), true);
            }
        });

        UiUtils.doOnEditEmptyTextChange(etDiagnosis, new Action<String>() {
            @Override
            public void apply(String changeData) {
                if (isFromPopwindow || isFromAutoSelect) {
                    return;
                }
                // A new key restarts paging at page 1 and turns load-more back on, which an
                // earlier empty page may have turned off.
                diagnosePageNum = 1;
                diagnoseSearchKey = changeData;
                diagnoseListAdapter.setEnableLoadMore(true);
                showDiagnosePopWindow();
            }
        });
    }

    public void initData() {
        // Needs a logged-in account, since getAccount() is dereferenced directly.
        hcpId = AccountManager.get().getAccount().getHcpId();
        // Queries pharmacies with an empty herb list; the first one returned becomes the selected
        // pharmacy.
        queryFactory(3, hcpId, 4, new ArrayList<TCMDrugBean>());
    }

    private void initRecyclerView() {
        // Starts with an empty list that updateDrugList fills in place; the grid shows two herbs
        // per row.
        drugListAdapter = new DrugListAdapter(R.layout.cost_tcm_drug_item_layout, new ArrayList<>(), 2);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        drugRecyclerView.setLayoutManager(gridLayoutManager);
        drugRecyclerView.setAdapter(drugListAdapter);
    }


    private void initView() {
        etPrescriptionName = findViewById(R.id.tv_prescription_name);
        etDiagnosis = findViewById(R.id.tv_diagnose);
        etEffect = findViewById(R.id.tv_funcation);
        tvFactory = findViewById(R.id.factory_name);
        ivFactoryIcon = findViewById(R.id.factory_icon);
        tvDrugWeight = findViewById(R.id.tv_drug_weight);
        tvAddDrugView = findViewById(R.id.add_drugs);
        prescriptionDrugListLayout = findViewById(R.id.prescription_list_layout);
        drugRecyclerView = findViewById(R.id.prescription_list);

        etTotalDrugNum = findViewById(R.id.et_total);
        etFrequentlyNum = findViewById(R.id.et_total_day);
        etPackageNum = findViewById(R.id.et_frequency_day);
        etTotalDays = findViewById(R.id.et_can_use_day);


        tvDrugMethod = findViewById(R.id.tv_use_drug_method);
        etSpecialView = findViewById(R.id.tv_special_mark);

        tvdrugFee = findViewById(R.id.tv_drug_fee);
        etDoctorFee = findViewById(R.id.tv_doctor_fee);
        prescriptionTotalFeeView = findViewById(R.id.tv_total_fee);

        findViewById(R.id.chage_prescription_layout).setOnClickListener(this);
        tvAddDrugView.setOnClickListener(this);
        tvDrugMethod.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // Keeps the "¥" prefix and doctorServiceFee in step with what is typed.
        etDoctorFee.addTextChangedListener(textWatcher);
        etDoctorFee.setFilters(new InputFilter[]{new PointLengthFilter(2)});


        // One filter array is shared by the four free-text fields, so each of them drops emoji
        // input.
        InputFilter[] emojiFilters = new InputFilter[]{new EmojiFilter()};
        etPrescriptionName.setFilters(emojiFilters);
        etDiagnosis.setFilters(emojiFilters);
        etEffect.setFilters(emojiFilters);
        etSpecialView.setFilters(emojiFilters);

    }

    /**
     * Turns raw input into "¥"+number form; the work is in onTextChanged, and the other two
     * callbacks are empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            // Clearing the field, or leaving only "¥", resets the fee to zero through
            // changeDoctorFeeText(null).
            if (TextUtils.isEmpty(sequence)) {
                changeDoctorFeeText(null);
                return;
            }
            // Example: the field holds "¥5" and the user types "0", giving "¥50"; stripping "¥"
            // leaves "50", which becomes the new fee 50.0.
            String doctorFeeStr = String.valueOf(sequence).replace("¥", "");
            if (TextUtils.isEmpty(doctorFeeStr)) {
                changeDoctorFeeText(null);
                return;
            }
            changeDoctorFeeText(doctorFeeStr);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Rewrites etDoctorFee from inside its own watcher, so the watcher is detached first;
     * otherwise setText would call onTextChanged again without end. It then updates
     * doctorServiceFee and the totals.
     */
    private void changeDoctorFeeText(String text) {
        try {
            etDoctorFee.removeTextChangedListener(textWatcher);
            if (TextUtils.isEmpty(text)) {
                doctorServiceFee = 0.00;
                etDoctorFee.setText(null);
            } else {
                // Text that Double.parseDouble rejects throws here, before setText, so the field
                // keeps what was typed and doctorServiceFee keeps its last value.
                doctorServiceFee = Double.parseDouble(text);
                etDoctorFee.setText("¥" + text);
                // setText puts the cursor back at the start, so it is moved to the end for typing
                // to go on after the number.
                etDoctorFee.setSelection(etDoctorFee.getText().length());
            }
            // Reattached before the price update so later typing is still formatted.
            etDoctorFee.addTextChangedListener(textWatcher);
            updateTotalPrice(drugListAdapter.getData(), false);
        } catch (Exception e) {
            // Detach-then-attach in the catch leaves exactly one textWatcher registered, whichever
            // line threw.
            etDoctorFee.removeTextChangedListener(textWatcher);
            etDoctorFee.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Opens the usage-method dialog preloaded with the current choices; its result rebuilds
     * timeStr, taBooStr and the summary shown in tvDrugMethod.
     */
    public void showDrugMethodDialog() {
        DrugMethodDialog drugMethodDialog = DrugMethodDialog.getInstance(drugMethodIntentBean, "granule", false);
        drugMethodDialog.setSetResultListener(new DrugMethodDialog.SetResultListener() {
            @Override
            public void setResult(DrugMethodIntentBean drugMethodIntentBean) {
                // The whole bean is replaced, so the next dialog opens with these choices.
                OpenPrescriptionBaseActivity.this.drugMethodIntentBean = drugMethodIntentBean;
                List<String> timeList = new ArrayList<>();
                timeList.addAll(OpenPrescriptionBaseActivity.this.drugMethodIntentBean.getSelectEatDrugTimeList());
                List<String> taBoolist = new ArrayList<>();
                taBoolist.addAll(OpenPrescriptionBaseActivity.this.drugMethodIntentBean.getSelectEatDrugTaBooList());
                String needInputTimeStr = OpenPrescriptionBaseActivity.this.drugMethodIntentBean.getEatDrugTimeInputStr();
                String needInputTaBoo = OpenPrescriptionBaseActivity.this.drugMethodIntentBean.getSelectEatDrugTaBooInputStr();
                // A typed-in time or taboo is added after the picked items, so it comes last in
                // the joined text.
                if (!TextUtils.isEmpty(needInputTimeStr)) {
                    timeList.add(needInputTimeStr);
                }
                if (!TextUtils.isEmpty(needInputTaBoo)) {
                    taBoolist.add(needInputTaBoo);
                }
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder taBooBuilder = new StringBuilder();
                // An empty list clears timeStr or taBooStr.
                if (timeList.size() > 0) {
                    // Joins with "、" between items only; for example ["A", "B"] gives "A、B", and
                    // an empty list gives "".
                    for (int i = 0; i < timeList.size(); i++) {
                        stringBuilder.append(timeList.get(i));
                        if (i < timeList.size() - 1) {
                            stringBuilder.append("、");
                        }
                    }
                }
                timeStr = stringBuilder.toString();
                if (taBoolist.size() > 0) {
                    for (int i = 0; i < taBoolist.size(); i++) {
                        taBooBuilder.append(taBoolist.get(i));
                        if (i < taBoolist.size() - 1) {
                            taBooBuilder.append("、");
                        }
                    }
                }
                taBooStr = taBooBuilder.toString();
                // The summary always starts with the fixed method word, then time and taboo, with
                // "；" between them even when a part is empty; with no times and taboo "X" it reads
                // "冲服；；X".
                StringBuilder resultBuilder = new StringBuilder();
                resultBuilder.append("冲服");
                resultBuilder.append("；");
                resultBuilder.append(timeStr);
                resultBuilder.append("；");
                resultBuilder.append(taBooStr);
                // The doctor's notice is added only when present, as a fourth part after another
                // "；".
                if (!TextUtils.isEmpty(drugMethodIntentBean.getDoctorNoticeInput())) {
                    resultBuilder.append("；");
                    resultBuilder.append(drugMethodIntentBean.getDoctorNoticeInput());
                }
                // Because the summary always has the leading method word, any dialog result makes
                // tvDrugMethod non-empty, which is what savePrescription checks.
                tvDrugMethod.setText(resultBuilder);
            }
        });
        drugMethodDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 获取药方详情
     *
     * @param id
     */
    public void getPrescriptionDetail(String id) {
        // Loads a saved prescription; a failure does nothing, so the form keeps its current
        // contents.
        DataRepository.getInstance().getAgreementPrescriptionDetail(id)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<TCMPreRecordBean>() {
                    @Override
                    public void onSuccess(TCMPreRecordBean data, String msg) {
                        // The id and buy state are stored before the hook runs, so
                        // updateUIFromPrescription can rely on them.
                        prescriptionId = data.getPrescriptionId();
                        buyState = data.getBuyStatus();
                        updateUIFromPrescription(data);
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }

    /**
     * Empty here; called with the loaded record once the id and buy state are stored.
     */
    public void updateUIFromPrescription(TCMPreRecordBean data) {
    }


    /**
     * 更新药方列表显示
     *
     * @param dataList
     * @param judgeTotalPrice
     */
    public void updateDrugList(List<TCMDrugBean> dataList, boolean judgeTotalPrice) {
        // Replaces the herb grid with dataList, shows the herb count and single-dose weight, and,
        // when judgeTotalPrice is true, recomputes the fees; an empty or null list shows the add
        // button instead.
        Log.i(TAG, "updateDrugList");
        try {
            if (dataList != null && dataList.size() != 0) {
                //显示列表
                drugListAdapter.setRegenTypeValue("granule");
                // The adapter's own list is cleared and refilled rather than replaced, so code
                // holding getData() sees the new herbs.
                drugListAdapter.getData().clear();
                drugListAdapter.getData().addAll(dataList);
                drugListAdapter.notifyDataSetChanged();
                // The grid and the add button are shown one at a time: the list when there are
                // herbs, the button when there are none.
                ViewUitls.setViewVisible(prescriptionDrugListLayout, true);
                ViewUitls.setViewVisible(tvAddDrugView, false);
                //总克量
                BigDecimal totalWeightDecimal = new BigDecimal(Double.toString(0));
                for (int i = 0; i < dataList.size(); i++) {
                    TCMDrugBean singleItem = dataList.get(i);
                    BigDecimal classifyCountDecimal = new BigDecimal(singleItem.getConversionGrams());
                    BigDecimal singleWeightDecimal = new BigDecimal(Double.toString(singleItem.getDefaultGramWeight()));
                    totalWeightDecimal = totalWeightDecimal.add(classifyCountDecimal.multiply(singleWeightDecimal));
                }

                if (tvDrugWeight != null) {
                    String weight = dataList.size() + "味药，" + MathUtils.getIntegerStr(String.valueOf(totalWeightDecimal.doubleValue())) + "克(单付)";
                    tvDrugWeight.setText(weight);
                }

                if (judgeTotalPrice) {
                    //总价
                    updateTotalPrice(dataList, true);
                }

            } else {
                drugListAdapter.getData().clear();
                drugListAdapter.notifyDataSetChanged();
                ViewUitls.setViewVisible(prescriptionDrugListLayout, false);
                ViewUitls.setViewVisible(tvAddDrugView, true);
                if (judgeTotalPrice) {
                    updateTotalPrice(dataList, true);
                }
            }
        } catch (Exception e) {
        }
    }

    //计算处方总额
    private void updateTotalPrice(List<TCMDrugBean> dataList, boolean judgeTotalPrice) {
        Log.i(TAG, "updateTotalPrice");
        //药方列表为空
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        //遍历药材，判断是都含有包材
        List<TCMDrugBean> drugList = new ArrayList<>();
        // Works on a copy, so the caller's list, often the adapter's own, is only read.
        drugList.addAll(dataList);
        boolean hasPackageDrug = false;//是否有包材状态
        if (drugList.size() > 0) {
            for (int j = 0; j < drugList.size(); j++) {
                TCMDrugBean singleItem = drugList.get(j);
                // A single item whose tcmStatus is "2" is enough to switch off drug pricing for
                // the whole list.
                if ("2".equals(singleItem.getTcmStatus())) {//包材状态
                    hasPackageDrug = true;
                }
            }
        }
        BigDecimal totalPriceDecimal = new BigDecimal(Double.toString(0));
        BigDecimal totalWeightDecimal = new BigDecimal(Double.toString(0));

        // With no herbs, or with such an item, the drug fee is shown as zero and the total equals
        // the doctor fee alone.
        if (drugList.size() == 0 || hasPackageDrug) {
            singleDrugPrice = 0.00;
            drugTotalPrice = 0.00;
            tvdrugFee.setText("¥" + drugTotalPrice);
            prescriptionTotalFeeView.setText("¥" + doctorServiceFee);
            return;
        }

        for (int i = 0; i < drugList.size(); i++) {
            TCMDrugBean singleItem = drugList.get(i);
            BigDecimal classifyCountDecimal = new BigDecimal(singleItem.getConversionGrams());
            //克重类型
            BigDecimal gramTypeDecimal = new BigDecimal(Double.toString(singleItem.getDefaultGramWeight()));
            BigDecimal priceDecimal = new BigDecimal(Double.toString(singleItem.getHerbsPrice()));
            // Per-dose price is the sum of conversion grams times herb price; for example 3×2.5 +
            // 2×1.2 = 9.9.
            totalPriceDecimal = totalPriceDecimal.add(classifyCountDecimal.multiply(priceDecimal));
            totalWeightDecimal = totalWeightDecimal.add(classifyCountDecimal.multiply(gramTypeDecimal));
        }

        //单贴药价
        singleDrugPrice = totalPriceDecimal.doubleValue();
        Log.i(TAG, "singleDrugPrice:: " + singleDrugPrice);

        // An empty count field counts as one dose; text that Integer.parseInt rejects throws out
        // of this method.
        int totalCount = 1;//料体数量
        String etTotalDrugNumStr = etTotalDrugNum.getText().toString();
        if (!TextUtils.isEmpty(etTotalDrugNumStr)) {
            totalCount = Integer.parseInt(etTotalDrugNumStr);
        }
        // The count goes through float to a string such as "3.0", which BigDecimal reads exactly.
        BigDecimal drugCountDecimal = new BigDecimal(Double.toString(totalCount * 1F));
        Log.i(TAG, "drugNum:: " + totalCount);

        //总药价
        drugTotalPrice = totalPriceDecimal.multiply(drugCountDecimal).doubleValue();
        Log.i(TAG, "drugTotalPrice:: " + drugTotalPrice);
        // Sent through MathUtils.subDoubleNum with two places and parsed back, so the stored value
        // is whatever that string holds.
        drugTotalPrice = Double.parseDouble(MathUtils.subDoubleNum(drugTotalPrice, 2));
        Log.w(TAG, "deal price ,subDoubleNum ");
        Log.i(TAG, "drugTotalPrice:: " + drugTotalPrice);
        //总价(总药费+服务费)
        Log.i(TAG, "doctorServiceFee:: " + doctorServiceFee);
        // Summed as BigDecimal, so 29.7 + 10.0 shows as "¥39.7" with no binary rounding noise.
        BigDecimal totalFee = new BigDecimal(Double.toString(drugTotalPrice)).add(new BigDecimal(Double.toString(doctorServiceFee)));

        tvdrugFee.setText("¥" + drugTotalPrice);
        prescriptionTotalFeeView.setText("¥" + totalFee.doubleValue());
    }

    /**
     * 加载疾病数据
     *
     * @param searchKey
     */
    private void loadDiagnosisData(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }

        DataRepository.getInstance().getTCMDisease(searchKey, diagnosePageNum)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<TCMDrugTypeBean>>() {
                    @Override
                    public void onSuccess(List<TCMDrugTypeBean> data, String msg) {
                        if (data != null && data.size() != 0) {//数据正常
                            // Page 1 replaces the suggestions and drops the popup below the
                            // diagnosis field; later pages are appended.
                            if (diagnosePageNum == 1) {
                                //popWindow列表数据
                                diagnoseListAdapter.setNewData(data);
                                popupWindow.showAsDropDown(etDiagnosis);
                            } else {
                                diagnoseListAdapter.addData(data);
                            }
                            diagnoseListAdapter.loadMoreComplete();
                            diagnoseListAdapter.setEnableLoadMore(true);
                        } else {
                            // An empty page 1 closes the popup; an empty later page ends paging by
                            // turning load-more off.
                            if (diagnosePageNum == 1) {
                                diagnoseListAdapter.loadMoreComplete();
                                popupWindow.dismiss();
                            } else {
                                diagnoseListAdapter.loadMoreComplete();
                                diagnoseListAdapter.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        // A failed later page steps the page number back so the next load-more
                        // asks for the same page again; a failed page 1 leaves the popup as it is.
                        if (diagnosePageNum > 1) {
                            diagnosePageNum--;
                            diagnoseListAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 获取药方厂家
     *
     * @param userType
     * @param typeId
     * @param type
     * @param tcmHerbs
     */
    private void queryFactory(int userType, String typeId, int type, List<TCMDrugBean> tcmHerbs) {
        DrugFactoryUpLoadBean drugFactoryUpLoadBean = new DrugFactoryUpLoadBean();
        drugFactoryUpLoadBean.setUserType(userType);// 用户类型  患者为3 医生为2
        drugFactoryUpLoadBean.setTypeId(typeId);// 用户类型的Id
        drugFactoryUpLoadBean.setType(type);// 类型 1 合作药房物流 2 合作中药房到店 3 配送医生 4 代煎
        drugFactoryUpLoadBean.setTcmHerbs(tcmHerbs);// 药品集合 列表数据
        drugFactoryUpLoadBean.setReagentType("granule");// 药方类型 饮片 granule 颗粒 particle 免煎颗粒 phytomat 超细粉 pellets 丸剂
        drugFactoryUpLoadBean.setPillSon(null);// 丸剂的配置极为 1粘合剂 2矫味剂 3润滑剂 4崩解剂 5润湿剂 6 抗氧剂 7包衣 8 添加剂
        drugFactoryUpLoadBean.setReagentTypeSwitch(1);// 免煎 1 普通 2
        drugFactoryUpLoadBean.setPrescriptionCount(1);// 开药的周期(天数 )
        DataRepository.getInstance().getDrugFactory(drugFactoryUpLoadBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<DrugFactoryBean>>() {
                    @Override
                    public void onSuccess(List<DrugFactoryBean> data, String msg) {
                        if (data != null && data.size() != 0) {
                            drugFactoryBeanList.clear();
                            drugFactoryBeanList.addAll(data);
                            setSelectedDrugFactoryBean(data.get(0), true);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }


    /**
     * Empty here; receives the first pharmacy after each non-empty query.
     */
    public void setSelectedDrugFactoryBean(DrugFactoryBean drugFactoryBean, boolean isResetTotalPrice) {
    }

    /**
     * 保存信息
     */
    public void savePrescription() {
        String prescriptionNameStr = etPrescriptionName.getText().toString().trim();
        String diagnosisStr = etDiagnosis.getText().toString().trim();
        String effectStr = etEffect.getText().toString().trim();
        if (TextUtils.isEmpty(prescriptionNameStr)) {
            showTipDialog(null, "协定方名称");
            return;
        }
        if (TextUtils.isEmpty(diagnosisStr)) {
            showTipDialog(null, "病症诊断");
            return;
        }
        if (TextUtils.isEmpty(effectStr)) {
            showTipDialog(null, "功效");
            return;
        }
        if (drugListAdapter.getData().size() == 0) {
            showTipDialog(null, "药材");
            return;
        }
        String totalDrugCountStr = etTotalDrugNum.getText().toString().trim();
        String allDayCountStr = etFrequentlyNum.getText().toString().trim();
        String taketimesStr = etPackageNum.getText().toString().trim();
        String canDayStr = etTotalDays.getText().toString().trim();
        // The four dosage fields share one tip text, so the message does not say which of them is
        // missing.
        if (TextUtils.isEmpty(totalDrugCountStr) || "0".equals(totalDrugCountStr)) {
            showTipDialog(null, "药方剂法");
            return;
        }
        if (TextUtils.isEmpty(allDayCountStr) || "0".equals(allDayCountStr)) {
            showTipDialog(null, "药方剂法");
            return;
        }
        if (TextUtils.isEmpty(taketimesStr) || "0".equals(taketimesStr)) {
            showTipDialog(null, "药方剂法");
            return;
        }
        if (TextUtils.isEmpty(canDayStr) || "0".equals(canDayStr)) {
            showTipDialog(null, "药方剂法");
            return;
        }

        if (TextUtils.isEmpty(tvDrugMethod.getText().toString().trim())) {
            showTipDialog(null, "服药方法");
            return;
        }
        String specialgMartStr = etSpecialView.getText().toString().trim();//特殊标记
        // An empty fee field blocks saving; since clearing the field empties it, a zero fee has to
        // be typed as "0", which shows as "¥0".
        if (etDoctorFee.getText() != null && TextUtils.isEmpty(etDoctorFee.getText().toString().trim())) {
            showTipDialog(null, "医事服务费");
            return;
        }
        // A stored doctor signature URL is required; without it the sign tip dialog opens and
        // nothing is sent.
        String doctorSignUrl = SharedPreferenceUtils.getString("doctorSignUrl");
        if (TextUtils.isEmpty(doctorSignUrl)) {
            showSignTipDialog();
            return;
        }
        OnLinePrescriptionRequestBody applyOnLinePrescriptionRequestBody = new OnLinePrescriptionRequestBody();
        applyOnLinePrescriptionRequestBody.setPartiesName(prescriptionNameStr);
        applyOnLinePrescriptionRequestBody.setDiagnoses(diagnosisStr);
        applyOnLinePrescriptionRequestBody.setEffect(effectStr);
        // Sends the adapter's current herb list as it stands, not a copy.
        applyOnLinePrescriptionRequestBody.setTcmList(drugListAdapter.getData());

        applyOnLinePrescriptionRequestBody.setPrescriptionCount(totalDrugCountStr);
        applyOnLinePrescriptionRequestBody.setPrescriptionJiCi(allDayCountStr);
        applyOnLinePrescriptionRequestBody.setPrescriptionDayCount(taketimesStr);
        applyOnLinePrescriptionRequestBody.setPrescriptionCountDay(canDayStr);
        applyOnLinePrescriptionRequestBody.setMarkType(3);
        applyOnLinePrescriptionRequestBody.setPrescriptionType(3);
        applyOnLinePrescriptionRequestBody.setReagentType("granule");//普通 颗粒
        applyOnLinePrescriptionRequestBody.setPrescriptionMethod(timeStr);
        applyOnLinePrescriptionRequestBody.setPrescriptionTaboo(taBooStr);
        applyOnLinePrescriptionRequestBody.setHcpExhort(drugMethodIntentBean.getDoctorNoticeInput());
        applyOnLinePrescriptionRequestBody.setSpecialMark(specialgMartStr);//特殊标记

        applyOnLinePrescriptionRequestBody.setDiscount(2);//优惠经济
        // The same drugTotalPrice fills the total, original and current amounts; the doctor fee
        // goes as its string form.
        applyOnLinePrescriptionRequestBody.setTotal(drugTotalPrice);//单方药费总价
        applyOnLinePrescriptionRequestBody.setOldTotal(drugTotalPrice);//原金额
        applyOnLinePrescriptionRequestBody.setTcmPrice(drugTotalPrice);//当前合计金额
        applyOnLinePrescriptionRequestBody.setHcpPrice(String.valueOf(doctorServiceFee));//医生服务费
        applyOnLinePrescriptionRequestBody.setVisible(2);//是否是药方并且能显示给患者端
        applyOnLinePrescriptionRequestBody.setSource(5);//来源 (图片或文字录入（3）  协定方（4） soap 转方（5）
        //厂家信息
        if (currentSelectFactoryBean != null) {
            applyOnLinePrescriptionRequestBody.setDecoctionId(currentSelectFactoryBean.getDecoctionId());
            applyOnLinePrescriptionRequestBody.setPharmacy(currentSelectFactoryBean.getDecoctionName());
        }

        PrescriptionDialogBean drugPrescriptionDialogBean = new PrescriptionDialogBean();
        drugPrescriptionDialogBean.setPrescriptionName(prescriptionNameStr);
        drugPrescriptionDialogBean.setPrescriptionPrice(String.valueOf(drugTotalPrice + doctorServiceFee));

        drugPrescriptionDialogBean.setDrugTotalCount(totalDrugCountStr);
        drugPrescriptionDialogBean.setDayFrequency(allDayCountStr);
        drugPrescriptionDialogBean.setEveryCount(taketimesStr);
        drugPrescriptionDialogBean.setDayCount(canDayStr);
        Log.i(TAG, "isFromPrescriptionEdit:: " + isFromPrescriptionEdit);
        // An edit already has its ids from the loaded detail, so it goes straight to the preview;
        // a new one is created first so the preview has an agreementRpId.
        if (isFromPrescriptionEdit) {
            showPreDialog(applyOnLinePrescriptionRequestBody);
        } else {
            addPrescriptionData(applyOnLinePrescriptionRequestBody);
        }
    }

    /**
     * 添加服务单并获取服务单数据
     *
     * @param applyOnLinePrescriptionRequestBody
     */
    private void addPrescriptionData(OnLinePrescriptionRequestBody applyOnLinePrescriptionRequestBody) {
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().createAgreementPrescription(applyOnLinePrescriptionRequestBody)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<OnLinePrescriptionResultBean>() {


                    @Override
                    public void onSuccess(OnLinePrescriptionResultBean data, String msg) {
                        ViewUtils.showOrHideProgressView(OpenPrescriptionBaseActivity.this, false);
                        agreementRpId = data.getAgreementRpId();
                        prescriptionId = data.getPrescriptionId();
                        buyState = 1;
                        showPreDialog(applyOnLinePrescriptionRequestBody);
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        ViewUtils.showOrHideProgressView(OpenPrescriptionBaseActivity.this, false);
                        // A failure message containing the text "药房暂无" opens a dialog with the
                        // full message; any other message is shown as a toast.
                        if (!TextUtils.isEmpty(msg) && msg.contains("药房暂无")) {
                            String diaTitle = ResUtils.getString(R.string.dialog_tip_title);
                            EditDrugsErrorDialog.getInstance(diaTitle, msg, "9").show(getSupportFragmentManager(), "dialog");
                        } else {
                            ToastUtils.showCustomToast(msg, true);
                        }
                    }

                    // Returns false; failure messages are shown by onFailure itself.
                    @Override
                    public boolean isShowToast() {
                        return false;
                    }
                });
    }

    /**
     * Shows the preview built from the current fields. Confirm copies the ids and buy state into
     * the request and uploads the preview image. Cancel deletes a newly created prescription, or
     * sends a status update for an edit.
     */
    private void showPreDialog(OnLinePrescriptionRequestBody applyOnLinePrescriptionRequestBody) {
        PrescriptionDialogBean prescriptionDialogBean = new PrescriptionDialogBean();
        prescriptionDialogBean.setPrescriptionId(agreementRpId);
        prescriptionDialogBean.setPrescriptionName(etPrescriptionName.getText().toString());
        // The shown price is drug fee plus doctor fee, summed as BigDecimal like the total label.
        prescriptionDialogBean.setPrescriptionPrice(String.valueOf(new BigDecimal(Double.toString(drugTotalPrice)).add(new BigDecimal(Double.toString(doctorServiceFee))).doubleValue()));
        prescriptionDialogBean.setDrugTotalCount(etTotalDrugNum.getText().toString());
        prescriptionDialogBean.setDayFrequency(etFrequentlyNum.getText().toString());
        prescriptionDialogBean.setEveryCount(etPackageNum.getText().toString());
        prescriptionDialogBean.setDayCount(etTotalDays.getText().toString());
        prescriptionDialogBean.setEffect(etEffect.getText().toString());

        PrescriptionPreviewDialog dialog = PrescriptionPreviewDialog.getInstance(prescriptionDialogBean);
        dialog.setResultListener(new PrescriptionPreviewDialog.ResultListener() {
            @Override
            public void confirm(Bitmap bitmap) {
                // The ids are set at confirm time, so they are the ones stored by the create call
                // or the loaded detail.
                applyOnLinePrescriptionRequestBody.setAgreementRpId(agreementRpId);
                applyOnLinePrescriptionRequestBody.setPrescriptionId(prescriptionId);
                applyOnLinePrescriptionRequestBody.setBuyStatus(buyState);
                uploadImage(bitmap, applyOnLinePrescriptionRequestBody);
            }

            @Override
            public void cancle() {
                if (!isFromPrescriptionEdit) {
                    deletePrescription();
                } else {
                    updatePrescriptionStatus(agreementRpId);
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Sends agreementRpId with the current buyState; success and failure are both ignored and no
     * toast is shown.
     */
    private void updatePrescriptionStatus(String agreementRpId) {
        DataRepository.getInstance().updateAgreementPrescriptionStatus(agreementRpId, buyState)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {

                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }
                });
    }

    /**
     * Needs the storage permission before writing the preview bitmap. The file is written on a
     * background thread, and the multipart upload is built on the UI thread. The progress view
     * shown here stays up until the upload or the update finishes.
     */
    private void uploadImage(Bitmap bitmap, OnLinePrescriptionRequestBody requestDataBody) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(ConstantStr.WITE_STORAGE_PERMISSION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            ViewUtils.showOrHideProgressView(OpenPrescriptionBaseActivity.this, true);
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Writes the bitmap with a fixed file name under
                                    // FileUtils.getParentImageFile, off the UI thread.
                                    String filePath = BitmapUtils.saveBitmapToFile(bitmap, FileUtils.getParentImageFile(getBaseContext()), "11111.jpg");
                                    // Returns to the UI thread before starting the network chain,
                                    // which also touches the progress view.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            File file = new File(filePath);//filePath 图片地址
                                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                                            // MultipartBody.Part  和后端约定好Key，这里的partName是用file ，后端 通过 file 得到文件
                                            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                                            uploadImageToNet(body, requestDataBody);
                                        }
                                    });
                                }
                            });
                        } else {
                            // A refused permission shows a toast and sends nothing.
                            ToastUtils.show("拒绝权限，无法正常使用功能");
                        }
                    }
                });
    }

    /**
     * Uploads the preview image; the returned string becomes the request's agreementUrl and starts
     * the final update. An empty string only hides the progress view.
     */
    private void uploadImageToNet(MultipartBody.Part file, OnLinePrescriptionRequestBody requestDataBody) {
        DataRepository.getInstance().uploadPrescriptionImage(file)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        if (TextUtils.isEmpty(data)) {
                            ViewUtils.showOrHideProgressView(OpenPrescriptionBaseActivity.this, false);
                        } else {
                            requestDataBody.setAgreementUrl(data);
                            updatePrescription(requestDataBody);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        ViewUtils.showOrHideProgressView(OpenPrescriptionBaseActivity.this, false);
                    }
                });
    }

    /**
     * Deletes the prescription named by agreementRpId; the outcome is ignored.
     */
    private void deletePrescription() {
        DataRepository.getInstance().deleteAgreementPrescription(agreementRpId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {

                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }

    /**
     * Final step of a save: success hides the progress view, toasts the server message and closes
     * the screen; failures are shown the same way as in addPrescriptionData.
     */
    private void updatePrescription(OnLinePrescriptionRequestBody requestDataBody) {
        DataRepository.getInstance().updateAgreementPrescription(requestDataBody)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        ViewUtils.showOrHideProgressView(OpenPrescriptionBaseActivity.this, false);
                        ToastUtils.showCustomToast(msg, true);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        ViewUtils.showOrHideProgressView(OpenPrescriptionBaseActivity.this, false);
                        if (!TextUtils.isEmpty(msg) && msg.contains("药房暂无")) {
                            String diaTitle = ResUtils.getString(R.string.dialog_tip_title);
                            EditDrugsErrorDialog.getInstance(diaTitle, msg, "9").show(getSupportFragmentManager(), "dialog");
                        } else {
                            ToastUtils.showCustomToast(msg, true);
                        }
                    }

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }
                });
    }

    //缺失项目提示Dialog
    private void showTipDialog(String tipTitle, String missListStr) {
        ModerateDialog sureDialog = ModerateDialog.getInstance(tipTitle, "您编辑的药方中" + missListStr + "未填写", "1");
        sureDialog.show(getSupportFragmentManager(), "dialog");
    }

    //显示疾病PopuWindow
    private void showDiagnosePopWindow() {
        if (popupWindow == null) {
            return;
        }

        if (TextUtils.isEmpty(etDiagnosis.getText())) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            return;
        }

        loadDiagnosisData(diagnoseSearchKey);
    }

    /**
     * Builds the diagnosis popup with its list, item pick and paging. Outside touches close it,
     * and INPUT_METHOD_NEEDED keeps the keyboard usable while it shows.
     */
    private void initDiagnosePopWindow() {
        popupWindow = new PopupWindow(OpenPrescriptionBaseActivity.this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View customView = LayoutInflater.from(OpenPrescriptionBaseActivity.this).inflate(R.layout.tcm_diagnose_popu_layout, null);
        RecyclerView diagnoseRecyclerView = customView.findViewById(R.id.list_recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        diagnoseListAdapter = new DiagnoseListAdapter(R.layout.diagnose_list_item_layout, new ArrayList<>());
        diagnoseRecyclerView.setLayoutManager(linearLayoutManager);
        diagnoseRecyclerView.setAdapter(diagnoseListAdapter);
        popupWindow.setContentView(customView);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        diagnoseListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click landing on a position the list no longer holds, such as
                // after a reload.
                if (diagnoseListAdapter.getData().size() == 0) {
                    return;
                }
                if (position >= diagnoseListAdapter.getData().size()) {
                    return;
                }
                // TextWatcher callbacks run inside setText, so the flag has to be set before the
                // write and cleared right after for the diagnosis watcher to skip this change.
                isFromPopwindow = true;
                etDiagnosis.setText(diagnoseListAdapter.getData().get(position).getDictLabel());
                popupWindow.dismiss();
                // After a pick, focus moves on to the effect field with the cursor at its end.
                etEffect.setFocusable(true);
                etEffect.requestFocus();
                etEffect.setSelection(etEffect.getText().length());
                isFromPopwindow = false;
            }
        });

        diagnoseListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more asks for the next page under the same search key.
                diagnosePageNum++;
                loadDiagnosisData(diagnoseSearchKey);
            }
        }, diagnoseRecyclerView);
    }


    /**
     * Shown by savePrescription when no doctor signature URL is stored.
     */
    public void showSignTipDialog() {
        SignTipDialog signTipDialog = new SignTipDialog();
        signTipDialog.show(getSupportFragmentManager(), "signDialog");
    }

}
