/*
 * Runs the screen for editing a herbal prescription: a list of drug rows that ends in a blank
 * input row, a custom letter keyboard for the search field, a number keyboard for weights, and a
 * title bar that shows either a shortage notice or a price tip. onClick routes the toolbar
 * actions; saving checks the rows and then returns the list to the calling page through setResult.
 * Importing a prescription posts the current and imported rows to the server, then walks the reply
 * through a duplicates dialog and a conflicts dialog before it replaces the list. Changing the
 * factory, importing and clearing all end in updateTitleView, which uses lackDrugIdList to choose
 * what the title shows. initView must run first, and drugsListAdapter and selectDrugFactoryBean
 * must be set before the handlers run, since nothing in this class assigns them.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.DrugFactoryFlagBean;
import com.dordator.xzard.data.models.ImportRpResponse;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.params.DrugFactoryUpLoadBean;
import com.dordator.xzard.data.models.params.ImportRpRequest;
import com.dordator.xzard.data.models.params.PrescriptionRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.customview.AbcKeyBoardUtils;
import com.dordator.xzard.workjava.customview.AbcKeyBoardView;
import com.dordator.xzard.workjava.customview.NumberKeyBoardView;
import com.dordator.xzard.workjava.customview.NumberKeyboardUtils;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.listener.DrugStateListener;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.home.AllPrescriptionListActivity;
import com.dordator.xzard.workjava.tcm.home.dialog.CommonTipDoubleButtonDialog;
import com.dordator.xzard.workjava.tcm.home.dialog.CommonTipSingleButtonDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.dialog.DrugSelectFactoryDialog;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 中药医生端开中药方---编辑药方页面
 */

public class TCMEditDrugsBaseActivity extends StyleActivity implements View.OnClickListener {
    public static final String TAG = "TCMEditDrugsPage";
    /**
     * Intent extra key under which submit returns the edited drug list to the calling page.
     */
    public static final String DATA_RESULT = "data_result";
    /**
     * Extra key for the chosen factory bean, which is sent back only on the online-prescription
     * path.
     */
    public static final String FACTORY_BEAN = "currentFactoryBean";
    public static final String DRUG_NUM = "drugNum";      //总药味个数
    public static final String REGENT_TYPE_VALUE = "regentTypeValue";  //药方类型
    public static final String CHILD_REGENT_TYPE_NAME = "childRegentTypeValue";  //子类型
    /**
     * Extra key for the source page; its value is matched against HOME_ONLINE, AGREEMENT_PAGE and
     * COMMON_PRESCRIPTION.
     */
    public static final String FROMTYPE = "fromType";  //从什么页面到编辑药方页面

    public static final String HOME_ONLINE = "home_online";   //中药开在线处方
    public static final String AGREEMENT_PAGE = "agreementPage";  //从签名页面 -将开中药处方设置签名
    public static final String COMMON_PRESCRIPTION = "commonPrescription";  //从常用药方列表页面进来---增加常用药方

    public static final String CONSUMER_ID = "consumerId";  //咨询信息中的consumerId
    public static final String CONSUMER_NAME = "consumerName";
    public static final String IS_COMMON_DRUG = "isCommonDrug";
    public static final String IS_ENGLISH = "isEnglish";
    public static final String DRUGS = "drugs";
    public static final String LACK_ID_LIST = "lackIdList";
    /**
     * Not read or written anywhere in this class.
     */
    public int drugTotalNum; //总药味
    /**
     * Its handleMessage only calls super, so messages posted here have no effect in this class.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    public TextView factoryNameTextView;  //厂家名称
    public TextView noLackFactoryNumView;  //是否有缺药信息

    //list
    public RecyclerView drugsRecyclerView, searchDrgusRecyclerView, drugUnitRecyclerView;

    public TCMEditDrugsListAdapter drugsListAdapter;

    //搜索框
    public EditText searchEditTextView;

    //常用药方、斤两；
    public LinearLayout commonDrugLayout, commonUnitLayout;
    public TextView commonDrugTextView;
    public ImageView searchDrugDownImage;   //关闭搜索键盘
    public ImageView drugUnitDownImage;   //关闭斤两键盘

    //斤两；
    public NumberKeyBoardView numberKeyBoardView;
    public boolean isEnglishSoft = true;//标记是否正在使用英文键盘，默认true
    public AbcKeyBoardView abcKeyBoardView;

    public NumberKeyboardUtils numberKeyboardUtil = null; //数字键盘
    public AbcKeyBoardUtils abcKeyBoardUtils = null;   //英文键盘

    //title上的缺药/价格提示；
    public LinearLayout lackLayout;  //缺药信息布局
    public TextView tvClearDrug;
    public LinearLayout priceTipLayout;//价格信息布局
    public TextView priceTipTextView; //重量信息
    public TextView softTypeNameView; //键盘类别
    /**
     * Rebuilt by getLackDrugsIdList and emptied by clearDrugs; updateTitleView reads whether it is
     * non-empty to choose between the shortage notice and the price tip.
     */
    public List<String> lackDrugIdList = new ArrayList<>();  //本方中属于缺药状态（2）的id集合

