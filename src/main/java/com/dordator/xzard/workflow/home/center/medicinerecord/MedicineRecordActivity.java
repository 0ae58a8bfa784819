/*
 * Shows a paged, scrollable list of prescription records by plugging a layout, a data source and a
 * row adapter into RecyViewActivity, which drives loading and display. An empty-state view is
 * requested for when no records come back.
 */
package com.dordator.xzard.workflow.home.center.medicinerecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMMedicinePreRerodBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMMedicinePreRecordAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 开方记录页面
 */
public class MedicineRecordActivity extends RecyViewActivity<TCMMedicinePreRerodBean> {

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_title_swip_rec;
    }

    @Override
    protected void initView() {
        super.initView();
        translucentStatus();
        initToolBar("开方记录");
    }

    @Override
    protected Observable<Response<ListData<TCMMedicinePreRerodBean>>> createDataOb() {
        // Each load asks the repository for one page, using the page and pageSize values held by
        // the base class.
        return DataRepository.getInstance().getMedicineRecord(page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<TCMMedicinePreRerodBean, BaseViewHolder> getAdapter() {
        // The adapter starts with an empty list, so no rows show before the first page arrives.
        return new TCMMedicinePreRecordAdapter(this,R.layout.prescription_record_list_item_layout,new ArrayList<>());
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }
}
