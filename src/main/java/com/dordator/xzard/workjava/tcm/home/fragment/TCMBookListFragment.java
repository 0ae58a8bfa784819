/*
 * Shows a paged list of TCM books using the shared RecyViewFragment list machinery. createDataOb
 * asks the repository for the "book" list at the base class's current page, and
 * TCMDrugBookListAdapter draws each row. isAddEmptyView turns on an empty-state view, whose image
 * is set in dealEmptyImageView.
 */
package com.dordator.xzard.workjava.tcm.home.fragment;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMBookBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMDrugBookListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;

public class TCMBookListFragment extends RecyViewFragment<TCMBookBean> {


    @Override
    protected Observable<Response<ListData<TCMBookBean>>> createDataOb() {
        // page is read each time the request is built, so later pages come from this same call.
        return DataRepository.getInstance().getTCMBookList("book", page);
    }

    @Override
    protected BaseQuickAdapter<TCMBookBean, BaseViewHolder> getAdapter() {
        return new TCMDrugBookListAdapter(getContext(), R.layout.tcm_book_list_item_layout, new ArrayList<>());
    }

    @Override
    protected void dealEmptyImageView(ImageView emptyImageView) {
        super.dealEmptyImageView(emptyImageView);
        emptyImageView.setImageResource(R.mipmap.tcm_no_data_icon);
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_book_list_fragment;
    }
}
