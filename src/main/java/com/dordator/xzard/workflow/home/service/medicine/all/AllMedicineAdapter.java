/*
 * Binds each medicine category bean to a grid cell, putting its name into the title view and its
 * description into the content view; the layout and starting list come from the caller.
 */
package com.dordator.xzard.workflow.home.service.medicine.all;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.MedicineItemBean;

import java.util.List;

public class AllMedicineAdapter extends BaseQuickAdapter<MedicineItemBean,BaseViewHolder> {
    public AllMedicineAdapter(int layoutResId, @Nullable List<MedicineItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicineItemBean item) {
        helper.setText(R.id.title,item.getName());
        helper.setText(R.id.content,item.getDesc());


    }
}
