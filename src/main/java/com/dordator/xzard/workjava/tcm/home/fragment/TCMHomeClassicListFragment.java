/*
 * Shows a searchable, paged list of classic prescriptions, filtered by a category picked from a
 * second list, with layout details set by the integer "type" argument. onCreateView binds the
 * views and reads the argument. onViewCreated then builds both adapters before it wires up search,
 * pull-to-refresh and load-more, and it ends by loading the categories, whose result starts the
 * first prescription request. Each reload path updates the shared page, classicValue and searchKey
 * fields and calls loadClassicListData, where requestSerial lets only the newest response change
 * the list.
 */
package com.dordator.xzard.workjava.tcm.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMClassicPrescription;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMDrugTypeBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.home.AllPrescriptionListActivity;
import com.dordator.xzard.workjava.tcm.home.TCMClassicDetailActivity;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMClassicTypeAdapter;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMHomeClassicListAdapter;
import com.dordator.xzard.workjava.tcm.home.dialog.TCMDrugInfoDialog;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.ArrayList;
import java.util.List;

public class TCMHomeClassicListFragment extends StyleFragment {

    private EditText searchViewEditText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView classisRecyclerView;
    private LinearLayout searchViewLayout;
    private RecyclerView classisTypeRecyclerView;
    private TCMClassicTypeAdapter typeAdapter;
    private TCMHomeClassicListAdapter classicListAdapter;
    private String searchKey;
    private View topMarginEmptyView;
    /**
     * Read from the arguments in onCreateView and left at 0 when there are none; 1 or 2 shows the
     * top margin view, and 1 or 3 sets the boolean passed to the list adapter.
     */
    private int type;

    /**
     * One-based page of the latest list request; search, refresh and category changes reset it to
     * 1, load-more increments it, and a failed later page decrements it again.
     */
    private int page = 1;
    /**
     * Category value sent with every list request; it is updated only when categories load (or
     * fail to load) or when a category row is clicked.
     */
    private String classicValue = null;
    /**
     * Incremented by every list request, and each callback compares it with the serial it captured
     * so that responses from superseded requests, such as a slow reply for a previously selected
     * category, are ignored.
     */
    private int requestSerial;

