/*
 * Shows a vertical list of live rooms that TCVideoListMgr fetches page by page, with
 * pull-to-refresh going back to the first page and the adapter's load-more moving to the next one.
 * View creation, the swipe gesture and the "refresh_live_list_data" local broadcast each turn
 * load-more off, set page to 1 and call loadListData. The fetch callback replaces the rows for
 * page 1 and appends them for later pages. Then loadDataResult or loadEmptyData stops the spinner,
 * completes load-more and turns the swipe gesture back on. The broadcast receiver is registered in
 * onCreateView and unregistered in onDestroyView.
 */
package com.dordator.xzard.workjava.zhibo.fragmentUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.zhibo.adapter.WatchLiveListAdapter;
import com.dordator.xzard.workjava.zhibo.videolist.TCVideoListMgr;

import java.util.ArrayList;
import java.util.List;

public class WatchLiveFragment extends StyleFragment {

    private static final String TAG = WatchLiveFragment.class.getSimpleName();


    private RecyclerView        recyclerView;
    private WatchLiveListAdapter adapter;
    /**
     * Stored in onAttach; the same instance is used to register and unregister the broadcast
     * receiver, so both calls reach the same LocalBroadcastManager.
     */
    private Context context;
    private List<RoomInfo> watchLiveBeanList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Index of the last accepted row click; onRequestPermissionsResult reads the adapter row at
     * this index for request code 100.
     */
    int currentClickItemPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.watch_live_fragment_layout, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_29c587,R.color.color_00a8ec,R.color.pink_ea553a);
        // Must run before the next two lines, because the adapter they use is created inside
        // initRecyclerView.
        initRecyclerView();
        // Load-more stays off until the first page arrives; loadDataResult turns it on only after
        // a non-empty page.
        adapter.setEnableLoadMore(false);
        setRefreshAndLoadMore();
        page = 1;
        loadListData();

        //訂閱刷新更多接口
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_live_list_data");
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshListBroadcast, intentFilter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Lets other components refresh the list. It does the same reset as pull-to-refresh but never
     * starts the refresh spinner itself.
     */
    private BroadcastReceiver refreshListBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.setEnableLoadMore(false);
            page = 1;
            loadListData();
        }
    };


    /**
     * 設置 刷新和加載更多的監聽器
     */
    private void setRefreshAndLoadMore() {
        if (swipeRefreshLayout == null || recyclerView == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setEnableLoadMore(false);
                page = 1;
                loadListData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is advanced before the fetch, and the fetch keeps that value, so the callback
                // sees the new page. Pull-to-refresh stays off until loadDataResult or loadEmptyData
                // turns it back on, so a reset to page 1 cannot start mid-page.
                page++;
                swipeRefreshLayout.setEnabled(false);
                loadListData();
            }
        }, recyclerView);
    }

    int page = 1;

    /**
     * 加载列表數據
     */
    private void loadListData() {
        // The page is captured so the callback works with the page it asked for even if page
        // changes before the answer. For example, if load-more sets page to 3 and a broadcast
        // resets it to 1, the reply for 3 still appends and passes 3 onward.
        final int requestPage = page;
        TCVideoListMgr.getInstance().fetchLiveList(getContext(), requestPage, new TCVideoListMgr.Listener() {

            @Override
            public void onVideoList(int iErrCode, ArrayList<RoomInfo> videoInfos, boolean isFinished) {
                // Error code 2 shows the empty view and turns load-more off but keeps the rows
                // already loaded.
                if (iErrCode == 2) {
                    addEmptyView();
                    loadDataResult(false, requestPage);
                    return;
                }
                // A null or empty list ends paging; on page 1 loadEmptyData also clears the rows
                // so the empty view can show.
                if (videoInfos == null || videoInfos.size() == 0) {
                    addEmptyView();
                    loadEmptyData(requestPage);
                } else {
                    if (requestPage == 1) {
                       adapter.setNewData(videoInfos);
                    } else {
                        adapter.addData(videoInfos);
                    }
                    // Any non-empty page turns load-more back on, so paging ends only when a later
                    // page comes back empty or with code 2.
                    loadDataResult(true, requestPage);
                }
            }
        });

    }

    /**
     * 显示 数据结果
     *
     * @param isHasMoreData
     * @param page
     */
    private void loadDataResult(boolean isHasMoreData, int page) {
        // Only a first-page load can have a visible spinner, so only page 1 stops it; for page 1,
        // setRefreshing(false) does nothing when no spinner is showing.
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(false);    //加载为首页就要停止刷新转圈转圈圈、
        }
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(isHasMoreData);
        // Turns pull-to-refresh back on after onLoadMoreRequested turned it off.
        swipeRefreshLayout.setEnabled(true);
    }


    /**
     * 沒有數據
     *
     * @param page
     */
    private void loadEmptyData(int page) {
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(false);    //加载为首页就要停止刷新转圈转圈圈、
        }
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(false);
        swipeRefreshLayout.setEnabled(true);
        // Rows from earlier pages stay when a later page is empty; only an empty first page clears
        // the list.
        if (adapter != null && page == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshListBroadcast);
    }

    /**
     * 查空数据的页面
     */
    private void addEmptyView() {
        if (adapter != null && recyclerView != null) {
            // The empty view is inflated once; later calls keep the existing one.
            if (adapter.getEmptyViewCount() == 0) {
                // The view is inflated against recyclerView for layout parameters but not
                // attached; the adapter shows it when it has no data.
                View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.base_empty_view, recyclerView, false);
                // When Apphelper.isTCM() returns true, the image in imageView31 is swapped for
                // tcm_no_data_icon.
                if (Apphelper.isTCM()) {
                    ImageView imageView = emptyView.findViewById(R.id.imageView31);
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.tcm_no_data_icon);
                    }
                }
                adapter.setEmptyView(emptyView);
           }
        }
    }


    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts on watchLiveBeanList, which is empty at this point.
        adapter = new WatchLiveListAdapter(getContext(),R.layout.watch_live_list_item_layout,watchLiveBeanList);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are dropped whenever ClickUtils.isNormalClick() returns false, and
                // currentClickItemPosition is left unchanged.
                if (!ClickUtils.isNormalClick()){
                    return;
                }
                currentClickItemPosition = position;
                RoomInfo bean = (RoomInfo)adapter.getData().get(currentClickItemPosition);
                if (bean == null){
                    return;
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result must be granted. An empty grantResults array also counts as granted,
        // because the loop never runs and the flag stays true.
        if (requestCode == 100){
            boolean isAllGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            if (isAllGranted){
                RoomInfo infoClone = (RoomInfo)adapter.getData().get(currentClickItemPosition);
            }else {
                ToastUtils.show(ResUtils.getString(R.string.permission_tip));
            }
        }
    }
}
