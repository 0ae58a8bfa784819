/*
 * Fills each row's tv_unit text with the dictValue of its TCMDrugTypeBean and skips null items or
 * holders.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugTypeBean;

import java.util.List;

public class TCMEditDrugCommonUnitAdapter extends BaseQuickAdapter<TCMDrugTypeBean, BaseViewHolder> {
    public TCMEditDrugCommonUnitAdapter(int layoutResId, List<TCMDrugTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMDrugTypeBean item) {
        if (helper==null||item==null)
            return;
        // Only the unit text is bound; any other view in the row keeps its layout content.
        helper.setText(R.id.tv_unit,item.getDictValue());
    }


}