    /**
     * The type goes into the arguments bundle rather than a field so that it is restored when the
     * fragment manager recreates the fragment.
     */
    public static TCMHomeClassicListFragment getInstance(int type) {
        TCMHomeClassicListFragment fragment = new TCMHomeClassicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tcm_home_classis_list_fragment, container, false);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Must run here because every init method called from onViewCreated reads these view
        // fields.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTypeRecyclerView();
        // The prescription adapter has to exist before setRefreshAndLoadMore, which attaches its
        // load-more listener to classicListAdapter.
        initClassicRecyclerView();
        setSearchView();
        setRefreshAndLoadMore();
        // Runs last so that both adapters are ready when the network callback fills them.
        loadTypeData();
    }

    private void initView(View rootView) {
        searchViewEditText = rootView.findViewById(R.id.search_et);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        classisRecyclerView = rootView.findViewById(R.id.refresh_recyclerView);
        classisTypeRecyclerView = rootView.findViewById(R.id.drug_type_recyclerView);
        searchViewLayout = rootView.findViewById(R.id.search_layout);
        topMarginEmptyView = rootView.findViewById(R.id.top_margin_view);
    }

    private void setSearchView() {
        ViewUitls.setViewVisible(topMarginEmptyView,type==2||type==1);

        // A new search keeps the current category and restarts at page 1; the stored searchKey is
        // then also sent by later refresh, load-more and category requests.
        autoDoSearchSoftInput("搜索经典方名称", searchViewEditText, mActivity, new SingleClickListener() {
            @Override
            public void singleClick(String searchKeyStr) {
                searchKey = searchKeyStr;
                page = 1;
                loadClassicListData(classicValue);
            }
        });
    }

    private void setRefreshAndLoadMore() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 responses replace the list and stop the refresh spinner.
                page = 1;
                loadClassicListData(classicValue);
            }
        });

        classicListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request; if it fails, onFailure steps back,
                // so after page 2 loads and page 3 fails, the next load-more asks for page 3
                // again.
                page++;
                loadClassicListData(classicValue);
            }
        },classisRecyclerView);
    }

    private void initClassicRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        classisRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts with an empty list that setNewData or addData fills once responses arrive.
        classicListAdapter = new TCMHomeClassicListAdapter(getContext(), R.layout.tcm_classic_list_item_layout, new ArrayList<>(),type==1||type==3);
        View emptyView = initEmptyView();
        classicListAdapter.setEmptyView(emptyView);
        classisRecyclerView.setAdapter(classicListAdapter);

        classicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Nothing to dispatch without a clicked child view.
                if(view == null){
                    return;
                }
                // Opens the herb dialog for this row; drugs chosen there are forwarded only when
                // the host activity is AllPrescriptionListActivity and are dropped otherwise.
                if(view.getId()==R.id.tv_see_all){
                    TCMDrugInfoDialog dialog =  TCMDrugInfoDialog.getInstance(classicListAdapter.getData().get(position).getTcmHerbs());
                    dialog.setCallBackListener(new TCMDrugInfoDialog.CallBack(){
                        @Override
                        public void setDrugResult(List<TCMDrugBean> drugBeanList) {
                            if(getActivity() instanceof AllPrescriptionListActivity){
                                ((AllPrescriptionListActivity)getActivity()).sendDrug(drugBeanList);
                            }
                        }
                    });
                    // The child fragment manager ties the dialog's lifetime to this fragment.
                    dialog.show(getChildFragmentManager(), "dialog");
                }else if(view.getId()==R.id.content){
                    // A tap on the row body opens the detail screen for this prescription's id.
                    Intent intent = TCMClassicDetailActivity.getIntent(mActivity,classicListAdapter.getData().get(position).getTcmClassicPrescriptionId());
                    startActivity(intent);
                }
            }
        });
    }

    private View initEmptyView() {
        // Inflated without a parent because the adapter attaches it as its empty view.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.base_empty_view, null);
        ImageView iv = view.findViewById(R.id.imageView31);
        iv.setImageResource(R.mipmap.tcm_no_data_icon);
        return view;
    }

    private void initTypeRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        classisTypeRecyclerView.setLayoutManager(linearLayoutManager);
        typeAdapter = new TCMClassicTypeAdapter(R.layout.tcm_classic_type_item_layout, new ArrayList<>());
        // Marks the first row as selected, which is the prepended "全部" entry once the categories
        // load.
        typeAdapter.setCurrentSelectPosition(0);
        classisTypeRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reloads from page 1 with the clicked category; the full notify then redraws both
                // the old and the new highlighted rows.
                classicValue = typeAdapter.getData().get(position).getDictValue();
                page=1;
                loadClassicListData(classicValue);
                typeAdapter.setCurrentSelectPosition(position);
                typeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadTypeData() {
        DataRepository.getInstance()
                .getTCMDrugType("classic_type")
                .subscribeOn((Platform.getIOSchedule()))
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<List<TCMDrugTypeBean>>() {
                    @Override
                    public void onSuccess(List<TCMDrugTypeBean> tcmDrugTypeBeans, String msg) {
                        // With a null or empty category list, nothing further happens and no
                        // prescription request is sent.
                        if(tcmDrugTypeBeans!=null&&tcmDrugTypeBeans.size()!=0){
                            List<TCMDrugTypeBean> newData = new ArrayList<>();
                            // A synthetic first entry with only its label set, so the initial
                            // selection at position 0 and the first request both use it.
                            TCMDrugTypeBean checkBean = new TCMDrugTypeBean();
                            checkBean.setDictLabel("全部");
                            newData.add(checkBean);
                            newData.addAll(tcmDrugTypeBeans);
                            typeAdapter.setNewData(newData);
                            // Index 0 is always the synthetic entry, so the first request uses
                            // whatever value a fresh TCMDrugTypeBean carries.
                            classicValue = newData.get(0).getDictValue();
                            page =1;
                            loadClassicListData(classicValue);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        // On failure the list is still requested, using the same value that the
                        // synthetic first entry would carry.
                        classicValue = new TCMDrugTypeBean().getDictValue();
                        page = 1;
                        loadClassicListData(classicValue);
                    }
                });
    }

    private void loadClassicListData(String classicType) {
        // Captured because the page field can change before the response arrives; a page 1 refresh
        // followed by a load-more moves page to 2, yet that refresh response must still replace
        // the list.
        final int requestPage = page;
        final int serial = ++requestSerial;
        DataRepository.getInstance()
                .getTCMClassicPrescription("classic",classicType,searchKey,page)
                .subscribeOn((Platform.getIOSchedule()))
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ListData<TCMClassicPrescription>>() {
                    @Override
                    public void onSuccess(ListData<TCMClassicPrescription> tcmClassicPrescriptionListData, String msg) {
                        // Stale responses return before touching the spinner or adapter; the newer
                        // request's callback handles both.
                        if(serial!=requestSerial){
                            return;
                        }
                        if(tcmClassicPrescriptionListData!=null&&tcmClassicPrescriptionListData.list!=null&&tcmClassicPrescriptionListData.list.size()!=0){
                            if(requestPage==1){
                                swipeRefreshLayout.setRefreshing(false);
                                // Page 1 replaces the contents, so a refresh or a new filter drops
                                // the rows from earlier pages.
                                classicListAdapter.setNewData(tcmClassicPrescriptionListData.list);
                            }else {
                                classicListAdapter.addData(tcmClassicPrescriptionListData.list);
                            }
                            // Ends the loading footer and allows further load-more after a
                            // non-empty page.
                            classicListAdapter.loadMoreComplete();
                            classicListAdapter.setEnableLoadMore(true);
                        }else {
                            if(requestPage==1){
                                swipeRefreshLayout.setRefreshing(false);
                                // An empty first page clears the list so that the empty view
                                // shows.
                                classicListAdapter.setNewData(null);
                            }
                            // Any empty page turns load-more off, so scrolling to the end stops
                            // requesting pages until the next reset re-enables it.
                            classicListAdapter.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                        if(serial!=requestSerial){
                            return;
                        }
                        // Stops the spinner on every current failure; after a failed page 1 the
                        // rows already shown stay as they were.
                        swipeRefreshLayout.setRefreshing(false);
                        if(requestPage>1){
                            page--;
                            // Shows the adapter's failure footer for the page that was just rolled
                            // back.
                            classicListAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
