/*
 * Fills each row of a BaseQuickAdapter list from a Diagnose item by writing the item's name into
 * the view tv_name. Rows with a null holder or a null item are left unchanged.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Diagnose;

import java.util.List;

public class MedicineDiagnoseListAdapter extends BaseQuickAdapter<Diagnose, BaseViewHolder> {

    public MedicineDiagnoseListAdapter(int layoutResId, List<Diagnose> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Diagnose item) {

        if (helper == null || item == null){
            return;
        }

        helper.setText(R.id.tv_name, item.getName());
    }
}
