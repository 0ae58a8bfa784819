/*
 * Lets the user pick a hospital and hands the tapped entry back to the caller through setResult.
 * It loads a two-level district tree for a bottom-sheet picker and takes one device location fix
 * to choose a district. It then pages hospital results for that district into a list. The field
 * location is shared state: the picker, the location callback, parseBeans, parseChildBeansIndex
 * and updateLocation write it, while refresh, load-more, fetchHospital callers and the
 * typed-search stream read it. pageNum is reset to 1 by each new query, raised by load-more and
 * lowered by onFetchFailed, and fetchHospital uses it to decide between replacing and appending
 * list data.
 */
package com.dordator.xzard.workflow.approve.first.adapter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.library.doubletoggle.BaseBean;
import com.library.doubletoggle.DoubleToggleView;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.FirstAddress;
import com.dordator.xzard.data.models.Hospital;
import com.dordator.xzard.data.models.HospitalBean;
import com.dordator.xzard.data.models.Item;
import com.dordator.xzard.data.models.QueryHospitalRequest;
import com.dordator.xzard.data.models.SecondAddress;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.FixedHeightBottomDialog;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 查询医院页面
 */
public class QueryHospitalActivity extends StyleActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Serves both as the log tag and as the Intent extra key under which the chosen Hospital is
     * returned, so a caller reading the result must use this same constant.
     */
    public static final String TAG = "QueryHospitalPageSize";
    private HospitalAdapter mAdapter;
    @BindView(R.id.search_et)
    EditText searchEt;
    private String searchText;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.total_empty_view)
    LinearLayout emptyTotalView;
    @BindView(R.id.empty_view)
    TextView empty_view;
    private RecyclerView recyclerView;
    /**
     * 1-based page index sent with every hospital request; page 1 means a fresh list, higher
     * values append.
     */
    private int pageNum = 1;
    //所有数据
    List<FirstAddress> dataSource;
    /**
     * Assigned in loadAllDistrictsData, which onCreate runs before any picker, refresh or location
     * path can call fetchHospital.
     */
    private DataSource dataRepo;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Adcode of the last successful location fix.
     */
    private String locationcode;
    /**
     * The code passes a district code as the first Item argument and a label as the second;
     * getName() is sent as the request district and getValue() is shown in the city view. It stays
     * null until the district list loads or a location fix arrives.
     */
    private Item location;
    private TextView city;//当前所在城市
    /**
     * Top-level picker entries built by parseBeans; null until the district load succeeds.
     */
    private ArrayList<BaseBean> firstData;
    /**
     * Second-level entries of the first top-level entry, or a single "未知" placeholder when the
     * tree is empty.
     */
    ArrayList<BaseBean> secondData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("选择医院");
        city = findViewById(R.id.city);
        initRecyclerView();
        initRefreshAndLoadMore();
        // The load is asynchronous, so a picker opened before it finishes receives null first and
        // second lists.
        loadAllDistrictsData();
        //点击城市弹出地区选择
        city.setOnClickListener(view -> {
                    if (ClickUtils.isNormalClick()) {
                        FixedHeightBottomDialog bottomDailog = new FixedHeightBottomDialog(QueryHospitalActivity.this);
                        DoubleToggleView toggleView = bottomDailog.getToggleView();
                        toggleView.setFirstDatas(firstData);
                        toggleView.setSecondDatas(secondData);
                        toggleView.initListData();
                        toggleView.setListener(new DoubleToggleView.ToggleClick() {
                            // Starts as a copy of the default second level, so a second-column tap
                            // before any first-column tap picks from the first entry's children;
                            // firstClick replaces it.
                            List secondList = secondData == null ? new ArrayList() : new ArrayList(secondData);

                            @Override
                            public void firstClick(int position) {
                                // The bounds check also covers dataSource still being null because
                                // the district load has not succeeded.
                                if (dataSource != null && position <= dataSource.size() - 1) {
                                    FirstAddress first = dataSource.get(position);
                                    // Returns the tapped province's children; location is only
                                    // set here when none is known yet.
                                    secondList = parseChildBeansIndex(first);
                                    toggleView.refreshList(new ArrayList<>(secondList));
                                }
                            }

                            @Override
                            public void secondClick(int position) {
                                // A tap outside the current list only closes the dialog and leaves
                                // location unchanged.
                                if (secondList == null || position < 0 || position > secondList.size() - 1) {
                                    bottomDailog.dismiss();
                                    return;
                                }

                                // Passing false makes updateLocation refresh the city label and
                                // restart paging from page 1.
                                updateLocation((Item) secondList.get(position), false);
                                bottomDailog.dismiss();
                            }


                        });
                        bottomDailog.show();
                    }
                });
        UiUtils.doOnEditTextChange(searchEt, (keyWord) -> searchText = keyWord);
        initSearchEdit();
        // Location is started only when both permissions are held; otherwise they are requested
        // with code 136 and initlocation runs from onPermissionsGranted.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.d(TAG, "not has permission,so to request permission");
            EasyPermissions.requestPermissions(this, "打开定位获取附近医院", 136, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            Log.d(TAG, "has permission");
            initlocation();
        }
    }

    @OnClick(R.id.home)
    void clickHome() {
        onBackPressed();
    }

    private void loadAllDistrictsData() {
        dataRepo = DataRepository.getInstance();

        ViewUtils.showOrHideProgressView(this, true);
        dataRepo.getAllDistricts()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<List<FirstAddress>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription in the disposable collection lets it be
                        // disposed together with the activity's other subscriptions.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<List<FirstAddress>> response) {
                        ViewUtils.showOrHideProgressView(QueryHospitalActivity.this, false);
                        // Status 0 is success; on any other status dataSource stays null, so
                        // firstClick ignores taps.
                        if (response.status == 0) {
                            dataSource = response.data;
                            // Fills the picker lists and may seed a default location, but does not
                            // fetch hospitals by itself.
                            parseBeans(response.data);
                        } else
                            ErrorUtils.toastError(response.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(QueryHospitalActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void initRecyclerView() {
        mAdapter = new HospitalAdapter(R.layout.item_hospital_view, new ArrayList<>());
        recyclerView = findViewById(R.id.query_hospital);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds Hospital records, so the cast recovers the tapped one, which
                // is returned under TAG before the activity finishes.
                Hospital bean = (Hospital) mAdapter.getData().get(position);
                if (bean == null)
                    return;
                Intent intent = new Intent();
                intent.putExtra(TAG, bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initRefreshAndLoadMore() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1; with no location known yet it just stops
                // the spinner and fetches nothing.
                pageNum = 1;
                Log.i(TAG, "onRefresh");
                if (location == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                fetchHospital(location.getName(), location.getValue());
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, and onFetchFailed steps it back on
                // failure, so a failed page 2 leaves pageNum at 1 and the next load-more asks for
                // page 2 again.
                pageNum++;
                Log.i(TAG, "onLoadMoreRequested");
                fetchHospital(location.getName(), location.getValue());
            }
        }, recyclerView);
    }

    /**
     * Builds the no-results message in three coloured runs: a grey prefix, the keyword in a darker
     * colour and a grey suffix; for a 3-character keyword the middle span covers exactly the 3
     * characters just appended.
     */
    private void setEmptyText(String content) {
        SpannableStringBuilder s = new SpannableStringBuilder();
        s.append("找不到任何与“");
        s.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.append(content);
        s.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_333333)), s.length() - content.length(), s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.append("”匹配的内容，请尝试修改关键字（或联系客服添加医院).");
        s.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), s.length() - 27, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        empty_view.setText(s);
    }

    private void initlocation() {
        try {
            // The privacy calls are made before the client is built; any exception from them or
            // from client setup is caught below and only logged.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            mLocationClient = new AMapLocationClient(this.getApplicationContext());
            if (null == mLocationClient)
                return;
            // A failed fix is only logged and leaves the current location as it is.
            mLocationClient.setLocationListener((aMapLocation) -> {
                if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    Log.i(TAG, "location failed:: " + (aMapLocation == null ? null : aMapLocation.getErrorInfo()));
                    return;
                }
                locationcode = aMapLocation.getAdCode();
                // A successful fix replaces whatever default the picker data set, then
                // updateLocation shows the city and fetches page 1.
                location = new Item(locationcode, aMapLocation.getCity());
                Log.i(TAG, "current location:: " + location.getValue());
                Log.i(TAG, "getErrorInfo:: " + aMapLocation.getErrorInfo());
                Log.i(TAG, "getErrorCode:: " + aMapLocation.getErrorCode());
                updateLocation(location, false);
            });
            mLocationOption = new AMapLocationClientOption();
            // Requests a single high-accuracy fix rather than continuous updates.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            Log.i(TAG, "location error:: " + e.toString());
        }
    }

    /**
     * 更新当前地址
     */
    final void updateLocation(Item data, boolean isSearch) {
        Log.i(TAG, "updateLocation");
        location = data;
        if (!isSearch)
            city.setText(data.getValue());
        pageNum = 1;
        fetchHospital(location.getName(), location.getValue());
    }

    private void initSearchEdit() {
        Log.i(TAG, "initSearchEdit, searchEt is focus:: " + searchEt.isFocused());
        // skip(1) drops the value textChanges emits on subscription, and debounce waits for 500 ms
        // of quiet typing; only text typed while the field has focus triggers a query.
        disposable.add(RxTextView.textChanges(searchEt)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence s) throws Exception {
                        boolean isFocus = searchEt.isFocused();
                        Log.i(TAG, "test:: isFocus:: " + isFocus);
                        return isFocus;
                    }
                })
                .observeOn(Schedulers.io())
                .switchMapSingle((CharSequence s) -> {
                    QueryHospitalRequest request = new QueryHospitalRequest();
                    request.setDistrict(TextUtils.isEmpty(location.getName()) ? null : location.getName());
                    if (s != null)
                        request.setQueryKey(s.toString());
                    pageNum = 1;
                    request.setPageNum(pageNum);
                    Log.i(TAG, "edit search in city " + location.getValue() + " key word:: " + request.getQueryKey());
                    return DataRepository.getInstance().getHospitals(request);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((e) -> ErrorUtils.doOnError(e))
                .retry()
                .subscribe((response) -> {
                    ViewUtils.showOrHideProgressView(QueryHospitalActivity.this, false);
                    if (response.status == 0) {
                        // A search result replaces the whole list or shows the empty view; it does
                        // not change load-more state.
                        boolean isEmpty = response.data == null || ((HospitalBean) response.data).getRecordList() == null || ((HospitalBean) response.data).getRecordList().size() == 0;
                        if (isEmpty) {
                            ViewUitls.setViewVisible(recyclerView,false);
                            setEmptyText(searchEt.getText().toString());
                            ViewUitls.setViewVisible(emptyTotalView,true);
                        } else {
                            ViewUitls.setViewVisible(recyclerView,true);
                            ViewUitls.setViewVisible(emptyTotalView,false);
                            mAdapter.setNewData(((HospitalBean) response.getData()).getRecordList());
                        }
                    } else
                        ErrorUtils.toastError(response.message);
                }, (e) -> ErrorUtils.doOnError(e)));
    }

    /**
     * 通过区县获取医院
     */
    private void fetchHospital(String district, String keyWord) {
        // Combines the current search text, the district and pageNum into one request; an empty
        // search text leaves the query key unset.
        QueryHospitalRequest request = new QueryHospitalRequest();
        String searchValue = searchEt.getText().toString();
        if (!TextUtils.isEmpty(searchValue))
            request.setQueryKey(searchValue);
        request.setDistrict(district);
        request.setPageNum(pageNum);
        Log.i(TAG, "fetchHospital,name:: " + district + " value:: " + keyWord+"   searchValue:: "+searchValue+" pageNum:: "+pageNum);
        dataRepo.getHospitals(request)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<HospitalBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<HospitalBean> response) {
                        if (response.status == 0) {
                            boolean isEmpty = response.data == null || response.data.getRecordList() == null || response.data.getRecordList().size() == 0;
                            if (isEmpty) {
                                //只有第一页才写空数据
                                if (pageNum == 1) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    mAdapter.setNewData(new ArrayList<>());
                                    ViewUitls.setViewVisible(emptyTotalView,true);
                                    ViewUitls.setViewVisible(recyclerView,false);
                                } else {
                                    ViewUitls.setViewVisible(emptyTotalView,false);
                                    ViewUitls.setViewVisible(recyclerView,true);
                                }
                                // An empty page ends paging: load-more stays off until a later
                                // non-empty result re-enables it. For example, if page 3 is empty
                                // the list keeps pages 1 and 2.
                                mAdapter.loadMoreComplete();
                                mAdapter.setEnableLoadMore(false);
                            } else {
                                ViewUitls.setViewVisible(emptyTotalView,false);
                                ViewUitls.setViewVisible(recyclerView,true);
                                // Page 1 replaces the data and stops the refresh spinner; later
                                // pages are appended.
                                if (pageNum == 1) {
                                    Log.i(TAG, "setNewData");
                                    swipeRefreshLayout.setRefreshing(false);
                                    mAdapter.setNewData(response.getData().getRecordList());
                                } else {
                                    Log.i(TAG, "addData");
                                    mAdapter.addData(response.getData().getRecordList());
                                }
                                mAdapter.loadMoreComplete();
                                mAdapter.setEnableLoadMore(true);

                            }
                        } else {

                            ErrorUtils.toastError(response.message);
                            // A non-zero status is handled like a transport error so pageNum and
                            // the load-more footer are rolled back.
                            onFetchFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.doOnError(e);
                        onFetchFailed();
                    }
                });
    }

    /**
     * Stops the refresh spinner and, for pages above 1, undoes the load-more increment; a failed
     * page 3 sets pageNum to 2 and shows the load-more retry state.
     */
    private void onFetchFailed() {
        swipeRefreshLayout.setRefreshing(false);
        if (pageNum > 1) {
            pageNum--;
            mAdapter.loadMoreFail();
        }
    }


    /**
     * 解析以及默认地址
     */
    private void parseBeans(List<FirstAddress> firstAddresses) {
        // Each top-level address becomes a picker item.
        firstData = new ArrayList<>();
        for (FirstAddress firstAddress : firstAddresses) {
            BaseBean baseBean = new Item(firstAddress.getValue(), firstAddress.getLabel());
            firstData.add(baseBean);
        }
        if (firstData.size() == 0) {
            secondData = new ArrayList<>();
            // With no top-level entries, the "未知" placeholder with an empty code becomes both the
            // only second-level item and the current location.
            location = new Item("", "未知");
            secondData.add(location);
        } else {
            // The first top-level entry's children form the default second column, and
            // parseChildBeansIndex may also seed location from them.
            FirstAddress first = firstAddresses.get(0);
            List<BaseBean> beans = parseChildBeansIndex(first);
            if (secondData == null)
                secondData = new ArrayList<>();
            secondData.addAll(beans);
        }

    }

    /**
     * 解析出下一级数据对象 同时也解析出当前默认的地址
     */
    final List<BaseBean> parseChildBeansIndex(FirstAddress firstAddress) {
        // An entry with children yields one item per child, and the first child is the default
        // location if none is set, so three children give three items. An entry without children
        // is offered as its own single item.
        List<BaseBean> beans = new ArrayList<>();
        SecondAddress[] children = firstAddress.getChildren();
        if (children != null && children.length != 0) {
            for (SecondAddress second : children) {
                BaseBean baseBean = new Item(second.getValue(), second.getLabel());
                beans.add(baseBean);
            }
            if (location == null)
                location = (Item) beans.get(0);
        } else {
            Item item = new Item(firstAddress.getValue(), firstAddress.getLabel());
            if (location == null)
                location = item;
            beans.add(item);
        }
        return beans;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.i(TAG, "onPermissionsGranted");
        // Starts the one-shot location request once permission is granted.
        initlocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the settings dialog; otherwise the district can still be
        // chosen through the picker.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            new AppSettingsDialog.Builder(this).build().show();
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the location client before the activity goes away, then drops the
        // reference.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
