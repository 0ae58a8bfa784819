/*
 * Fills history record rows with the reagent type, date, the person's name, sex and age, the
 * diagnoses and the scheme. Taps on the "see all" view are sent to the host's item-child-click
 * listener.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMRecordListBean;

import java.util.List;

/**
 * 中医历史记录适配器
 */
public class TCMHistoryListAdapter extends BaseQuickAdapter<TCMRecordListBean, BaseViewHolder> {
    public TCMHistoryListAdapter(int layoutResId, List<TCMRecordListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMRecordListBean item) {
        if (helper != null && item != null) {
            helper.setText(R.id.regen_type, item.getReagentType());
            helper.setText(R.id.tv_time, item.getHcpDate());
            // Joins name, sex and age with two spaces each; null parts appear as the text "null".
            helper.setText(R.id.consumer_info, item.getName() + "  " + item.getSex() + "  " + item.getAge());
            helper.setText(R.id.diagnoses_info, item.getDiagnoses());
            helper.setText(R.id.drug_info, item.getScheme());
            // Only registers the id; the host screen decides what a tap on it opens.
            helper.addOnClickListener(R.id.tv_see_all);
        }
    }
}