    public LinearLayout titleLayout; // title背景布局

    /**
     * Read by save and updateTitleView, while submit reads getFromType() instead, so the two can
     * differ if that method is overridden.
     */
    public String fromType;
    public String regenTypeValue;
    /**
     * Holds a sub-type only for pill and powder prescriptions; setChildRegenType sets it to null
     * for every other type.
     */
    public String childRegenTypeValue;

    public boolean isShowCommonDrug = true;
    /**
     * Its detail id is passed to the factory dialog and its name to the import request, so it must
     * be set before either runs.
     */
    public DrugFactoryBean selectDrugFactoryBean;

    public TextView tvImportDrug;     //导入处方
    public  TextView tvSaveAsCommonDrug;  //保存常用药方
    public TextView tvToChat;    //回到聊天界面


    /**
     * Request code that tells onActivityResult the result came from the prescription list picker.
     */
    private static final int IMPORT_DRUG_CODE = 111;          //导入处方

    /**
     * Reset to 1 whenever a new factory is picked, just before loadCommonDrug runs.
     */
    public int page = 1;

    /**
     * Looks up the views and creates the keyboard helpers; every other method depends on these
     * fields, so this must run before them.
     */
    public void initView(Bundle savedInstanceState) {
        factoryNameTextView = findViewById(R.id.tv_factory_name);   //厂家名
        noLackFactoryNumView = findViewById(R.id.factory_num_view);   //无缺药厂家数量

        drugsRecyclerView = findViewById(R.id.drugs_list);        //药方列表
        searchDrgusRecyclerView = findViewById(R.id.search_drugs_list);  //搜索列表
        priceTipTextView = findViewById(R.id.tv_tip_message);  //价格提示标题

        searchEditTextView = findViewById(R.id.drug_name_edit_text);
        searchEditTextView.setFocusable(true);
        searchEditTextView.requestFocus();
        // Focus on the search field must not open the system keyboard, because the letter keyboard
        // attached just below handles input there.
        searchEditTextView.setShowSoftInputOnFocus(false);
        abcKeyBoardUtils = new AbcKeyBoardUtils(this);
        abcKeyBoardUtils.attachTo(searchEditTextView); // 将KeyboardUtil(View)与edit绑定

        commonDrugLayout = findViewById(R.id.common_drug_layout);
        commonUnitLayout = findViewById(R.id.unit_total_layout);
        ViewUitls.setViewVisible(commonDrugLayout, true);
        // The common-drug strip starts visible and the weight strip hidden, matching the letter
        // keyboard that starts active.
        ViewUitls.setViewVisible(commonUnitLayout, false);

        commonDrugTextView = findViewById(R.id.tv_common_drug);   //常用药方展示列表
        searchDrugDownImage = findViewById(R.id.serch_down_image);       //关闭搜索键盘
        drugUnitDownImage = findViewById(R.id.unit_down_image);    //关闭斤两键盘


        lackLayout = findViewById(R.id.lack_layout);       //缺药信息布局
        priceTipLayout = findViewById(R.id.price_tip_layout);   //价格信息布局
        titleLayout = findViewById(R.id.tcmonLine_title_layout);

        numberKeyBoardView = findViewById(R.id.keyboard_view);
        numberKeyboardUtil = new NumberKeyboardUtils(this, false, numberKeyBoardView, R.xml.number_keyboard);
        // The number keyboard starts hidden and is toggled later by the unit_down_layout click.
        numberKeyboardUtil.hideKeyboard();

        // Only these six views get a click listener here; import_drug, save_as_common,
        // back_to_rong and clear_drug are only looked up, and onClick handles their ids once a
        // listener is attached to them.
        factoryNameTextView.setOnClickListener(this);
        findViewById(R.id.serch_down_image).setOnClickListener(this);
        findViewById(R.id.unit_down_layout).setOnClickListener(this);
        findViewById(R.id.tv_change_factory).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        tvImportDrug = findViewById(R.id.import_drug);
        tvSaveAsCommonDrug = findViewById(R.id.save_as_common);
        tvToChat = findViewById(R.id.back_to_rong);
        tvClearDrug = findViewById(R.id.clear_drug);
    }

