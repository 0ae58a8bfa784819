/*
 * Runs the screen for editing the herbal drugs of one prescription. State comes from the launching
 * intent or from the saved bundle, and the drug rows live in drugsListAdapter. A search box above
 * the rows switches a shared horizontal list between common drugs and search results, or swaps in
 * a strip of common gram units. Picking a drug checks it against the rows for duplicates and
 * against the incompatibility map, and a conflict is confirmed through a dialog. Network calls go
 * through DataRepository on the IO scheduler and report on the main thread. Both drug lists share
 * one page counter, and a title summary is recomputed from the rows.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMDrugTypeBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Action;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adds consumer data, keyboard switching, search and network loading on top of the views and
 * fields that the parent activity supplies.
 */
public class TCMEditDrugsActivity extends TCMEditDrugsBaseActivity {

    /**
     * Read from the saved bundle or the intent. When it is empty, the recommend-to-chat button
     * stays grey with no click listener.
     */
    private String consumerId;
    /**
     * Returned by getConsumerName, which replaces a null or empty value with a fixed placeholder.
     */
    private String consumerName;
    //相克药材对应的相同字段对照
    private Map<String, List<String>> relationShipMap;
    //相克药材列表
    private List<String> xiangXongDrugList;
    /**
     * A single adapter that holds either the common drugs or the search results; isShowCommonDrug
     * records which one is shown.
     */
    private TCMEditDrugsSearchListAdapter searchListAdapter;
    /**
     * Latest non-empty search text. Each search response compares the key it was sent with against
     * this field and drops itself if the two differ.
     */
    private String searchKey = null;
    /**
     * Kept so the delayed scroll check can ask for the last visible row position.
     */
    private LinearLayoutManager drugLayoutManager;
    /**
     * Holds the common gram values for the horizontal unit strip; it is filled once by
     * loadCommonDrugUnit.
     */
    private TCMEditDrugCommonUnitAdapter unitListAdapter;

