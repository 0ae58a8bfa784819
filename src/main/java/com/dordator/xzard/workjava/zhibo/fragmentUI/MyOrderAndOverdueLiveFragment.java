/*
 * Shows either the user's booked live rooms or their overdue ones, chosen by the TYPE argument, by
 * filling in the RecyViewFragment hooks. initData reads the argument into isOrder. That flag then
 * picks the searchMyLive type used for each page request and tells the adapter which kind of row
 * to draw. Build it through getInstance with a Bundle, so that the mode is in place when initData
 * runs.
 */
package com.dordator.xzard.workjava.zhibo.fragmentUI;

import android.os.Bundle;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.zhibo.adapter.MyOrderOrOverDueLiveAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAndOverdueLiveFragment  extends RecyViewFragment<RoomInfo> {

    /**
     * OVERDUE is never compared in this file: only a TYPE equal to ORDER selects booked mode, and
     * any other value, or no value, gives overdue mode.
     */
    public static final String OVERDUE = "overdue";
    public static final String ORDER = "order";
    public static final String TYPE = "type";

    private List<RoomInfo> dataList = new ArrayList<>();

    /**
     * Defaults to overdue mode; it stays false when the fragment has no arguments.
     */
    private boolean isOrder = false;

    private static final String TAG = "orderPage";

    public static MyOrderAndOverdueLiveFragment getInstance(Bundle bundle){
        MyOrderAndOverdueLiveFragment myOrderOrOverDueLiveFragment = new MyOrderAndOverdueLiveFragment();
        myOrderOrOverDueLiveFragment.setArguments(bundle);
        return myOrderOrOverDueLiveFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // With null arguments, isOrder keeps its false default, so the fragment shows overdue
        // rooms.
        if (getArguments() != null) {
            isOrder = ORDER.equals(getArguments().getString(TYPE));
        }
    }

    @Override
    protected Observable<Response<ListData<RoomInfo>>> createDataOb() {
        String userId = AccountManager.get().getAccount().getUserId() ;
        // Type 4 is asked for in booked mode and type 3 in overdue mode; for example, TYPE set to
        // "order" sends 4.
        int type = isOrder ? 4 : 3 ;
        return DataRepository.getInstance().searchMyLive(userId , type , page );
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter receives isOrder when it is built, so it uses whatever value the flag holds
        // at the moment getAdapter runs.
        return new MyOrderOrOverDueLiveAdapter(R.layout.my_live_order_overdue_item_layout ,dataList , isOrder  );
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        // Called after super so that TCM builds replace the base class's empty-state image.
        if (Apphelper.isTCM()) {
            imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        }
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }
}