    /**
     * Does nothing in this class; it is called after a factory change, once page has been reset to
     * 1.
     */
    public void loadCommonDrug() {
    }

    /**
     * Dispatches on view id; the two keyboard toggles switch the arrow icon to up_icon when they
     * hide a keyboard and down_icon when they show one.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.iv_back) {         //返回
            quitPage();
        } else if (view.getId() == R.id.tv_save) {        //保存
            save();
        } else if (view.getId() == R.id.import_drug) {      //导入处方
            // The reply comes back in onActivityResult under IMPORT_DRUG_CODE.
            startActivityForResult(AllPrescriptionListActivity.getInstance(TCMEditDrugsBaseActivity.this, getConsumerId()), IMPORT_DRUG_CODE);
        } else if (view.getId() == R.id.save_as_common) {     //保存常用方
            showSaveCommonDialog();
        } else if (view.getId() == R.id.back_to_rong) {    //返回融云聊天界面
            // In this class getConsumerId() returns null, so this branch does nothing unless that
            // method is overridden.
            if (!TextUtils.isEmpty(getConsumerId())) {
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, UiUtils.getConsumerId(getConsumerId()), getConsumerName());
            }
        } else if (view.getId() == R.id.clear_drug) {    //清空药物
            showClearDrugDialog();
        } else if (view.getId() == R.id.serch_down_image) {      //关闭搜索键盘
            // isEnglishSoft chooses between the custom letter keyboard and the system soft input,
            // and each is toggled by its own visibility check.
            if (isEnglishSoft) {
                if (abcKeyBoardUtils.isVisible()) {
                    abcKeyBoardUtils.hideKeyboard();
                    searchDrugDownImage.setImageResource(R.mipmap.up_icon);
                } else {
                    abcKeyBoardUtils.showKeyboard();
                    searchDrugDownImage.setImageResource(R.mipmap.down_icon);
                }
            } else {
                if (KeyboardUtils.isSoftInputVisible(this)) {   //关闭中文软键盘
                    KeyboardUtils.hideSoftInput(searchEditTextView);
                    searchDrugDownImage.setImageResource(R.mipmap.up_icon);
                } else {
                    KeyboardUtils.showSoftInput(searchEditTextView);
                    searchDrugDownImage.setImageResource(R.mipmap.down_icon);
                }
            }
        } else if (view.getId() == R.id.unit_down_layout) {    //斤两键盘
            if (numberKeyboardUtil.isVisible()) {
                numberKeyboardUtil.hideKeyboard();
                drugUnitDownImage.setImageResource(R.mipmap.up_icon);
            } else {
                numberKeyboardUtil.showKeyboard();
                drugUnitDownImage.setImageResource(R.mipmap.down_icon);
            }
        } else if (view.getId() == R.id.tv_factory_name || view.getId() == R.id.tv_change_factory) {     //厂家
            showFactoryDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is read only when the picker reported
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == IMPORT_DRUG_CODE) {      //导入处方
            List<TCMDrugBean> mImportData = data.getParcelableArrayListExtra("dataList");
            // An empty import stops here with a toast, so no request is sent.
            if (mImportData == null || mImportData.size() == 0) {
                ToastUtils.showCustomToast("导入的药材为空", true);
                return;
            } else {
                // The trailing blank input row is left out, so only real rows are sent as the
                // current list.
                List<TCMDrugBean> modifyData = removeEmptyData();
                if (modifyData == null) {
                    modifyData = new ArrayList<>();
                }
                // The server merges the two lists and reports duplicates and conflicts, which
                // loadImportPrescription shows in dialogs.
                loadImportPrescription(modifyData, mImportData);
            }
        }
    }

    public boolean isShowingEnglishSoft() {
        return isEnglishSoft;
    }

    /**
     * Does nothing in this class; updateTitleView calls it whenever the price tip is shown.
     */
    public void updateTitleDrugWeightText() {
    }