    /**
     *
     * @param fromType 从哪进入编辑页面的
     * @param drugTotalNum 所有草药的总数
     * @param drugs 页面可能存在的草药
     * @param regenTypeValue 方剂类型
     * @param childRegenTypeValue 子类型
     */
    public static Intent getIntent(Context mContext, String fromType,
                                   int drugTotalNum, ArrayList<TCMDrugBean> drugs,
                                   String regenTypeValue, String childRegenTypeValue, DrugFactoryBean drugFactoryBean) {

        // These keys must match the ones initView reads. Note that the regen type keys are spelled
        // "regentTypeValue" and "childRegentTypeValue". This factory puts no consumerId or
        // consumerName, so those stay null unless the caller adds them itself.
        Intent intent = new Intent(mContext, TCMEditDrugsActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putParcelableArrayListExtra("drugs", drugs);
        intent.putExtra("regentTypeValue", regenTypeValue);
        intent.putExtra("drugNum", drugTotalNum);
        intent.putExtra("childRegentTypeValue", childRegenTypeValue);
        intent.putExtra("currentFactoryBean", drugFactoryBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcmedit_drugs);
        // ADJUST_RESIZE shrinks the layout above the soft keyboard, and STATE_HIDDEN keeps the
        // keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Log.i("TCMEditDrugsPage", "onCreate");
        translucentStatus();
        UiUtils.setStatusBarEmptyViewHeight(findViewById(R.id.toolbar));
        // initView must run first: the loads in initData use selectDrugFactoryBean,
        // searchListAdapter and unitListAdapter, which are only set there.
        initView(savedInstanceState);
        initData();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("TCMEditDrugsPage", "onSaveInstanceState");
        // Saves every value initView reads back on recreation, under the same keys.
        outState.putString("fromType", fromType);
        outState.putString("consumerId", consumerId);
        outState.putString("consumerName", consumerName);
        // The copy holds the rows as currently edited, including the trailing blank row. That is
        // why a restore passes true to initDrugsRecyclerView, which then adds no second blank row.
        ArrayList<TCMDrugBean> drugList = new ArrayList<>();
        drugList.addAll(drugsListAdapter.getData());
        outState.putParcelableArrayList("drugs", drugList);
        outState.putString("regentTypeValue", regenTypeValue);
        outState.putInt("drugNum", drugTotalNum);
        outState.putString("childRegentTypeValue", childRegenTypeValue);
        outState.putParcelable("currentFactoryBean", selectDrugFactoryBean);
        outState.putBoolean("isCommonDrug", isShowCommonDrug);
        outState.putBoolean("isEnglish", isEnglishSoft);
        // putStringArrayList needs an ArrayList, so the lack-id list is copied into one.
        ArrayList<String> lackIdList = new ArrayList<>();
        lackIdList.addAll(lackDrugIdList);
        outState.putStringArrayList("lackIdList", lackIdList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("TCMEditDrugsPage", "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // In commonPrescription mode the relationship map is never loaded, so xiangXongDrugList
        // stays null and picking a drug skips the incompatibility check.
        if (!"commonPrescription".equals(fromType)) {
            //如果不是常用处方模式，就要获取相克关系，则初始化相克数据
            getDrugRelationShip();
        }
        //获取常用草药
        loadCommonDrug();
        //获取常用单位
        loadCommonDrugUnit();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Stays null if neither source carries "drugs". initDrugsRecyclerView then starts from an
        // empty list.
        List<TCMDrugBean> drugList = null;
        if (savedInstanceState != null) {
            //先读取保存的值
            fromType = savedInstanceState.getString("fromType");
            consumerId = savedInstanceState.getString("consumerId");
            consumerName = savedInstanceState.getString("consumerName");
            Log.i("TCMEditDrugsPage", "savedInstanceState is not null,fromType:: " + fromType);
            selectDrugFactoryBean = savedInstanceState.getParcelable("currentFactoryBean");
            regenTypeValue = savedInstanceState.getString("regentTypeValue");
            childRegenTypeValue = savedInstanceState.getString("childRegentTypeValue");
            // Defaults to 1 when the key is absent.
            drugTotalNum = savedInstanceState.getInt("drugNum", 1);
            drugList = savedInstanceState.getParcelableArrayList("drugs");
            isShowCommonDrug = savedInstanceState.getBoolean("isCommonDrug");
            isEnglishSoft = savedInstanceState.getBoolean("isEnglish");
            // The lack-id list is restored only on this path; getLackDrugsIdList below still runs
            // afterwards on both paths.
            lackDrugIdList = savedInstanceState.getStringArrayList("lackIdList");
        } else {
            //从别的页面进入编辑页面，则取出相关值
            if (getIntent() == null) {
                Log.i("TCMEditDrugsPage", "getIntent is null");
                return;
            }
            consumerId = getIntent().getStringExtra("consumerId");
            consumerName = getIntent().getStringExtra("consumerName");
            fromType = getIntent().getStringExtra("fromType");
            Log.i("TCMEditDrugsPage", "iniView,getIntent,fromType:: " + fromType);
            selectDrugFactoryBean = getIntent().getParcelableExtra("currentFactoryBean");
            regenTypeValue = getIntent().getStringExtra("regentTypeValue");
            childRegenTypeValue = getIntent().getStringExtra("childRegentTypeValue");
            drugTotalNum = getIntent().getIntExtra("drugNum", 1);
            drugList = getIntent().getParcelableArrayListExtra("drugs");
        }
        //从药材列表中获取缺药id列表
        getLackDrugsIdList(drugList);
        //根据来源类型不同来显示对应的title样式
        if ("agreementPage".equals(fromType)) {
            //从约定单进入编辑页面，title左侧为编辑药材，购买类型的控件不使用点击效果
            factoryNameTextView.setText("编辑药材");
            // Removes the title's side icon so the title no longer looks selectable in this mode.
            factoryNameTextView.setCompoundDrawables(null, null, null, null);
            //向师傅推荐处方的点击效果取消
            tvToChat.setTextColor(ResUtils.getColor(R.color.color_999999));
            //清空处方点击
            tvClearDrug.setOnClickListener(this);
            //存草方点击
            tvSaveAsCommonDrug.setOnClickListener(this);
            //导入处方点击
            tvImportDrug.setOnClickListener(this);
        } else if ("commonPrescription".equals(fromType)) {
            //从常用处方进入编辑页面
            //title 左侧只能显示编辑药材，点击事件清空
            factoryNameTextView.setText("编辑药材");
            // Only the clear button gets a listener in this mode; save, chat and import are greyed
            // out.
            factoryNameTextView.setCompoundDrawables(null, null, null, null);
            //存草方按钮的点击效果取消
            tvSaveAsCommonDrug.setTextColor(ResUtils.getColor(R.color.color_999999));
            //向师傅推荐处方取消
            tvToChat.setTextColor(ResUtils.getColor(R.color.color_999999));
            //导入处方取消
            tvImportDrug.setTextColor(ResUtils.getColor(R.color.color_999999));

            tvClearDrug.setOnClickListener(this);
        } else {
            //正常进入方剂库进入编辑页面
            if (selectDrugFactoryBean != null) {
                factoryNameTextView.setText(selectDrugFactoryBean.getDecoctionName());
            }
            tvClearDrug.setOnClickListener(this);
            if (!TextUtils.isEmpty(consumerId)) {
                tvToChat.setOnClickListener(this);
            } else {
                //如果consumerId为空，向师傅推荐处方按钮关闭点击效果
                tvToChat.setTextColor(ResUtils.getColor(R.color.color_999999));
            }
            tvSaveAsCommonDrug.setOnClickListener(this);
            tvImportDrug.setOnClickListener(this);
        }
        // Passes whether the state is being restored, so the blank input row is added only on a
        // fresh start.
        initDrugsRecyclerView(drugList, savedInstanceState != null);
        initSearchDrgusRecyclerView();
        initCommonDrugUnitRecyclerView();
        // Runs after the drug adapter exists, because the title summary reads its rows.
        updateTitleView();
        // Ignores text changes while the box has no focus. The code clears the text only while
        // unfocused, so those changes never start a search. Empty text returns to common drugs.
        // Other text clears isShowCommonDrug first, so loadSearchDrug's response guard lets the
        // result through, and resets page to 1.
        UiUtils.doOnEditEmptyTextChange(searchEditTextView, new Action<String>() {
            @Override
            public void apply(String s) {
                if (!searchEditTextView.isFocused()) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    setShowCommonDrug(true);
                } else {
                    isShowCommonDrug = false;
                    //如果搜索内容不为空
                    searchKey = s;
                    page = 1;
                    loadSearchDrug();
                }
            }
        });
        // Focus shows the common drug list, and losing focus shows the unit strip instead.
        searchEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("TCMEditDrugsPage", "searchEditTextView , onFocusChange,hasFocus:: " + hasFocus);
                if (hasFocus) {
                    //搜索框拿到焦点，搜索列表切换成常用药材
                    setShowCommonDrug(true);
                } else {
                    //搜索框失去焦点，切换成常用单位
                    setShowCommonDrug(false);
                }
            }
        });
        // Shows the keyboard that matches isEnglishSoft and hides the other one. It does nothing
        // when the matching keyboard is already visible.
        searchEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isEnglishSoft) {
                    if (abcKeyBoardUtils.isVisible()) {
                        //如果已经可见，则不做任何操作
                        return;
                    } else {
                        abcKeyBoardUtils.showKeyboard();
                        KeyboardUtils.hideSoftInput(searchEditTextView);
                    }

                } else {
                    if (KeyboardUtils.isSoftInputVisible(TCMEditDrugsActivity.this)) {
                        return;
                    } else {
                        KeyboardUtils.showSoftInput(searchEditTextView);
                        abcKeyBoardUtils.hideKeyboard();
                    }
                }
                searchDrugDownImage.setImageResource(R.mipmap.down_icon);
            }
        });
        abcKeyBoardView = findViewById(R.id.abc_keyboard_view);
        softTypeNameView = findViewById(R.id.tv_switch_soft);
        // Acts on the old value of isEnglishSoft and then flips it. The label names the mode the
        // next tap switches to.
        findViewById(R.id.tv_switch_soft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换软键盘的模式
                if (isEnglishSoft) {
                    //英文键盘
                    //隐藏abc键盘
                    ViewUitls.setViewVisible(abcKeyBoardView, false);
                    // Focus is requested before the text is cleared. The focused text listener
                    // then sees empty text and switches back to common drugs.
                    searchEditTextView.requestFocus();
                    searchEditTextView.setText("");
                    //弹出系统键盘
                    KeyboardUtils.showSoftInput(searchEditTextView);
                } else {
                    // Switching to English shows the custom abc keyboard view and hides the system
                    // one.
                    ViewUitls.setViewVisible(abcKeyBoardView, true);
                    KeyboardUtils.hideSoftInput(searchEditTextView);
                }
                //改变本身状态
                isEnglishSoft = !isEnglishSoft;
                scrollViewRecyclerView();
                softTypeNameView.setText(isEnglishSoft?"切换中文键盘":"切换英文键盘");
            }
        });


    }

    private void initCommonDrugUnitRecyclerView() {
        // Horizontal strip of common gram values; tapping one applies that number to the drug
        // rows.
        drugUnitRecyclerView = findViewById(R.id.unit_recyclerview);
        LinearLayoutManager unitLayoutManager = new LinearLayoutManager(this);
        unitLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        unitListAdapter = new TCMEditDrugCommonUnitAdapter(R.layout.tcm_edit_drug_unit_layout, new ArrayList<>());
        drugUnitRecyclerView.setLayoutManager(unitLayoutManager);
        drugUnitRecyclerView.setAdapter(unitListAdapter);
        // dictValue is parsed as a float and passed to changeDrugsUnit; for example "10" becomes
        // 10.0f. A parse or index failure is caught, and the tap then changes nothing.
        unitListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    String unit = unitListAdapter.getData().get(position).getDictValue();
                    drugsListAdapter.changeDrugsUnit(Float.parseFloat(unit));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 初始化搜索列表
     */
    private void initSearchDrgusRecyclerView() {
        // Horizontal list that shows either common drugs or search results. The adapter also gets
        // fromType.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchDrgusRecyclerView.setLayoutManager(mLayoutManager);
        searchListAdapter = new TCMEditDrugsSearchListAdapter(R.layout.tcm_edit_drugs_search_list_item_layout, new ArrayList<TCMDrugBean>(), fromType);
        searchDrgusRecyclerView.setAdapter(searchListAdapter);
        //点击item事件
        searchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取当前选中的草药
                TCMDrugBean model = searchListAdapter.getData().get(position);
                if (model == null) {
                    return;
                }
                String currentDrugName = model.getHerbsName();
                //重复添加相同草药判断
                for (int x = 0; x < drugsListAdapter.getData().size(); x++) {
                    //不能添加相同草药在一个处方里
                    if (currentDrugName != null && currentDrugName.equals(drugsListAdapter.getData().get(x).getHerbsName())) {
                        //相同草药
                        ToastUtils.showCustomToast(String.format(ResUtils.getString(R.string.repeated_add_drug), currentDrugName), true);
                        return;
                    }
                }

                //判断当前草药是否为相克药
                if (xiangXongDrugList == null) {
                    xiangXongDrugList = new ArrayList<>();
                }
                boolean isXiongChong = xiangXongDrugList.contains(currentDrugName);
                // This is the adapter's live data list, so the dialog's confirm later marks the
                // rows that are shown.
                List<TCMDrugBean> totalOrigin = drugsListAdapter.getData();
                Log.i("TCMEditDrugsPage", "name:: " + currentDrugName + "   isXiongChong:: " + isXiongChong + "  totalOrigin:: " + totalOrigin.size());
                //如果这个是相克药，而当前列表不为空
                if (isXiongChong && totalOrigin.size() > 0) {
                    //获取相克的内容
                    List<String> xianCongList = new ArrayList<>();
                    // Only drugs that are keys of the map reach this lookup, and the map is set
                    // together with xiangXongDrugList.
                    List<String> apgList = relationShipMap.get(currentDrugName);
                    if (apgList == null || apgList.size() == 0) {
                        //如果相克的药材为空，就直接添加
                        Log.i("TCMEditDrugsPage", "xiangCongList is null");
                        // Each add targets the last row index (size - 1).
                        addDrug(model, drugsListAdapter.getData().size() - 1);
                        return;
                    }
                    for (int x = 0; x < totalOrigin.size(); x++) {
                        TCMDrugBean drugModel = totalOrigin.get(x);
                        if (apgList.contains(drugModel.getHerbsName())) {
                            xianCongList.add(drugModel.getHerbsName());
                        }
                    }
                    if (xianCongList.size() == 0) {
                        //如果相克的药材列表为空，就直接添加
                        addDrug(model, drugsListAdapter.getData().size() - 1);
                    } else {
                        //存在相克药材，弹窗提示
                        DrugHerbsTipDialog customDialogFragment = DrugHerbsTipDialog.getInstance(currentDrugName, xianCongList);
                        // Confirm runs later. It marks rows in totalOrigin whose names are in
                        // xianCongList, then marks and adds the picked drug.
                        customDialogFragment.setDialogResultListener(new DialogResultListener() {
                            @Override
                            public void confirm() {
                                //将相关相克的药材标记签名状态
                                for (int x = 0; x < totalOrigin.size(); x++) {
                                    TCMDrugBean drugModel = totalOrigin.get(x);
                                    if (drugModel != null && xianCongList.contains(drugModel.getHerbsName())) {
                                        drugModel.setSignatureStatus(1);
                                    }
                                }
                                model.setSignatureStatus(1);
                                addDrug(model, drugsListAdapter.getData().size() - 1);
                            }

                            @Override
                            public void cancle() {
                                //编辑搜索内容置空,没有改变数据
                                searchEditTextView.setText("");
                            }
                        });
                        customDialogFragment.show(TCMEditDrugsActivity.this.getSupportFragmentManager(), "dialog");
                    }
                } else {
                    Log.i("TCMEditDrugsPage", "change Drugs name");
                    addDrug(model, drugsListAdapter.getData().size() - 1);
                }
            }
        });
        // Raises the shared page and fetches the next page of whichever list is shown. Both
        // loaders step page back when that next page fails.
        searchListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                if (isShowCommonDrug) {
                    loadCommonDrug();
                } else {
                    loadSearchDrug();
                }
            }
        }, searchDrgusRecyclerView);
    }

    /**
     * 选择药材，或者选择常用药材点击事件
     *
     * @param curModel         药材model
     * @param followPosition 药材列表的当前位置position
     */
    private void addDrug(TCMDrugBean curModel, int followPosition) {
        //搜索框失去焦点
        searEditTextViewReleaseFocus();
        drugsListAdapter.changeDrugsName(curModel, followPosition);
    }


    /**
     * A blank TCMDrugBean is appended on a fresh start only. The selected row is the last index:
     * for example 3 passed drugs plus the blank row give size 4 and selection 3.
     */
    private void initDrugsRecyclerView(List<TCMDrugBean> drugList, boolean isSaveInstance) {
        Log.i("TCMEditDrugsPage", "initDrugsRecyclerView，isFromSaveIntance:: " + isSaveInstance);
        if (drugList == null) {
            drugList = new ArrayList<>();
        }
        if (!isSaveInstance) {
            //如果不是从保存状态恢复，则添加空草药
            drugList.add(new TCMDrugBean());
        }
        drugLayoutManager = new LinearLayoutManager(this);
        drugsRecyclerView.setLayoutManager(drugLayoutManager);
        // Setting a null item animator turns off RecyclerView item animations for the drug rows.
        drugsRecyclerView.setItemAnimator(null);
        drugsListAdapter = new TCMEditDrugsListAdapter(this, R.layout.tcm_edit_drugs_list_item_layout, drugList, regenTypeValue, fromType);
        // The rows share the activity's number and abc keyboard helpers.
        drugsListAdapter.setNumberKeyboardUtil(numberKeyboardUtil);
        drugsListAdapter.setAbcKeyBoardUtils(abcKeyBoardUtils);
        drugsListAdapter.setCurrentSelectItemPosition(drugList.size() - 1);
        // Connects row events to the activity: search focus, title refresh, scrolling, the unit
        // arrow icon, and upkeep of the lack-id list.
        drugsListAdapter.setListener(new TCMEditDrugsListAdapter.EditDrugsListener() {
            @Override
            public void searchViewRequestFocus() {
                Log.i("TCMEditDrugsPage", "drugsListAdapter.setListener,searchViewRequestFocus");
                searchEditTextViewRequestFocus();
            }

            @Override
            public void searchViewReleaseFocus() {
                searEditTextViewReleaseFocus();
            }

            @Override
            public void updateTitle() {
                updateTitleView();
            }

            @Override
            public void scrollRecyclerView() {
                //定位软键盘在最后一个输入框输入的时候不会挡住
                Log.i("TCMEditDrugsPage", "drugsListAdapter.setListener,scrollRecyclerView");
                scrollViewRecyclerView();
            }

            @Override
            public void attachNumKeyBoard() {
                drugUnitDownImage.setImageResource(R.mipmap.down_icon);
            }

            @Override
            public void removeLackDrugId(String shortName) {
                // Both lack-id callbacks do nothing while the list is null. Adding skips a name
                // that is already present, so the list holds no duplicates.
                if (lackDrugIdList != null) {
                    lackDrugIdList.remove(shortName);
                }
            }

            @Override
            public void addLackDrugId(String shortName) {
                if (lackDrugIdList != null && !lackDrugIdList.contains(shortName)) {
                    lackDrugIdList.add(shortName);
                }
            }

        });
        // The list is scrolled once at setup; scrollViewRecyclerView only moves it when the last
        // row is selected and off screen.
        drugsListAdapter.bindToRecyclerView(drugsRecyclerView);
        Log.i("TCMEditDrugsPage", "initRecyclerView,scrollView");
        scrollViewRecyclerView();
    }

    /**
     * Clearing focus before clearing the text keeps the text listener from reacting to the clear.
     */
    private void searEditTextViewReleaseFocus() {
        searchEditTextView.clearFocus();
        searchEditTextView.setText(null);
        abcKeyBoardUtils.hideKeyboard();
        KeyboardUtils.hideSoftInput(searchEditTextView);
    }

    /**
     * Hides the number keyboard first. Then, if the box is not yet focused, it empties the text
     * while still unfocused, takes focus, and opens the keyboard that matches isEnglishSoft.
     */
    private void searchEditTextViewRequestFocus() {
        Log.i("TCMEditDrugsPage", "searchEditTextViewRequestFocus,isEnglishSoft:: " + isEnglishSoft);
        if (numberKeyboardUtil != null) {
            numberKeyboardUtil.hideKeyboard();
        }
        // A second request while already focused changes nothing, so the keyboard is not reopened.
        if (searchEditTextView.isFocused()) {
            Log.i("TCMEditDrugsPage", "searchEditTextView is focused");
            //如果已经在拿到焦点了，则不操作
            return;
        } else {
            searchEditTextView.setText(null);
            searchEditTextView.setFocusable(true);
            searchEditTextView.requestFocus();
            if (isEnglishSoft) {
                //此时是英文状态,设置为英文键盘模式
                KeyboardUtils.hideSoftInput(searchEditTextView);
                // In English mode the custom abc keyboard is attached to the box and the system
                // keyboard stays hidden.
                abcKeyBoardUtils.attachTo(searchEditTextView);
                //更新箭头
                searchDrugDownImage.setImageResource(R.mipmap.down_icon);
                //根据最后一个输入框设定列表的位置
                scrollViewRecyclerView();
            } else {
                //此时是中文状态，需要等键盘切换完毕之后再弹出软键盘
                abcKeyBoardUtils.hideKeyboard();
                // The system keyboard opens 600 ms later, after the abc keyboard has been hidden.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(searchEditTextView);
                        scrollViewRecyclerView();
                    }
                }, 600);


            }
        }
    }


    @Override
    public void scrollViewRecyclerView() {
        Log.i("TCMEditDrugsPage", "scrollViewRecyclerView");
        if (drugsRecyclerView == null) {
            Log.i("TCMEditDrugsPage", "scrollViewRecyclerView is null");
            return;
        }
        drugsRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the view may be gone when the delayed task runs.
                if (drugsRecyclerView == null) {
                    Log.i("TCMEditDrugsPage", "second scrollViewRecyclerView is null");
                    return;
                }
                if (drugsListAdapter.getData().size() <= 1) {
                    //只有一个item时，不需要定位
                    Log.i("TCMEditDrugsPage", "list length is to short");
                    return;
                }
                if (drugsListAdapter.getCurrentSelectItemPosition() != drugsListAdapter.getData().size() - 1) {
                    //如果不是最后一个item，就不执行
                    Log.i("TCMEditDrugsPage", "not in last item");
                    return;
                }
                if (drugLayoutManager != null && drugLayoutManager.findLastVisibleItemPosition() == (drugsListAdapter.getData().size() - 1)) {
                    //如果最后一项在屏幕内可见
                    Log.i("TCMEditDrugsPage", "last item is visible");
                    return;
                }
                // Scrolling is skipped while the user is dragging or the list is flinging.
                if (drugsRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    //如果不是空闲状态
                    Log.i("TCMEditDrugsPage", "recyclerView is not in idle");
                    return;
                }
                Log.i("TCMEditDrugsPage", "start scrollViewRecyclerView");
                drugsRecyclerView.scrollToPosition(drugsListAdapter.getData().size() - 1);
            }
        },600);
    }

    @Override
    public String getConsumerId() {
        return consumerId;
    }

    @Override
    public String getConsumerName() {
        // A null or empty name returns a fixed placeholder text.
        if (TextUtils.isEmpty(consumerName)) {
            return "未知";
        }
        return consumerName;
    }

    /**
     * 设置列表是搜索/展示常用药材
     *
     * @param isShowCommonDrugView true 显示常用药材，false 显示常用单位
     */
    public void setShowCommonDrug(boolean isShowCommonDrugView) {
        Log.i("TCMEditDrugsPage", "setShowCommonDrug,isShowCommonDrugView:: " + isShowCommonDrugView + "  isShowingCommonDrug:: " + isShowCommonDrug);
        if (isShowCommonDrugView) {
            //显示常用药材
            ViewUitls.setViewVisible(commonDrugLayout, true);
            ViewUitls.setViewVisible(commonUnitLayout, false);
            // Reloads from page 1 only when switching from search results. If common drugs are
            // already shown, the list just scrolls back to the top.
            if (!isShowCommonDrug) {
                //当前没有在显示常用药材
                isShowCommonDrug = true;
                page = 1;
                //重新加载常用草药列表
                loadCommonDrug();
            } else {
                //将recyclerview滚动到最上方
                searchDrgusRecyclerView.scrollToPosition(0);
            }
        } else {
            //显示编辑单位
            ViewUitls.setViewVisible(commonDrugLayout, false);
            ViewUitls.setViewVisible(commonUnitLayout, true);
            drugUnitRecyclerView.scrollToPosition(0);
        }
    }


    /**
     * 搜索草药
     */
    private void loadSearchDrug() {
        // Empty keys are skipped, and the text listener shows common drugs instead for those.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        //获取搜索类型
        String typeStr ;
        // The search type follows the keyboard: "simple" for the abc keyboard, "spelling" for the
        // system one.
        if (isEnglishSoft) {
            typeStr = "simple";
        } else {
            typeStr = "spelling";
        }
        //获取药厂编码,未选择药厂时使用默认值
        String factoryCode = selectDrugFactoryBean == null ? "cycf" : selectDrugFactoryBean.getTcmEs();
        // Captures the key used for this request. Example: a response for "ab" that arrives after
        // the text became "abc" is dropped, and so is any response that arrives while common drugs
        // are shown.
        final String requestKey = searchKey;
        DataRepository.getInstance().searchTCMDrug(searchKey, factoryCode, typeStr, page)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ListData<TCMDrugBean>>() {
                    @Override
                    public void onSuccess(ListData<TCMDrugBean> dataL, String msg) {
                        if (!requestKey.equals(searchKey) || isShowCommonDrug) {
                            return;
                        }
                        commonDrugTextView.setText("搜索结果");
                        // An empty page 1 clears the list. An empty later page keeps the rows, and
                        // in both cases load-more is turned off.
                        if (dataL == null || dataL.list == null || dataL.list.size() == 0) {
                            if (page == 1) {
                                searchListAdapter.setNewData(new ArrayList<TCMDrugBean>());
                            }
                            searchListAdapter.loadMoreComplete();
                            searchListAdapter.setEnableLoadMore(false);
                        } else {
                            searchListAdapter.loadMoreComplete();
                            // Page 1 replaces the rows; later pages are appended, and load-more is
                            // turned back on.
                            if (page == 1) {
                                //清空数据
                                searchListAdapter.setNewData(dataL.list);
                            } else {
                                searchListAdapter.addData(dataL.list);
                                searchListAdapter.notifyDataSetChanged();
                            }
                            searchListAdapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, Throwable e, String msg) {
                        if (!requestKey.equals(searchKey) || isShowCommonDrug) {
                            return;
                        }
                        // On failure, page is rolled back after the increment, so a retry from
                        // the load-more row asks for the same page again.
                        if (page > 1) {
                            page--;
                            searchListAdapter.loadMoreFail();
                        } else {
                            searchListAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }
                });

    }

    /**
     * 加载常用药材
     */
    @Override
    public void loadCommonDrug() {
        // Calls the parent's loadCommonDrug first. The request uses the current account's user id,
        // the factory's decoctionId (empty when no factory is chosen) and the shared page.
        super.loadCommonDrug();
        //获取煎药方式id
        String factoryCode = selectDrugFactoryBean == null ? "" : selectDrugFactoryBean.getDecoctionId();
        DataRepository.getInstance().getTCMCommonUseDrugList(AccountManager.get().getAccount().getUserId(), factoryCode, page)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ListData<TCMDrugBean>>() {
                    @Override
                    public void onSuccess(ListData<TCMDrugBean> dataL, String msg) {
                        // Success writes into the shared list without checking searchKey or
                        // isShowCommonDrug.
                        commonDrugTextView.setText("常用药材");
                        if (dataL == null || dataL.list == null || dataL.list.size() == 0) {
                            if (page == 1) {
                                searchListAdapter.setNewData(new ArrayList<TCMDrugBean>());
                            }
                            searchListAdapter.loadMoreComplete();
                            searchListAdapter.setEnableLoadMore(false);
                        } else {
                            searchListAdapter.loadMoreComplete();
                            // Page 1 replaces the rows and scrolls to the start; later pages are
                            // appended.
                            if (page == 1) {
                                //清空数据
                                searchListAdapter.setNewData(dataL.list);
                                searchDrgusRecyclerView.scrollToPosition(0);
                            } else {
                                searchListAdapter.addData(dataL.list);
                                searchListAdapter.notifyDataSetChanged();
                            }
                            searchListAdapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, Throwable e, String msg) {
                        // A failed later page is rolled back, so a retry from the load-more row
                        // asks for it again.
                        if (isShowCommonDrug && page > 1) {
                            page--;
                            searchListAdapter.loadMoreFail();
                            return;
                        }
                        searchListAdapter.loadMoreComplete();
                    }

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }
                });
    }

    private void loadCommonDrugUnit() {
        // Loads the common gram values once, by dictionary type. A null result leaves the strip
        // empty, and load-more stays off because the list has one page.
        DataRepository.getInstance().getTCMDrugType("commonly_used_grams")
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<TCMDrugTypeBean>>() {
                    @Override
                    public void onSuccess(List<TCMDrugTypeBean> beans, String msg) {
                        if (beans == null) {
                            return;
                        }
                        unitListAdapter.setNewData(beans);
                        unitListAdapter.loadMoreComplete();
                        unitListAdapter.setEnableLoadMore(false);
                    }

                    @Override
                    public void onFailure(int errCode, Throwable e, String msg) {
                        unitListAdapter.loadMoreComplete();
                    }
                });
    }

    /**
     * 初始化相克草药数据
     */
    private void getDrugRelationShip() {
        // The map's keys are drug names, and each value lists the names that conflict with that
        // drug. The keys are copied into xiangXongDrugList for the contains() check on a pick.
        DataRepository.getInstance().getDrugRelationShip().subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Map<String, List<String>>>() {
                    @Override
                    public void onSuccess(Map<String, List<String>> beans, String msg) {
                        if (beans == null) {
                            return;
                        }
                        relationShipMap = beans;
                        Set<String> keys = relationShipMap.keySet();
                        xiangXongDrugList = new ArrayList<>(keys);
                    }

                    @Override
                    public void onFailure(int errCode, Throwable e, String msg) {
                    }

                });
    }

    @Override
    protected void onStop() {
        //隐藏键盘
        ViewUitls.hideSoftKeyboard(this);
        super.onStop();
    }

    @Override
    public String getFromType() {
        return fromType;
    }

    @Override
    public void updateTitleDrugWeightText() {
        if ("commonPrescription".equals(fromType)) {
            //编辑常用处方不显示相关数据
            return;
        }
        List<TCMDrugBean> drugList = drugsListAdapter.getData();
        String titleStr;
        // The zero summary is shown when there are no rows, or when the only row carries the
        // input_simple_drugs_name placeholder.
        if (drugList.size() == 0 || (drugList.size() == 1 && ResUtils.getString(R.string.input_simple_drugs_name).equals(drugList.get(0).getHerbsName()))) {
            //初始化或者清空之后
            titleStr = String.format(ResUtils.getString(R.string.edit_drugs_tip), String.valueOf(0), String.valueOf(0.0), String.valueOf(0.0));
        } else {

            // Double.toString builds the BigDecimal from the decimal text of the double rather
            // than from its binary value.
            BigDecimal allPriceBig = new BigDecimal(Double.toString(0));
            BigDecimal allWeightBig = new BigDecimal(Double.toString(0));
            //显示数据处理
            int drugNum = 0;
            for (int x = 0; x < drugList.size(); x++) {
                TCMDrugBean drug = drugList.get(x);
                // Rows with an empty name or the placeholder name are left out of the count and
                // the totals.
                if (TextUtils.isEmpty(drug.getHerbsName()) || ResUtils.getString(R.string.input_simple_drugs_name).equals(drug.getHerbsName())) {
                    //过滤空数据,占位数据不做展示
                } else {
                    drugNum++;
                    BigDecimal gramBig = new BigDecimal(drug.getConversionGrams());
                    BigDecimal weightBig = new BigDecimal(Double.toString(drug.getDefaultGramWeight()));
                    // price += conversionGrams × herbsPrice and weight += conversionGrams ×
                    // defaultGramWeight. Example: conversionGrams 10, defaultGramWeight 1.0 and
                    // herbsPrice 0.5 add 10 to the weight and 5 to the price.
                    allPriceBig = allPriceBig.add(gramBig.multiply(new BigDecimal(Double.toString(drug.getHerbsPrice()))));
                    allWeightBig = allWeightBig.add(gramBig.multiply(weightBig));

                }
            }
            String realPrice = String.valueOf(allPriceBig.doubleValue());
            // The paste type uses its own string template; every other type uses edit_drugs_tip.
            if ("paste".equals(regenTypeValue)) {
                titleStr = String.format(ResUtils.getString(R.string.paste_edit_drugs_tip), String.valueOf(drugNum), MathUtils.getIntegerStr(String.valueOf(allWeightBig.doubleValue())), MathUtils.getIntegerStr(realPrice));
            } else {
                titleStr = String.format(ResUtils.getString(R.string.edit_drugs_tip), String.valueOf(drugNum), MathUtils.getIntegerStr(String.valueOf(allWeightBig.doubleValue())), MathUtils.getIntegerStr(realPrice));
            }
        }
        // The formatted string is parsed as HTML before it is shown.
        priceTipTextView.setText(Html.fromHtml(titleStr));
    }
}
