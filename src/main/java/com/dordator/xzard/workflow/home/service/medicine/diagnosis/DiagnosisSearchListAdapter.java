/*
 * Binds each search result row to the diagnosis name and its code, with no grouping or headers,
 * for the results list in the diagnosis fragment.
 */
package com.dordator.xzard.workflow.home.service.medicine.diagnosis;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Diagnose;

import java.util.List;

/**
 * 临床诊断搜索列表adapter
 */
public final class DiagnosisSearchListAdapter extends BaseQuickAdapter<Diagnose, BaseViewHolder> {

    public DiagnosisSearchListAdapter(int layoutResId, List<Diagnose> data) {
        super(layoutResId, data);
    }

    /**
     * Both setText calls chain on the same holder, so a row shows whatever name and code the
     * search returned.
     */
    @Override
    protected void convert(BaseViewHolder helper, Diagnose item) {
        helper.setText(R.id.diagnosis_name, item.getName())
                .setText(R.id.diagnosis_code, item.getCode());
    }
}