    /**
     * Returns null in this class, so none of submit's branches match unless this is overridden.
     */
    public String getFromType() {
        return null;
    }

    /**
     * 保存
     */
    public void save() {
        List<TCMDrugBean> drugBeanList = removeEmptyData();
        if (drugBeanList.size() == 0) {
            showAddDrugTipDialog();
            return;
        } else {
            for (int i = 0; i < drugBeanList.size(); i++) {
                TCMDrugBean drugBean = drugBeanList.get(i);
                if (drugBean.getHerbsGrams() <= 0) {
                    showLackGramsDialog(drugBean.getHerbsName());
                    return;
                }
            }
        }

        /**
         * 从常用药方列表进入编辑页面
         */
        if (COMMON_PRESCRIPTION.equals(fromType)) {
            // Common-prescription edits skip the signature check and go straight to submit.
            submit(drugBeanList);
        } else {

            // Other sources pass through the signature check first, and submit receives whatever
            // list the callback hands back.
            UiUtils.judgeIsSign(this, regenTypeValue, drugBeanList, new DrugStateListener() {
                @Override
                public void callBackDrugList(List<TCMDrugBean> drugBeanList, boolean isSplit) {
                    submit(drugBeanList);
                }
            });
        }
    }

    /**
     * Each of the three matching source pages gets the list in a fresh ArrayList under DATA_RESULT
     * before the screen finishes; online prescriptions also get the factory bean; any other source
     * value leaves the screen open.
     */
    private void submit(List<TCMDrugBean> result) {
        if (result == null) {
            return;
        }

        if (COMMON_PRESCRIPTION.equals(getFromType())) {
            ArrayList<TCMDrugBean> resultList = new ArrayList<>();
            resultList.addAll(result);
            Intent mIntent = new Intent();
            mIntent.putParcelableArrayListExtra(DATA_RESULT, resultList);
            setResult(RESULT_OK, mIntent);
            finish();
        } else if (HOME_ONLINE.equals(getFromType())) {  //在线处方页调整信息；
            ArrayList<TCMDrugBean> resultList = new ArrayList<>();
            resultList.addAll(result);
            Intent mIntent = new Intent();
            mIntent.putParcelableArrayListExtra(DATA_RESULT, resultList);
            mIntent.putExtra(FACTORY_BEAN, selectDrugFactoryBean);
            setResult(RESULT_OK, mIntent);
            finish();
        } else if (AGREEMENT_PAGE.equals(getFromType())) {  //处方签名
            ArrayList<TCMDrugBean> resultList = new ArrayList<>();
            resultList.addAll(result);
            Intent mIntent = new Intent();
            mIntent.putParcelableArrayListExtra(DATA_RESULT, resultList);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    //每一项是否是空数据
    public boolean isEmptyItem(TCMDrugBean bean) {
        if ((TextUtils.isEmpty(bean.getHerbsName()) || ResUtils.getString(R.string.input_simple_drugs_name).equals(bean.getHerbsName())) && bean.getHerbsGrams() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the adapter list and drops only the last row, and only when it is empty; empty rows
     * elsewhere are kept. The adapter must hold at least one row, since the last index is read
     * directly.
     */
    public List<TCMDrugBean> removeEmptyData() {
        List<TCMDrugBean> drugBeanList = new ArrayList<>();
        drugBeanList.addAll(drugsListAdapter.getData());
        TCMDrugBean latestItem = drugBeanList.get(drugBeanList.size() - 1);
        if (isEmptyItem(latestItem)) {
            drugBeanList.remove(drugBeanList.size() - 1);
        }
        return drugBeanList;
    }

    /**
     * Collects the distinct tcmIds of rows whose status is "2"; for example, two rows sharing id
     * "7" with status "2" add "7" once. A null or empty list leaves the id list empty.
     */
    public void getLackDrugsIdList(List<TCMDrugBean> drugBeanList) {
        lackDrugIdList.clear();
        if (drugBeanList != null && drugBeanList.size() != 0) {
            for (int i = 0; i < drugBeanList.size(); i++) {
                TCMDrugBean drugBean = drugBeanList.get(i);
                if ("2".equals(drugBean.getTcmStatus()) && !lackDrugIdList.contains(drugBean.getTcmId())) {
                    lackDrugIdList.add(drugBean.getTcmId());
                }
            }
        }
    }

    /**
     * 更新界面
     */
    private void updateDrugList(List<TCMDrugBean> drugBeanList) {
        drugBeanList.add(new TCMDrugBean());
        drugsListAdapter.setCurrentSelectItemPosition(drugBeanList.size() - 1);
        drugsListAdapter.setNewData(drugBeanList);
        getLackDrugsIdList(drugBeanList);
        updateTitleView();
    }

    /**
     * Leaves at once when the list is empty or its single row has no real name; any other content
     * asks whether to save first. Only the name is checked here, not the grams.
     */
    private void quitPage() {
        List<TCMDrugBean> latestData = drugsListAdapter.getData();
        if (latestData.size() == 0) {
            finish();
        } else if (latestData.size() == 1) {
            if (TextUtils.isEmpty(latestData.get(0).getHerbsName()) || ResUtils.getString(R.string.input_simple_drugs_name).equals(latestData.get(0).getHerbsName())) {
                finish();
            } else {
                showSaveTipDialog();
            }
        } else {
            showSaveTipDialog();
        }
    }

    /**
     * Confirm runs the full save, which may stop on a check and keep the screen open; cancel
     * throws the edits away by finishing.
     */
    public void showSaveTipDialog() {
        CommonTipDoubleButtonDialog saveTipDialog = CommonTipDoubleButtonDialog.getInstance("", false, "是否保存药材信息？",
                "取消", "保存");
        saveTipDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                save();
            }

            @Override
            public void cancle() {
                finish();
            }
        });
        saveTipDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * On confirm the list is reset to one blank row and the title is refreshed so the shortage
     * notice goes away.
     */
    private void showClearDrugDialog() {
        CommonTipDoubleButtonDialog clearDialog = CommonTipDoubleButtonDialog.getInstance("", false, ResUtils.getString(R.string.clear_drug_tip_str),
                "取消", "确定");
        clearDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                clearDialog.dismiss();
                clearDrugs();
                updateTitleView();
            }

            @Override
            public void cancle() {

            }
        });
        clearDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 选择缺药的厂家
     */
    private void showFactoryDialog() {
        /**
         * 获取处方的所有药材信息
         */
        boolean isEmptyData = isEmptyItem(drugsListAdapter.getData().get(drugsListAdapter.getData().size() - 1));
        List<TCMDrugBean> oldDrugList = removeEmptyData();

        // The current rows without the trailing blank are passed so the dialog can work out
        // shortages for each factory.
        DrugSelectFactoryDialog factoryDialog = DrugSelectFactoryDialog.getInstance(AccountManager.get().getAccount().getHcpId(),
                1, 1, regenTypeValue, childRegenTypeValue, selectDrugFactoryBean.getDetailId(), oldDrugList);
        factoryDialog.setFromDrugEdit(true);

        factoryDialog.setResultListener(new DrugSelectFactoryDialog.SendResultListener() {
            @Override
            public void sendResult(String pepodecoctionId, DrugFactoryBean bean) {
                // The chosen factory replaces the current one, and its drug list from
                // getTcpHerbsNew replaces the adapter data.
                selectDrugFactoryBean = bean;
                page = 1;
                loadCommonDrug();
                factoryNameTextView.setText(selectDrugFactoryBean.getDecoctionName());
                setChildRegenType(selectDrugFactoryBean);

                List<TCMDrugBean> fatoryBeanList = bean.getTcpHerbsNew();
                if (isEmptyData) {
                    fatoryBeanList.add(new TCMDrugBean());
                }
                // Selects the last row, which is the blank input row whenever one was appended.
                drugsListAdapter.setCurrentSelectItemPosition(fatoryBeanList.size() - 1);
                drugsListAdapter.setNewData(fatoryBeanList);

                getLackDrugsIdList(bean.getTcpHerbsNew());
                updateTitleView();
            }
        });
        factoryDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * For pill or powder, keeps the current sub-type if the factory lists that value, otherwise
     * takes the first listed value; for example, current "b" against values ["a","b"] stays "b",
     * while current "x" becomes "a". The factory must list at least one value on these paths.
     */
    public void setChildRegenType(DrugFactoryBean bean) {
        if ("pill".equals(regenTypeValue) || "powder".equals(regenTypeValue)) {
            List<DrugFactoryFlagBean> regentTypeNameList = bean.getDetailStringName();
            boolean findResult = false;
            for (int i = 0; i < regentTypeNameList.size(); i++) {
                DrugFactoryFlagBean nameBean = regentTypeNameList.get(i);
                if (nameBean.getValue().equals(childRegenTypeValue)) {
                    findResult = true;
                    childRegenTypeValue = nameBean.getValue();
                    break;
                }
            }

            if (!findResult) {
                childRegenTypeValue = regentTypeNameList.get(0).getValue();
            }
        } else {
            childRegenTypeValue = null;
        }
    }

    /**
     * Empties the adapter's own list in place, then installs a fresh list holding one blank row at
     * position 0; the caller refreshes the title afterwards.
     */
    private void clearDrugs() {
        drugsListAdapter.getData().clear();
        lackDrugIdList.clear();
        TCMDrugBean drugBean = new TCMDrugBean();
        List<TCMDrugBean> drugBeanList = new ArrayList<>();
        drugBeanList.add(drugBean);
        drugsListAdapter.setCurrentSelectItemPosition(0);
        drugsListAdapter.setNewData(drugBeanList);
    }

    /**
     * Fills the drug name into the lack-grams format string and shows it in a single-button
     * dialog.
     */
    public void showLackGramsDialog(String drugName) {
        String tipStr = String.format(ResUtils.getString(R.string.lack_grams_tip), drugName);
        String tittle = ResUtils.getString(R.string.dialog_tip_title);
        CommonTipSingleButtonDialog.getInstance(tipStr, "").show(getSupportFragmentManager(), "dialog");
    }

    public void showAddDrugTipDialog() {
        ToastUtils.showCustomToast("请先添加药材", true);
    }

    /**
     * Uses the same rules as quitPage, but leaves through super.onBackPressed instead of finish.
     */
    @Override
    public void onBackPressed() {
        List<TCMDrugBean> latestData = drugsListAdapter.getData();
        if (latestData.size() == 0) {
            super.onBackPressed();
        } else if (latestData.size() == 1) {
            if (TextUtils.isEmpty(latestData.get(0).getHerbsName()) || ResUtils.getString(R.string.input_simple_drugs_name).equals(latestData.get(0).getHerbsName())) {
                super.onBackPressed();
            } else {
                showSaveTipDialog();
            }
        } else {
            showSaveTipDialog();
        }
    }


    /**
     * Builds a text like "A与B、C；D与E" from the conflict map, where each key is followed by the
     * drugs it clashes with, and records every named drug in allNameList.
     */
    private void showXiangChongDialog(ImportRpResponse responseData) {
        Map<String, List<String>> mXiangChong = responseData.getRepelTcm();
        if (mXiangChong == null || mXiangChong.size() == 0) {
            return;
        }
        StringBuilder sBuilder = new StringBuilder();
        List<String> allNameList = new ArrayList<>();
        Iterator<String> iterator = mXiangChong.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            allNameList.add(key);
            sBuilder.append(key).append("与");
            List<String> values = mXiangChong.get(key);
            if (values != null && values.size() != 0) {
                for (int i = 0; i < values.size(); i++) {
                    allNameList.add(values.get(i));
                    sBuilder.append(values.get(i));
                    if (i < values.size() - 1) {
                        sBuilder.append("、");
                    }
                }
                sBuilder.append("；");
            }
        }

        // Drops the final character, which is normally the last "；"; for example, "A与B、C；" becomes
        // "A与B、C".
        String xiangChongStr = sBuilder.substring(0, sBuilder.length() - 1);
        CommonTipDoubleButtonDialog xiangChongDialog = CommonTipDoubleButtonDialog.getInstance("—— 提示 ——", String.format(ResUtils.getString(R.string.import_repeal_tip), xiangChongStr), "取消导入", "签名使用");
        xiangChongDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                List<TCMDrugBean> allData = responseData.getTcmList();
                if (allData != null && allData.size() != 0) {
                    for (int i = 0; i < allData.size(); i++) {
                        TCMDrugBean importDrug = allData.get(i);
                        if (allNameList.contains(importDrug.getHerbsName())) {
                            importDrug.setSignatureStatus(1);
                        }
                    }
                    updateDrugList(allData);
                }
            }

