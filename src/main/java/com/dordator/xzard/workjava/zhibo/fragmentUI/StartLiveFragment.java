/*
 * Shows the user's booked live rooms (searchMyLive type 1) below a header with buttons to go live
 * now or to book a live session, with pull-to-refresh and load-more paging tracked by the public
 * page field. While the fragment is resumed, a handler ticks once a minute and lowers each room's
 * timeToBroadcast by 60, so countdowns move without a reload. Tapping a room or the go-live button
 * runs a server check, then an IM login in startLive, then a permission check in jumpLivePage
 * before the anchor activity opens. isOrdeLive and currentClickItemPosition carry the user's
 * choice across these asynchronous steps.
 */
package com.dordator.xzard.workjava.zhibo.fragmentUI;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.tcm.mycenter.CenterOrderLiveActivity;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.PermissionUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.IMLVBLiveRoomListener;
import com.dordator.xzard.workjava.zhibo.adapter.MyOrderLiveListAdapter;
import com.dordator.xzard.workjava.zhibo.dialog.OrderLiveInfoDialog;
import com.dordator.xzard.workjava.zhibo.pusher.TCCameraAnchorActivity;
import com.dordator.xzard.workjava.zhibo.userInfo.TCUserMgr;

import java.util.ArrayList;
import java.util.List;

public class StartLiveFragment extends StyleFragment implements View.OnClickListener{
    private static final String TAG = "StartLiveFragment";
    /**
     * Must match the code checked in onRequestPermissionsResult, which then retries jumpLivePage.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    private List<RoomInfo> liveBeanList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyOrderLiveListAdapter adapter;

    private View headView;
    private ImageView immeLiveImage;
    private ImageView orderLiveImage;

    private Context context;

    /**
     * Storage, camera and microphone permissions, checked before the anchor screen opens; every
     * one must be granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Set only when the server accepts a start check, and read in jumpLivePage, which may run
     * again later from the permission callback.
     */
    private boolean isOrdeLive = false ;
    /**
     * Row tapped last; both checkIsCanStartLive and jumpLivePage read it back through
     * MathUtils.getDataFromList and cope with a null result.
     */
    private int currentClickItemPosition = 0 ;

