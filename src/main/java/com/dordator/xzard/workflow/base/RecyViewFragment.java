/*
 * Fragment version of the paged list base. The root view is inflated from mainLayoutId, which by
 * default holds a swipe layout and a list. onViewCreated then finds views, runs initData, builds
 * the list and wires the listeners. Requests and results follow the same flow as the activity
 * version, with these differences: dataChange receives the page data, a throwable hook runs first
 * on errors, refresh is public, and isSkeletonType can keep the adapter off the list.
 */
package com.dordator.xzard.workflow.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：recyclerView基类。
 */
public abstract class RecyViewFragment<T> extends StyleFragment {
    protected SwipeRefreshLayout srl_view;
    protected RecyclerView rec_view;
    protected int page = 1;
    protected int pageSize = 10;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Holds the inflated root view for subclasses; it is set in onCreateView.
     */
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(mainLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters for the same reason as in the activity base: the views are found
        // first, then the adapter is built, then the listeners that need both are attached.
        initView(view);
        initData();
        initRecyclerView();
        setRefreshAndLoadMoreListener();
    }


    protected int mainLayoutId() {
        return R.layout.include_swip_rec;
    }


    /**
     * This method is private here, so subclasses cannot replace the listener wiring.
     */
    private void setRefreshAndLoadMoreListener() {
        if (srl_view != null && adapter != null) {
            srl_view.setOnRefreshListener(() -> {
                adapter.setEnableLoadMore(false); //--- 禁止load More
                page = 1;
                disposable.add(createDataDb());
            });
            adapter.setOnLoadMoreListener(() -> {
                if (srl_view != null) {
                    srl_view.setEnabled(false);    //--- 加载更多时禁用下拉刷新
                }
                disposable.add(createDataDb());
            },rec_view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isResumeRefresh()){
            // This runs on every resume, including the first one after the view is created.
            refresh();
        }
    }
    /**
     * This method is public so that a host can trigger a reload. It does nothing without a swipe
     * layout.
     */
    public void refresh() {
        if (srl_view == null){
            return;
        }
        page = 1;
        srl_view.setRefreshing(true);
        disposable.add(createDataDb());
    }

    /**
     * --- 订阅数据源并处理结果
     **/
    protected Disposable createDataDb() {
        return createDataOb()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer(), throwable -> {
                    // The subclass hook runs before the swipe and load-more state is restored.
                    throwable();
                    if (srl_view != null) {
                        srl_view.setEnabled(true);
                        srl_view.setRefreshing(false);
                    }
                    adapter.loadMoreFail(); //--- 加载更多失败，可点击重试
                    throwable.printStackTrace();
                });
    }

    protected Consumer<Response<ListData<T>>> consumer() {
        return response -> {
            //--- 恢复下拉刷新
            if (srl_view != null) {
                srl_view.setEnabled(true);
                srl_view.setRefreshing(false);
            }
            adapter.loadMoreComplete();
            // This hook receives the data even when it is null or its list is empty.
            dataChangeBefore( response.data);
            if (response.data != null && response.data.list != null && !response.data.list.isEmpty()) { //--- 不为空
                if (page == 1) {  //---重刷
                    adapter.setNewData(response.data.list);
                } else {      //--- 上拉加载
                    adapter.addData(response.data.list);
                }
                // Runs only for a non-empty page, before page is advanced, so page still holds the
                // number of the page just shown.
                dataChange(response.data);
                // Example: page 1 replaces the list and becomes 2. The next load-more appends and
                // page becomes 3.
                page++;  //---必须写在上面代码的后面
                // Example: with total 25 and pages of 10, 20 items keep load-more on, and 25 items
                // turn it off.
                if (adapter.getData().size() == response.data.total) {//--- 全部加载完毕，后面不能加载数据了
                    adapter.setEnableLoadMore(false); //--- 禁止load More
                } else {
                    adapter.setEnableLoadMore(true);
                }
            } else {//--- 数据为空
                // An empty first page clears the list. An empty later page keeps the shown items,
                // and page is not advanced.
                if (page == 1) {  //---重刷
                    adapter.setNewData(null);
                }
                adapter.setEnableLoadMore(false); //--- 禁止load More
            }
        };
    }
    /** 请求出错时回调 **/
    protected void throwable () {

    }

