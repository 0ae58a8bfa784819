/*
 * Drives a medicine search screen whose results fill a paged list. Typing in the search box runs a
 * debounced search that always replaces the list with page 1. The keyboard search action and the
 * load-more scroll both go through loadSearchData, which uses the shared page and searchKeyWord
 * fields to either replace or append results. Intent extras set the mode: if any of four
 * prescribing flags is on, a row's status button toggles the drug in the ChuFangDataManager
 * singleton selection and updates the badge; otherwise it asks the server to add or remove the
 * drug as common-use. The optional floating button returns to a prescription screen, and all
 * subscriptions share one CompositeDisposable that is cleared in onDestroy.
 */
package com.dordator.xzard.workflow.home.service.medicine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AddMedicineBean;
import com.dordator.xzard.data.models.MedicineDetailsResponse;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.ChuFangDataManager;
import com.dordator.xzard.workflow.home.service.medicine.rp.add.RecipeAddActivity;
import com.dordator.xzard.workflow.home.service.medicine.rp.detail.CommonUseRecipeDetailActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.QBadgeView;

/**
 * Implements OnClickListener only for the floating button; onClick reacts to no other view id.
 */
public class MedicineListActivity extends StyleActivity implements View.OnClickListener {

    /**
     * Extra keys read in onCreate as boolean extras that default to false, so a caller that omits
     * one gets the non-prescribing behaviour for that flag.
     */
    public final static String IS_FROM_ADD_RECIPE = "isFromAddRecipe";
    public final static String IS_SHOW_FLOAT_BUTTON = "isShowFloatingButton";
    public final static String IS_FROM_RP_DETAIL_PAGE = "isFromRpDetailPage";
    // 协助开方
    public final static String IS_FROM_RECOMMEND_MEDICINE_PAGE = "isFromRecommendMedicinePage";
    public final static String IS_FROIM_RECIPE_DETAIL_PAGE = "isFromRecipeDetailPage";

    private MedicineListAdapter medicineListAdapter;

    private ImageView floatingView;

    /**
     * Mode flags filled from the launching intent; isFromReceip ORs four of them, and onClick
     * checks them in a fixed order.
     */
    private boolean isAddRecipe;

    private boolean isShowFloatingButton;

    private boolean isFromRpDetailFragment;

    private EditText ed;

    /**
     * Every network and text-change subscription is added here, so onDestroy can stop callbacks
     * that would otherwise touch a finished activity.
     */
    private CompositeDisposable disposable;

    //哪个问诊开的方子
    private String consumerId;

    // 复诊处方数据
    private RenewRecipeEntery renewRecipeEntery;

    // 显示数字用的
    private QBadgeView qBadgeView;
    /**
     * Besides counting as a prescribing mode, this flag makes the floating button forward the
     * whole selection to RpDetailActivity together with consumerId.
     */
    private boolean isFromRecommendMedicinePage;      // 是否来自辅助用药页面
    private boolean isFromReceipDetailPage = false;

    /**
     * TextView inside the adapter's empty view; it is assigned in setEmptyView and later rewritten
     * by setEmptyText, so setEmptyView must run before any search result arrives.
     */
    private TextView emtryView;

