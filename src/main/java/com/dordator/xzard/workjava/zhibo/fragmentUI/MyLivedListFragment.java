/*
 * Lists the signed-in user's rooms from the repository's searchMyLive query with type 2, by
 * filling in the hooks of RecyViewFragment. It supplies the request for the current page, the
 * MyLivedListAdapter that shows the rows, and the empty-state image; the paging itself comes from
 * the base class through its page field.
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
import com.dordator.xzard.workjava.zhibo.adapter.MyLivedListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MyLivedListFragment extends RecyViewFragment<RoomInfo> {

    /**
     * Starting list handed to the adapter; it is empty when the adapter is built.
     */
    private List<RoomInfo> dataList = new ArrayList<>();

    public static MyLivedListFragment getInstance(Bundle bundle){
        MyLivedListFragment myOrderOrOverDueLiveFragment = new MyLivedListFragment();
        myOrderOrOverDueLiveFragment.setArguments(bundle);
        return myOrderOrOverDueLiveFragment;
    }

    @Override
    protected Observable<Response<ListData<RoomInfo>>> createDataOb() {
        // Requires a signed-in account, because the result of getAccount() is dereferenced without
        // a null check.
        String userId = AccountManager.get().getAccount().getUserId() ;
        // Type 2 selects this list; the other live fragments in this package ask searchMyLive for
        // types 1, 3 and 4.
        int type =  2 ;
        // page is inherited from RecyViewFragment and is not declared here.
        return DataRepository.getInstance().searchMyLive(userId, type, page);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new MyLivedListAdapter(getContext() , R.layout.my_lived_list_adapter , dataList);
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        // super runs first so that TCM builds can override whatever image the base class set.
        super.dealEmptyImageView(imageView);
        if (Apphelper.isTCM()) {
            imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        }
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }
}
