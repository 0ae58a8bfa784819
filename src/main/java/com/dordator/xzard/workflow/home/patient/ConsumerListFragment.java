/*
 * Loads the doctor's patients one page at a time through DataRepository, sorts each loaded page
 * with PinyinComparator, and opens ConsumerDetailActivity for a tapped row. The overrides are
 * hooks of RecyViewFragment: createDataOb supplies the request, dataChangeBefore reorders the
 * loaded page, and getAdapter builds the list and its click handling.
 */
package com.dordator.xzard.workflow.home.patient;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.sidebar.PinyinComparator;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workflow.home.patient.detail.ConsumerDetailActivity;

import io.reactivex.Observable;

import java.util.Collections;

/**
 * Patient list of ConsumerListActivity: the doctor's patients page by page, each page in pinyin
 * order under its letter headers (ConsumerListAdapter). A row opens the patient's details.
 */
public class ConsumerListFragment extends RecyViewFragment<ConsumerEntity> {

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_title_swip_rec;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, "患者");
    }

    @Override
    protected Observable<Response<ListData<ConsumerEntity>>> createDataOb() {
        // A new Observable is built on each call, using whatever value page holds at that moment.
        return DataRepository.getInstance().getPatients("", page);
    }

    @Override
    protected void dataChangeBefore(ListData<ConsumerEntity> dataListData) {
        super.dataChangeBefore(dataListData);
        if (dataListData != null && dataListData.list != null) {
            // Only this response's list is sorted, in place, so the order holds inside a page but
            // not across pages; a null response or list is left as it is.
            Collections.sort(dataListData.list, new PinyinComparator());
        }
    }

    @Override
    protected BaseQuickAdapter<ConsumerEntity, BaseViewHolder> getAdapter() {
        ConsumerListAdapter listAdapter = new ConsumerListAdapter(R.layout.item_consumer_item);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem returns null for a position outside the data, so a stale click opens
            // nothing.
            ConsumerEntity entity = listAdapter.getItem(position);
            if (entity != null) {
                startActivity(ConsumerDetailActivity.getIntent(getContext(), entity));
            }
        });
        return listAdapter;
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }
}