    protected void initData() {
    }

    protected void initView(View view) {
        if (view == null){
            return;
        }
        srl_view = view.findViewById(R.id.srl_view);
        rec_view = view.findViewById(R.id.rec_view);
        if (srl_view != null) {
            // The refresh spinner cycles through these three colours.
            srl_view.setColorSchemeResources(R.color.color_29c587, R.color.color_00a8ec, R.color.pink_ea553a);
        }
    }
    protected void initRecyclerView() {
        if (rec_view == null) {
            return;
        }
        // A null manager skips the rest of setup, so adapter stays null and no listeners are
        // attached.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        rec_view.setLayoutManager(layoutManager);
        addItemDecoration();
        adapter = getAdapter();
        if (adapter != null) {
            addHeadView();     //---添加头布局
            addEmptyView();
            // When skeleton mode is on, the adapter is filled but not attached here. The subclass
            // must set it on rec_view for loaded data to show.
            if (!isSkeletonType()) {
                rec_view.setAdapter(adapter);
            }
        }
    }

    /**--- 添加空数据展示的布局 **/
    protected void addEmptyView() {
        if(!isAddEmptyView()){
            return;
        }
        if (adapter != null && rec_view != null && adapter.getEmptyViewCount() == 0) {
            // Inflates the empty view with the inherited mActivity as its context.
            View emptyView = LayoutInflater.from(mActivity).inflate(getEmptyViewLayoutId(), null);
            initEmptyView(emptyView); //--- 初始化emptyView
            adapter.setEmptyView(emptyView);
        }
    }

    protected void initEmptyView(View emptyView) {
        if (emptyView == null){
            return;
        }
        ImageView imageView = emptyView.findViewById(R.id.imageView31);
        TextView textView = emptyView.findViewById(R.id.textView78);
        // Both ids must exist in the empty layout; otherwise the deal hooks are skipped.
        if (imageView == null || textView == null) {
            return;
        }
        dealEmptyImageView(imageView);
        dealEmptyTextView(textView);
    }
    /**---
     * 获取空自定义布局
     **/
    protected int getEmptyViewLayoutId() {
        return R.layout.base_empty_view;
    }

    protected void addItemDecoration() {
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        // This returns null when the fragment is not attached, which stops initRecyclerView early.
        if (getActivity() == null){
            return null;
        }
        return new LinearLayoutManager(getActivity());
    }

    /**---
     *  添加头布局
     **/
    protected void addHeadView() {
    }

    /**
     * Called for every refresh, load-more and resume refresh. The consumer treats the emitted
     * response as page number page.
     */
    protected abstract Observable<Response<ListData<T>>> createDataOb();

    /**--- 数据发生改变 **/
    protected void dataChange(ListData<T> dataListData) {

    }
    /**--- 数据发生改变之前 **/
    protected void dataChangeBefore(ListData<T> dataListData) {

    }


    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    /**--- 是否有空布局 **/
    protected boolean isAddEmptyView() {
        return false;
    }
    /** 是否需要是自动更新数据 **/
    protected boolean isResumeRefresh () {
        return true;
    }

    /**--- 是否用骨架屏加载：是则adapter不直接设给rec_view，由子类的骨架屏显示后换上 **/
    protected boolean isSkeletonType() {
        // The default attaches the adapter to rec_view directly in initRecyclerView.
        return false;
    }
    /**---
     * 处理空数据展示的图片
     **/
    protected void dealEmptyImageView(ImageView imageView) {

    }

    /**---
     * 处理空数据展示的文字
     **/
    protected void dealEmptyTextView(TextView textView) {

    }
}