    /**
     * 60 000 ms, the countdown tick period and the amount each tick subtracts (as 60).
     */
    private static final int ONE_MINUTE = 1000 * 60 ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so getHeadView can inflate the header during onCreateView.
        this.context = context ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.start_live_fragment_layout , container  , false);
        initToolBar( rootView , "道群直播" );
        // The header must exist before initRecyclerView, which adds it to the adapter, and before
        // initHeadView binds its buttons.
        headView = getHeadView() ;
        UserEntity userEntity = AccountManager.get().getAccount();
        // Caches the id when an account exists; the check methods fill it in later if it is still
        // empty.
        if(userEntity != null ) userId = userEntity.getUserId() ;
        initHeadView( rootView , headView ) ;
        recyclerView = rootView.findViewById(R.id.list_recyclerview);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_29c587 , R.color.color_00a8ec, R.color.pink_ea553a);
        // Creates the adapter; the calls just below and onStart all assume it is non-null.
        initRecyclerView() ;
        adapter.setEnableLoadMore(false);
        setRefreshAndLoadMore() ;
        return rootView ;
    }

    public View getHeadView(){
        return LayoutInflater.from(context).inflate(R.layout.start_live_head , null, false);
    }

    @Override
    public void onStart() {
        // Reloads from page 1 each time the fragment starts, so the list is fresh after returning
        // from the live or booking screens. Load-more is off until that page answers.
        super.onStart();
        // Reloads from page 1 each time the fragment starts, so the list is fresh after returning
        // from the live or booking screens. Load-more is off until that page answers.
        adapter.setEnableLoadMore(false);
        page =  1 ;
        loadListData() ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown runs only between onResume and onPause, so ticks are not queued while the
        // fragment is hidden.
        startTimer() ;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancleTimer() ;
    }

    private void setRefreshAndLoadMore() {
        if (swipeRefreshLayout == null  || recyclerView == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns load-more off during a refresh so a page-1 reload and a load-more request
                // do not both change page.
                adapter.setEnableLoadMore(false);
                page = 1 ;
                loadListData() ;
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page and turns pull-to-refresh off until loadDataResult or
                // loadEmptyData turns it back on.
                page = page + 1 ;
                swipeRefreshLayout.setEnabled(false);
                loadListData() ;
            }
        } , recyclerView);
    }

    public void loadListData(){
        // The answer is handled for the page asked for, even if page has been reset meanwhile.
        final int requestPage = page;
        // This local shadows the userId field and dereferences the account directly, so a
        // signed-in account is required.
        String userId = AccountManager.get().getAccount().getUserId() ;
        DataRepository.getInstance().searchMyLive(userId, 1 , requestPage)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<ListData<RoomInfo>>() {
                    @Override
                    public void onSuccess(ListData<RoomInfo> data, String msg) {
                        // A null answer, a null list and an empty list are all treated as no more
                        // data.
                        if ( data != null && data.list != null && data.list.size() != 0 ) {
                            // Page 1 replaces the rows and later pages append. For example, a
                            // refresh that returns 5 rooms shows exactly those 5.
                            if (requestPage == 1 ) {
                                adapter.setNewData(data.list);
                            }else {
                                adapter.addData(data.list);
                            }
                            // Restarts the countdown, so the first tick comes a full minute after
                            // new data arrives.
                            startTimer();
                            // A page that has rows keeps load-more on, so the next page can be
                            // requested.
                            loadDataResult( true , requestPage ) ;
                        }else {
                            loadEmptyData(requestPage) ;
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable ex, String msg) {
                        // A failed request turns load-more off through loadDataResult, and the
                        // rows already shown stay.
                        loadDataResult( false , requestPage ) ;
                    }
                });
    }

    /**
     * page is the page that came back empty: page 1 stops the refresh spinner and clears the list.
     */
    public void loadEmptyData(int page ){
        // Only a page-1 request has a refresh spinner to stop.
        if( page == 1 ) swipeRefreshLayout.setRefreshing( false );
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(false);
        swipeRefreshLayout.setEnabled(true);
        // For a later page the current rows stay; for example, an empty page 3 keeps the rows of
        // pages 1 and 2 and only ends load-more.
        if (adapter != null && page == 1 ) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void loadDataResult( boolean result , int page ){
        if( page == 1 ) swipeRefreshLayout.setRefreshing( false );
        adapter.loadMoreComplete();
        // true keeps load-more available; false stops further page requests until a refresh
        // succeeds.
        adapter.setEnableLoadMore(result);
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Shared by onStart, pull-to-refresh and load-more, each of which sets it before calling
     * loadListData.
     */
    public int page = 1 ;

    /**
     * A no-argument Handler delivers its messages on the looper of the thread that creates it.
     */
    private Handler handler = new TimerHandler() ;

    public void startTimer(){
        if (handler != null) {
            // Removes any pending tick first, so repeated calls leave at most one tick queued.
            handler.removeMessages(REFRESH_MESSAGE_WHATE);
            handler.sendEmptyMessageDelayed(REFRESH_MESSAGE_WHATE, ONE_MINUTE);
        }
    }

    public void cancleTimer(){
        if (handler != null) {
            handler.removeMessages(REFRESH_MESSAGE_WHATE);
        }
    }

    private class TimerHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ( msg.what == REFRESH_MESSAGE_WHATE ) {
                if (adapter != null && adapter.getData() != null && adapter.getData().size() != 0 ) {
                    for (int i = 0; i < adapter.getData().size() ; i++) {
                        RoomInfo roomInfo = adapter.getData().get(i);
                        // timeToBroadcast is reduced by 60 per minute, so it is treated as seconds
                        // and floored at 0: 90 becomes 30 and then 0, never -30.
                        if (roomInfo.getTimeToBroadcast() < 60 ) {
                            roomInfo.setTimeToBroadcast( 0 );
                        }else {
                            roomInfo.setTimeToBroadcast( roomInfo.getTimeToBroadcast() - 60) ;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The handler reschedules itself here, so ticking goes on until cancleTimer
                    // runs or the list is empty.
                    handler.sendEmptyMessageDelayed( REFRESH_MESSAGE_WHATE, ONE_MINUTE);
                }else {
                    // With no rows there is nothing to count down, so ticking stops until the next
                    // startTimer.
                    cancleTimer() ;
                }
            }
        }
    }

    private static final int REFRESH_MESSAGE_WHATE = 1 ;


    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        adapter = new MyOrderLiveListAdapter(R.layout.live_list_item_layout, liveBeanList);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The header is added before setAdapter, so it is the first item the list shows.
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoomInfo roomInfo = (RoomInfo) adapter.getData().get(position);
                // Rows pass only when ClickUtils.isNormalClick returns true; otherwise the tap is
                // ignored.
                if( roomInfo == null || !ClickUtils.isNormalClick()) return ;
                // Rooms with liveType 2 cannot be started from this screen; a toast tells the user
                // to use a computer.
                if (2 == roomInfo.getLiveType()) {
                    ToastUtils.show("请在电脑端直播");
                    return ;
                }
                // Entry opens at 1800 seconds before the start: 1860 is refused, and 1800 or less
                // goes on to the start check.
                if (roomInfo.getTimeToBroadcast() > 1800 ) {
                    ToastUtils.showLongToast("温馨提示:直播间可提前半小时进入");
                    return ;
                }
                // Saved before the asynchronous check, because the later steps read the room from
                // this position.
                currentClickItemPosition = position ;
                // true marks a booked-room start, so the room id is sent to the server and the
                // room's details go into the intent.
                checkIsCanStartLive( true ) ;
            }
        });
    }

    public void initHeadView( View rootView , View headView ){
        if(rootView == null || headView == null ) return ;
        immeLiveImage = headView.findViewById(R.id.immediately_live_image);
        orderLiveImage = headView.findViewById(R.id.order_live_image);
        immeLiveImage.setOnClickListener(this);
        orderLiveImage.setOnClickListener(this);
        ImageView bannerImage1 = headView.findViewById(R.id.iv_banner);

        // TCM builds swap the header icons, buttons and banner for their own images.
        if (Apphelper.isTCM()) {
            ImageView startLiveIcon = headView.findViewById(R.id.start_live_icon) ;
            ImageView myLiveIcon = headView.findViewById(R.id.my_live_icon) ;
            startLiveIcon.setImageResource(R.mipmap.tcm_live_icon);
            myLiveIcon.setImageResource(R.mipmap.tcm_yuyue_live_icon);
            immeLiveImage.setImageResource(R.mipmap.tcm_liji_live);
            orderLiveImage.setImageResource(R.mipmap.tcm_yuyue_live);
            bannerImage1.setImageResource(R.mipmap.tcm_live_banner);
        }
    }


    @Override
    public void onClick(View view) {
        if( view == null ) return ;
        int id = view.getId();
        switch (id) {
            case R.id.immediately_live_image:
                if (ClickUtils.isNormalClick()) {
                    checkIsCanStartLive( false );
                }
                break;
            case R.id.order_live_image:
                if (ClickUtils.isNormalClick()) {
                    checkIsCanOrderLive();
                }
                break;
        }
    }

    private void startLive(){
        // The anchor screen opens only after the IM login succeeds; on error the user is told to
        // try again and nothing else happens.
        AccountManager.get().updateZhiBoLoginInfo(AccountManager.get().getAccount(), new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.i(TAG, "onError: errorCode = "+errorCode+" info = "+errorInfo);
                ToastUtils.show("IM登录失败，请稍后重试");
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "login zhibo IM Success: ");
                jumpLivePage() ;
            }
        });
    }

    private void jumpLivePage(){
        if ( getActivity() == null ) return ;
        // If permissions are still missing this returns; onRequestPermissionsResult calls
        // jumpLivePage again once all are granted.
        if (!PermissionUtils.checkRecordPermission(getActivity(), this, PERMISSION_REQUEST_CODE, permissions)) {
            return;
        }
        Intent intent = new Intent(getActivity(), TCCameraAnchorActivity.class);
        intent.putExtra("user_id", TCUserMgr.getInstance().getUserId());
        intent.putExtra("user_nick", TCUserMgr.getInstance().getNickname());
        intent.putExtra("user_headpic", TCUserMgr.getInstance().getAvatar());
        intent.putExtra("is_order_live",  isOrdeLive );
        // Only a booked-room start sends the room's details; a start from the go-live button sends
        // just the user fields and the flag.
        if (isOrdeLive) {
            // The room is read from the adapter at launch time, so it is whatever row sits at that
            // position then.
            RoomInfo model = MathUtils.getDataFromList(adapter.getData() , currentClickItemPosition );
            intent.putExtra("live_address", model != null ?  model.getLiveAddress() : "");
            intent.putExtra("live_image", model != null ?  model.getLiveCover() : "");
            intent.putExtra("room_title", model != null ? model.getRoomName() : null);
            intent.putExtra("live_member_count", model != null ? model.getAudienceCount() : 0 );
            intent.putExtra("order_live_id", model != null ? model.getOrderLiveId() : null );
            intent.putExtra("liveRoomNumber", model != null ? model.getRoomID() : null );
            intent.putExtra("live_explain", model != null ? model.getLiveExplain() : null );
            intent.putExtra("live_push_url", model != null ? model.getLivePushUrl() : null );
        }
        startActivity(intent);
    }

    /**
     * Filled lazily from the account by onCreateView and by the two check methods.
     */
    private String userId = null ;

    /**
     * 检测是否可预约直播
     */
    public void checkIsCanOrderLive(){
        if (TextUtils.isEmpty(userId)) {
            UserEntity userEntity = AccountManager.get().getAccount();
            if( userEntity != null ) userId = userEntity.getUserId() ;
        }
        // The booking screen opens only when the server accepts; onFailure takes no action here.
        DataRepository.getInstance().checkIsCanOrderLive( userId ).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<Void>() {
            @Override
            public void onSuccess(Void data, String msg) {
                Intent intent = new Intent( mActivity , CenterOrderLiveActivity.class ) ;
                mActivity.startActivity( intent ) ;
            }

            @Override
            public void onFailure(int code, Throwable ex, String msg) {


            }
        });
    }

    public void showOrderLiveDialog(){
        Bundle bundle = new Bundle() ;
        bundle.putString( "name" , com.dordator.xzard.workjava.zhibo.userInfo.TCUserMgr.getInstance().getNickname() );
        OrderLiveInfoDialog orderLiveInfoDialog = OrderLiveInfoDialog.newInstance(bundle);
        orderLiveInfoDialog.setResultListener(new OrderLiveInfoDialog.ResultListener() {
            @Override
            public void refreshLive() {
                page =  1 ;
                loadListData() ;
            }
        });
        orderLiveInfoDialog.show( getFragmentManager() ) ;
    }

    private void checkIsCanStartLive(final boolean isOrderLive) {
        if (TextUtils.isEmpty(userId)) {
            UserEntity userEntity = AccountManager.get().getAccount();
            if( userEntity != null ) userId = userEntity.getUserId() ;
        }
        // Stays null when starting from the go-live button, so the server is asked without a room
        // id.
        String roomNumberId = null ;
        if (isOrderLive) {
            RoomInfo model = MathUtils.getDataFromList(adapter.getData() , currentClickItemPosition );
            roomNumberId = model != null ? model.getRoomID() : null ;
        }
        DataRepository.getInstance().checkIsCanStartLive( userId ,roomNumberId ).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<Void>() {
            @Override
            public void onSuccess(Void data, String msg) {
                // The flag changes only after the server accepts, so a refused check leaves the
                // earlier value in place.
                isOrdeLive = isOrderLive ;
                startLive();
            }

            @Override
            public void onFailure(int code, Throwable ex, String msg) {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Any denied entry clears the flag. An empty grantResults array leaves it true, and
            // jumpLivePage then checks the permissions again itself.
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            if (isAllGranted) {
                jumpLivePage();
            } else {
                ToastUtils.show(ResUtils.getString(R.string.permission_tip));
            }
        }
    }
}