    /**
     * Keyword of the current search; load-more reuses it so that later pages match the first page
     * even if the box text has changed since.
     */
    private String searchKeyWord;
    /**
     * One-based page of the current search: it is reset to 1 for each new search, incremented
     * before a load-more request and decremented again if that request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_medicine_list);
        translucentStatus();

        Toolbar toolbar = initToolBar("药品搜索");

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same result as onBackPressed, so the caller sees RESULT_OK whichever way the
                    // user leaves.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        // consumerId is only forwarded to RpDetailActivity on the assisted-medication path of
        // onClick.
        if (getIntent() != null) {
            isAddRecipe = getIntent().getBooleanExtra(IS_FROM_ADD_RECIPE, false);
            isShowFloatingButton = getIntent().getBooleanExtra(IS_SHOW_FLOAT_BUTTON, false);
            isFromRpDetailFragment = getIntent().getBooleanExtra(IS_FROM_RP_DETAIL_PAGE, false);
            consumerId = getIntent().getStringExtra("consumerId");
            renewRecipeEntery = getIntent().getParcelableExtra("renewRecipeEntery");
            isFromRecommendMedicinePage = getIntent().getBooleanExtra(IS_FROM_RECOMMEND_MEDICINE_PAGE, false);
            isFromReceipDetailPage = getIntent().getBooleanExtra(IS_FROIM_RECIPE_DETAIL_PAGE, false);
        }
        floatingView = findViewById(R.id.floatingView);
        if (Apphelper.isTCM()) {
            floatingView.setImageResource(R.drawable.tcm_float_button);
        }
        floatingView.setVisibility(isShowFloatingButton ? View.VISIBLE : View.GONE);
        // The badge exists only while the button is shown; updateFloatingButtonNum checks for
        // null, so calls made in other modes do nothing.
        if (isShowFloatingButton) {
            qBadgeView = new QBadgeView(this);
            qBadgeView.bindTarget(floatingView);
            updateFloatingButtonNum();

            floatingView.setOnClickListener(this);
        }

        disposable = new CompositeDisposable();
        // Rows draw their selected state from the id list supplied here, so toggles made through
        // ChuFangDataManager appear after the adapter is notified.
        medicineListAdapter = new MedicineListAdapter(R.layout.item_medicine_details, new ArrayList<>(0), ChuFangDataManager.getInstance().getSelectMedicineIdList());
        // In prescribing modes the row button reads add to or remove from the prescription sheet
        // instead of the common-use labels.
        medicineListAdapter.setShowPrescriptionNotes(isFromReceip());
        initRecyclerView();

        // ed must be assigned before initSearchEdit, which subscribes to its text changes and
        // installs its editor listener.
        ed = findViewById(R.id.search_et);
        initSearchEdit();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.GRAY));
        recyclerView.addItemDecoration(dividerItemDecoration);
        medicineListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns quietly when the clicked position holds no Product, so neither branch
                // below runs on a null item.
                Product item = null;
                if (adapter.getItem(position) instanceof Product) {
                    item = (Product) adapter.getItem(position);
                }
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.content_view) {
                    Product data = MathUtils.getDataFromList(medicineListAdapter.getData(), position);
                    if (data == null) {
                        return;
                    }
                    // Any row tap outside the status button opens the detail page with the product
                    // id.
                    startActivity(MedicineDetailActivity.getIntent(MedicineListActivity.this, data.getProduct()));
                } else if (view.getId() == R.id.medicine_status) {
                    if (isFromReceip()) {
                        // Id and Product are added or removed together: the id list drives the
                        // badge and row state, while the Product list is what onClick forwards to
                        // RpDetailActivity.
                        if (ChuFangDataManager.getInstance().isContainId(item.getProduct())) {
                            ChuFangDataManager.getInstance().removeMedicineId(item.getProduct());
                            ChuFangDataManager.getInstance().removeMedicineInfo(item);
                        } else {
                            ChuFangDataManager.getInstance().addSelectMedicineId(item.getProduct());
                            ChuFangDataManager.getInstance().addSelectMedicine(item);
                        }
                        updateFloatingButtonNum();
                        // A full redraw is needed because selection changes only the shared id
                        // list, not any one Product.
                        medicineListAdapter.notifyDataSetChanged();
                    } else {
                        updateMedicineStatus(item, position);
                    }
                }
            }
        });
        recyclerView.setAdapter(medicineListAdapter);
        setEmptyView(recyclerView);
        // page is raised before the request; on failure loadSearchData lowers it again, so a retry
        // asks for the same page.
        medicineListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadSearchData(searchKeyWord);
            }
        }, recyclerView);
    }

    //是不是从开方页面过来的
    private boolean isFromReceip() {
        // True when the screen was opened from any of the four prescription-related pages.
        return isAddRecipe || isFromReceipDetailPage || isFromRecommendMedicinePage || isFromRpDetailFragment;
    }

    private void updateFloatingButtonNum() {
        // The badge always mirrors the current number of selected ids.
        if (qBadgeView != null && ChuFangDataManager.getInstance().getSelectMedicineIdList() != null) {
            qBadgeView.setBadgeNumber(ChuFangDataManager.getInstance().getSelectMedicineIdList().size());
        }
    }

    /**
     * 加入、移除常用药
     */
    private void updateMedicineStatus(final Product product, final int pos) {
        // The progress view is hidden again in both onSuccess and onError.
        ViewUtils.showOrHideProgressView(this, true);
        AddMedicineBean addMedicineBean = new AddMedicineBean();
        addMedicineBean.setMerchandiseId(product.getProduct());
        addMedicineBean.setAccountId(Apphelper.getUserId());
        Single<Response<Void>> single;
        // The current flag picks the call: a common-use drug is deleted by user id and product id,
        // any other one is added through the bean.
        if (product.isCommonUse()) {
            single = DataRepository.getInstance().deleteMedicine(Apphelper.getUserId(), product.getProduct());
        } else {
            single = DataRepository.getInstance().addMedicine(addMedicineBean);
        }
        single.subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the composite so that onDestroy disposes a request that is still
                        // running.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        ViewUtils.showOrHideProgressView(MedicineListActivity.this, false);
                        if (response.status == 200) {
                            // Only on status 200 does the local flag flip for the clicked
                            // product, and only its row is redrawn. There is no reload.
                            product.setCommonUse(!product.isCommonUse());
                            // The row is found by object rather than by pos, because a new search
                            // may replace the list while the request runs; then indexOf gives -1
                            // and nothing is redrawn.
                            int index = medicineListAdapter.getData().indexOf(product);
                            if (index >= 0) {
                                medicineListAdapter.notifyItemChanged(index);
                            }
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(MedicineListActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void initSearchEdit() {
        // Text changes pass a 200 ms debounce, so typing several letters quickly sends one request
        // after the pause. Blank or whitespace-only text is dropped, which means clearing the box
        // leaves the last results in place. switchMap drops the request for older text once newer
        // text arrives, so only the latest keyword's response reaches the list.
        disposable.add(RxTextView.textChanges(ed)
                .debounce(200, TimeUnit.MILLISECONDS)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        return !TextUtils.isEmpty(charSequence) &&
                                !TextUtils.isEmpty(charSequence.toString().trim());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(new Function<CharSequence, ObservableSource<Response<MedicineDetailsResponse>>>() {
                    @Override
                    public ObservableSource<Response<MedicineDetailsResponse>> apply(CharSequence charSequence) throws Exception {
                        // Runs on the main thread because of the observeOn above; resetting page
                        // and searchKeyWord here makes later load-more continue this search.
                        page = 1;
                        searchKeyWord = charSequence.toString();
                        medicineListAdapter.setEnableLoadMore(true);
                        return DataRepository.getInstance().getMedicineList(page, charSequence.toString())
                                .subscribeOn(Schedulers.io())
                                .toObservable()
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<Response<MedicineDetailsResponse>>>() {
                                    @Override
                                    public ObservableSource<Response<MedicineDetailsResponse>> apply(Throwable throwable) throws Exception {
                                        ErrorUtils.doOnError(throwable);
                                        return Observable.<Response<MedicineDetailsResponse>>empty();
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<MedicineDetailsResponse>>() {
                    @Override
                    public void accept(Response<MedicineDetailsResponse> response) throws Exception {
                        // A 200 response always replaces the list, matching a first-page search;
                        // load-more then appends to it.
                        if (response.status == 200) {
                            setEmptyText(ed.getText().toString());
                            medicineListAdapter.setNewData(response.data.getDocs());
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorUtils.doOnError(throwable);
                    }
                }));
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action or an Enter key both trigger a search, and returning true
                // consumes the event.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String keyWord = ed.getText().toString();
                    // Only an empty string is refused here; whitespace-only text is still
                    // searched, unlike the debounced watcher, which also trims.
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        ViewUitls.hideSoftKeyboard(MedicineListActivity.this);
                        searchKeyWord = keyWord;
                        page = 1;
                        medicineListAdapter.setEnableLoadMore(true);
                        loadSearchData(keyWord);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * page == 1 replaces the list and later pages append to it. An empty or missing docs list
     * turns load-more off; for example, if page 3 returns no docs, the list keeps pages 1 and 2
     * and no further requests are made until a new search turns load-more on again.
     */
    private void loadSearchData(String keyword) {
        DataRepository.getInstance().getMedicineList(page, keyword)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<MedicineDetailsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<MedicineDetailsResponse> response) {
                        // Set before the status check so the empty view always names the box's
                        // current text.
                        setEmptyText(ed.getText().toString());
                        if (response == null) {
                            return;
                        }
                        if (response.status == 200) {
                            if (response.data == null || response.data.getDocs() == null || response.data.getDocs().size() == 0) {
                                if (page == 1) {
                                    // Only a first page clears the list; an empty later page
                                    // leaves the loaded rows alone.
                                    medicineListAdapter.setNewData(new ArrayList<Product>());
                                }
                                medicineListAdapter.setEnableLoadMore(false);
                                medicineListAdapter.loadMoreComplete();
                            } else {
                                if (page == 1) {
                                    medicineListAdapter.setNewData(response.data.getDocs());
                                } else {
                                    medicineListAdapter.addData(response.data.getDocs());
                                }
                                medicineListAdapter.loadMoreComplete();
                            }
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a load-more failure rolls back the page and marks the footer as
                        // failed; a first-page failure keeps page at 1 and just reports the error.
                        if (page > 1) {
                            page--;
                            medicineListAdapter.loadMoreFail();
                        }
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void setEmptyView(RecyclerView recyclerView) {
        // Inflated with the list as layout parent but not attached, because the adapter shows it
        // itself when the data is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_search_empty_data, recyclerView, false);
        emtryView = emptyView.findViewById(R.id.text);
        emtryView.setText("暂无搜索结果");
        if (Apphelper.isTCM()) {
            ImageView imageView = emptyView.findViewById(R.id.image);
            imageView.setImageResource(R.mipmap.tcm_no_search_icon);
        }
        medicineListAdapter.setEmptyView(emptyView);
    }

    /**
     * Builds a three-part message with a span per part: gray prefix, dark keyword, gray suffix.
     * For keyword "ab" the prefix covers 0 to 7, the keyword 7 to 9 and the suffix 9 to 25.
     */
    private void setEmptyText(String keyword) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("找不到任何与“");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.append(keyword);
        // The start is worked out backward from the end, so the keyword span covers exactly the
        // text just appended; an empty keyword gives a zero-length span.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_333333)), spannableStringBuilder.length() - keyword.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.append("”匹配的内容，请尝试修改关键字.");
        // 16 is the character count of the suffix appended just above, so the span begins where
        // that suffix starts.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), spannableStringBuilder.length() - 16, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        emtryView.setText(spannableStringBuilder);
    }


    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // clear disposes every pending request and the text-change subscription, so no callback
        // runs against destroyed views.
        disposable.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The first matching flag wins: if both isFromRpDetailFragment and isAddRecipe are set,
        // only RpDetailActivity is opened. With none set, the click does nothing.
        if (v.getId() == R.id.floatingView) {
            if (isFromRecommendMedicinePage) {
                // 辅助用药，跳到开方页面
                List<Product> selectMedicineList = ChuFangDataManager.getInstance().getSelectMedicineList();
                // The selected products go to RpDetailActivity as a fresh list, together with the
                // singleton's disease list.
                List<Product> products = new ArrayList<>();
                for (int i = 0; i < selectMedicineList.size(); i++) {
                    products.add((selectMedicineList.get(i)));
                }
                startActivity(RpDetailActivity.getIntent(this, products, ChuFangDataManager.getInstance().getDiseaseList(), consumerId, null, null, true, true));
                finish();
            } else if (isFromRpDetailFragment) {
                Intent intent = new Intent(this, RpDetailActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an instance of the target already in the
                // back stack instead of stacking a new one; no extras are sent, since the
                // selection is held in ChuFangDataManager.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else if (isFromReceipDetailPage) {
                Intent intent = new Intent(this, CommonUseRecipeDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else if (isAddRecipe) {
                Intent intent = new Intent(this, RecipeAddActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}
