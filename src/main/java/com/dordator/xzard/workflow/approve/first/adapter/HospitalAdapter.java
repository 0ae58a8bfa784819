/*
 * Binds Hospital items into BaseQuickAdapter rows of the given layout, setting each row's
 * hospital_name text from getName(). Inflation and holders come from the library base class.
 */
package com.dordator.xzard.workflow.approve.first.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Hospital;

import java.util.List;

/**
 * Hospital search results of QueryHospitalActivity: one hospital name per row.
 */
public class HospitalAdapter extends BaseQuickAdapter<Hospital, BaseViewHolder> {

    public HospitalAdapter(int layoutResId, List<Hospital> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Hospital item) {
        helper.setText(R.id.hospital_name, item.getName());
    }
}
