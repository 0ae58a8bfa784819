/*
 * Shows each drug type as one text row with its dictionary label, and binds nothing when the
 * holder or the item is null.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugTypeBean;

import java.util.List;

public class DiagnoseListAdapter extends BaseQuickAdapter<TCMDrugTypeBean, BaseViewHolder> {

    public DiagnoseListAdapter(int layoutResId, List<TCMDrugTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMDrugTypeBean item) {
        if (helper == null || item == null) return;

        helper.setText(R.id.tv_item, item.getDictLabel());
    }
}
