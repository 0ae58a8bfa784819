/*
 * Lists college news items, which are live sessions, videos or articles, for one child id, as one
 * or two columns chosen by showNum. getAdapter picks the row layout from type and showNum and
 * keeps the adapter in newsListAdapter. initRecyclerView then attaches click handlers to that
 * adapter. A row tap opens the item and records its position, so a later RefreshListBeanMessage
 * event can update that row's favorite state. Collect taps add or remove a favorite over the
 * network and redraw the row on success. Share taps build a ShareDialog with a link picked by item
 * type. The fragment registers on EventBus in onCreateView and unregisters in onDestroyView.
 */
package com.dordator.xzard.workjava.colleage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.RefreshListBeanMessage;
import com.dordator.xzard.data.models.params.AddCollectBean;
import com.dordator.xzard.data.models.params.CollectOrZanRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.ShareDialog;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollegeListNewsFragment extends RecyViewFragment<CollegeNewsBean> {


    private CollegeNewsListAdapter  newsListAdapter;
    /**
     * Only the value 2 gives a grid; any other value, including the default 0, gives a single
     * linear list.
     */
    private static final String SHOW_NUM = "showNum";   //1是单列 2双列
    private static final String TYPE = "type";
    private static final String CHILD_ID = "childId";

    private int showNum = 0;
    /**
     * Only 3 selects the article layout; every other value uses a video layout.
     */
    private int type = 0;  // 3文章
    private String childId;
    /**
     * -1 means no row has been opened yet, and the event handler then does nothing.
     */
    private int currentClickItemPosition = -1;//联动收藏列表


    /**
     * Stores the three values as arguments, which initData reads back.
     */
    public static CollegeListNewsFragment getInstance(int type, int showNum, String childId){
        Bundle bundle  = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putInt(SHOW_NUM, showNum);
        bundle.putString(CHILD_ID, childId);
        CollegeListNewsFragment fragment = new CollegeListNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // With no arguments showNum and type stay 0 and childId stays null. That gives a linear
        // list with the two-column video row layout, since showNum is not 1.
        if(getArguments() == null) return;
        showNum = getArguments().getInt(SHOW_NUM);
        type = getArguments().getInt(TYPE);
        childId = getArguments().getString(CHILD_ID);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts a load as soon as the view exists.
        refresh();
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.swip_recycler_with_margin;
    }



    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // For example, showNum 2 gives GridLayoutManager with 2 spans, while showNum 1 or 0 gives
        // LinearLayoutManager.
        if(showNum == 2) {
            return  new GridLayoutManager(baseContext, 2);
        }
        return new LinearLayoutManager(baseContext);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // If getAdapter has not stored newsListAdapter yet, no click handlers are attached.
        if(newsListAdapter == null) return;
        newsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollegeNewsBean bean = (CollegeNewsBean) newsListAdapter.getData().get(position);
                if(bean == null) return;
                // Remembers the tapped row so the EventBus handler can update its favorite state
                // after returning from the item.
                currentClickItemPosition = position;
                JumpUtils.jumpFromDaoqunCollege(mActivity, bean, getChildFragmentManager());
            }
        });

        // 收藏 分享按钮
        newsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view == null) return;
                CollegeNewsBean bean = (CollegeNewsBean) newsListAdapter.getData().get(position);
                 if(bean == null) return;
                 int viewId = view.getId();
                 // The collect tap toggles: an item already favorited is removed, otherwise it is
                 // added.
                 if(viewId == R.id.collect_layout) {
                     if(bean.isFavoriteStatus()) {
                         deleteCollect(bean.getBulkId(), position);
                     }else {
                         addCollectOrZan(bean, position);
                     }
                 }else if(viewId == R.id.share_layout) {
                     String title = bean.getTitle();
                     String url = null;
                     // The link depends on bulkType. Type 1 uses videoLink when the room status is
                     // 3 and liveAddress otherwise. Type 2 uses videoLink, type 3 uses
                     // contentLink, and any other type leaves url null. For example, type 1 with
                     // room status 3 shares videoLink.
                     if(bean.getBulkType() == 1) {
                         // A live item without room info has no link to share (a recycled row
                         // may still carry the share listener).
                         if (bean.getRoomInfo() == null) {
                             return;
                         }
                        //上课链接
                         if (bean.getRoomInfo().getStatus() == 3) {
                             url = bean.getVideoLink();
                         }else {
                             url = bean.getRoomInfo().getLiveAddress();
                         }
                     }else if(bean.getBulkType() == 2) {
                         url = bean.getVideoLink();
                     }else if(bean.getBulkType() == 3) {
                         url = bean.getContentLink();
                     }
                     String desc = bean.getIntroduction();
                     String imageUrl = bean.getBanner();
                     String bulkId = bean.getBulkId();
                     // The final true is passed to ShareDialog.setTitle together with the item's
                     // title, link, introduction, banner and bulkId.
                     new ShareDialog().setTitle(title, url, desc, imageUrl, bulkId, true).show(getChildFragmentManager(), "ShareDialog");

                 }
            }
        });
    }

    @Override
    protected Observable<Response<ListData<CollegeNewsBean>>> createDataOb() {
        // Only childId and the inherited page value are sent; the first and third parameters are
        // null.
        return DataRepository.getInstance().getVideoNewsList(null, childId, null, page);
    }

    @Override
    protected BaseQuickAdapter<CollegeNewsBean, BaseViewHolder> getAdapter() {

        // The isFromSearch flag is always false here. Type 3 builds the article layout with
        // isArticle set to true. Otherwise showNum 1 picks the one-column video layout and any
        // other value picks the two-column one.
        if(type == 3) {
            newsListAdapter = new CollegeNewsListAdapter(mActivity, R.layout.college_artical_layout, new ArrayList<>(), false, true, showNum);
        }else {
            if(showNum == 1) {
                newsListAdapter = new CollegeNewsListAdapter(mActivity, R.layout.college_video_one_layout, new ArrayList<>(), false, false, showNum);
            }else {
                newsListAdapter = new CollegeNewsListAdapter(mActivity, R.layout.college_video_two_layout, new ArrayList<>(), false, false, showNum);
            }
        }
        // The adapter is kept in a field because the click handlers and network callbacks read
        // rows through it.
        return newsListAdapter;
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        if(Apphelper.isTCM()) {
            imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //收藏状态变化后刷新当前点击项
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshListBeanMessage messageEvent) {
        // The bounds check keeps a stale position from indexing past the current list; for
        // example, position 5 with 3 rows is ignored.
        if (messageEvent != null) {
            if(currentClickItemPosition >= 0 && currentClickItemPosition <= newsListAdapter.getData().size()-1) {
                CollegeNewsBean bean = (CollegeNewsBean) newsListAdapter.getData().get(currentClickItemPosition);
                bean.setFavoriteStatus(messageEvent.isCollect());
                newsListAdapter.notifyItemChanged(currentClickItemPosition);
            }
        }
    }

    /**
     * Sends favorType 2 (collect) with userType 1. On success it marks the row at the tapped
     * position as favorited and redraws it. Failure is ignored, so the icon keeps its old state.
     */
    private void addCollectOrZan(CollegeNewsBean bean, int position) {
        AddCollectBean collectOrZan = new AddCollectBean();
        collectOrZan. setUserType(1);
        collectOrZan.setBulkType(bean.getBulkType());//1 直播 2视频 3文字
        collectOrZan.setFavorType(2);//1 点赞 2收藏
        collectOrZan.setBulkId(bean.getBulkId());
        DataRepository.getInstance().addCollectOrZan(collectOrZan)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer result, String msg) {
                        CollegeNewsBean data = (CollegeNewsBean) newsListAdapter.getData().get(position);
                        data.setFavoriteStatus(true);
                        newsListAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                    }
                });
    }

    /**
     * Sends the single bulk id in the bulkIds field with favorType 2. On success it clears the
     * favorite flag on the row at position and redraws it. Failure leaves the row unchanged.
     */
    public void deleteCollect(String bulkid, int position) {
        CollectOrZanRequest request = new CollectOrZanRequest();
        request.setBulkIds(bulkid);
        request.setFavorType(2);  // 1点赞 2收藏
        DataRepository.getInstance().deleteCollectOrZan(request)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer result, String msg) {
                        CollegeNewsBean data = (CollegeNewsBean) newsListAdapter.getData().get(position);
                        data.setFavoriteStatus(false);
                        newsListAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {
                    }
                });
    }
}