            @Override
            public void cancle() {
            }
        });
        xiangChongDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Lists the repeated drug names joined by "、"; dismissing the dialog goes on to the conflict
     * dialog if there are conflicts, otherwise loads the imported list directly.
     */
    private void showDrugPepeatDialog(ImportRpResponse responseData) {
        List<String> repeatDrugList = responseData.getRepeatTcm();
        if (repeatDrugList == null || repeatDrugList.size() == 0) {
            return;
        }
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < repeatDrugList.size(); i++) {
            sBuilder.append(repeatDrugList.get(i));
            if (i < repeatDrugList.size() - 1) {
                sBuilder.append("、");
            }
        }

        CommonTipSingleButtonDialog singleButtonDialog = CommonTipSingleButtonDialog.getInstance(String.format(ResUtils.getString(R.string.import_drug_repeat_tip), sBuilder), true, "");
        singleButtonDialog.setSingleClickListener(new SingleClickListener() {
            @Override
            public void singleClick(String name) {
                Map<String, List<String>> mXiangChong = responseData.getRepelTcm();
                if (mXiangChong == null || mXiangChong.size() == 0) {
                    updateDrugList(responseData.getTcmList());
                } else {
                    showXiangChongDialog(responseData);
                }
            }
        });
        singleButtonDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Sends the current and imported rows with the factory name; the reply is handled on the main
     * thread, and the progress view is hidden on both success and failure.
     */
    private void loadImportPrescription(List<TCMDrugBean> currentDrugList, List<TCMDrugBean> tcmDrugBeanList) {
        ImportRpRequest requestBean = new ImportRpRequest();
        requestBean.setInputTcmList(currentDrugList);
        requestBean.setImportTcmList(tcmDrugBeanList);
        requestBean.setDecoctionName(selectDrugFactoryBean.getDecoctionName());

        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().importPrescription(requestBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ImportRpResponse>() {
                    @Override
                    public void onSuccess(ImportRpResponse responseData, String message) {
                        ViewUtils.showOrHideProgressView(TCMEditDrugsBaseActivity.this, false);
                        if (responseData == null) {
                            ToastUtils.showCustomToast("网络出错，请重试", true);
                            return;
                        }

                        // Duplicates are shown first, and conflicts are reached from the
                        // duplicates dialog; only a reply with neither replaces the list at once.
                        if ((responseData.getRepeatTcm() == null || responseData.getRepeatTcm().size() == 0)) {   //是否有重复
                            if (responseData.getRepelTcm() == null || responseData.getRepelTcm().size() == 0) {   //是否有相冲
                                updateDrugList(responseData.getTcmList());
                            } else {
                                showXiangChongDialog(responseData);
                            }
                        } else {
                            showDrugPepeatDialog(responseData);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e, String errorMsg) {
                        ViewUtils.showOrHideProgressView(TCMEditDrugsBaseActivity.this, false);
                    }
                });
    }

    public String getConsumerId() {
        return null;
    }

    public String getConsumerName() {
        return null;
    }

    /**
     * Common prescriptions hide both title areas; signature-page edits always show the price tip;
     * otherwise the shortage notice replaces the price tip while any drug is short.
     */
    public void updateTitleView() {
        if (COMMON_PRESCRIPTION.equals(fromType)) {  //常用药方
            ViewUitls.setViewVisible(priceTipLayout, false);
            ViewUitls.setViewVisible(lackLayout, false);
        } else if (AGREEMENT_PAGE.equals(fromType)) {   //签名页面
            ViewUitls.setViewVisible(priceTipLayout, true);
            ViewUitls.setViewVisible(lackLayout, false);
            updateTitleDrugWeightText();
        } else {
            boolean isHasLack = lackDrugIdList != null && lackDrugIdList.size() > 0;
            ViewUitls.setViewVisible(lackLayout, isHasLack);
            ViewUitls.setViewVisible(priceTipLayout, !isHasLack);

            if (isHasLack) {
                getFactoryNum();
            } else {
                updateTitleDrugWeightText();
            }
        }
    }

    /**
     * Asks the server how many other factories stock every current drug, and shows that number in
     * the shortage notice.
     */
    public void getFactoryNum() {
        List<TCMDrugBean> drugBeans = removeEmptyData();
        DrugFactoryUpLoadBean upLoadBean = new DrugFactoryUpLoadBean();
        upLoadBean.setReagentType(regenTypeValue);
        upLoadBean.setTcmHerbs(drugBeans);

        DataRepository.getInstance().getFactoryNum(upLoadBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String result, String message) {

                        String tip = "另有" + result + "家厂家药材齐全";
                        SpannableString spannableString = new SpannableString(tip);
                        // Colors only the count: the prefix "另有" is 2 characters long, so for
                        // result "3" the span covers index 2 to 3, which is the "3".
                        spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.color_c53a3b)), 2, result.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        noLackFactoryNumView.setText(spannableString);
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e, String errorMsg) {
                        // A failed request only logs, leaving the last count text in place.
                        Log.e(TAG, "errorCode:: " + errorCode + "  errorMsg:: " + errorMsg);
                    }
                });
    }

    /**
     * Runs the same checks as save; the list is taken when the dialog opens, so rows edited while
     * it is open are not included.
     */
    private void showSaveCommonDialog() {
        List<TCMDrugBean> drugBeanList = removeEmptyData();
        if (drugBeanList.size() == 0) {
            showAddDrugTipDialog();
            return;
        } else {
            for (int i = 0; i < drugBeanList.size(); i++) {
                TCMDrugBean drugBean = drugBeanList.get(i);
                if (drugBean.getHerbsGrams() <= 0) {
                    showLackGramsDialog(drugBean.getHerbsName());
                    return;
                }
            }
        }

        SaveAsCommonDrugTipDialog saveCommonTipDialog = new SaveAsCommonDrugTipDialog();
        saveCommonTipDialog.setDialogResultListener(new SaveAsCommonDrugTipDialog.DialogResultListener() {
            @Override
            public void sendResult(String diagnosisMsg, String remark) {
                saveDataAsCommonRp(diagnosisMsg, remark, drugBeanList);
            }
        });
        saveCommonTipDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Saves the rows with the entered diagnosis and remark as a common prescription of type "1",
     * using the account's user id as the hcp id; success shows a toast, and failure only hides the
     * progress view.
     */
    private void saveDataAsCommonRp(String diagnosisMsg, String remark, List<TCMDrugBean> tcmDrugBeanList) {
        ViewUtils.showOrHideProgressView(this, true);
        PrescriptionRequest requestBean = new PrescriptionRequest();
        requestBean.setHcpId(AccountManager.get().getAccount().getUserId());
        requestBean.setDiagnoses(diagnosisMsg);
        requestBean.setRemark(remark);
        requestBean.setTcmCommonlyUsedRpsTcm(tcmDrugBeanList);
        requestBean.setTcurType("1");

        DataRepository.getInstance().addCommonPrescription(requestBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void result, String message) {
                        ViewUtils.showOrHideProgressView(TCMEditDrugsBaseActivity.this, false);
                        ToastUtils.showCustomToast(ResUtils.getString(R.string.tcm_save_prescription_tip), true);
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e, String errorMsg) {
                        ViewUtils.showOrHideProgressView(TCMEditDrugsBaseActivity.this, false);
                    }
                });
    }

    /**
     * Does nothing in this class and is not called here.
     */
    public void scrollViewRecyclerView() {
    }

}
