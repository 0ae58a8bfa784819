/*
 * Shows each drug as a list row, with its name in one view and its dose plus unit in another. The
 * unit is "g" when the specification is empty or exactly "g". Any other specification string is
 * appended as the unit after the grams value, which MathUtils.getIntegerStr formats first.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workjava.utils.MathUtils;

import java.util.List;

public class TCMSingleDrugInfoAdapter extends BaseQuickAdapter<TCMDrugBean, BaseViewHolder> {
    public TCMSingleDrugInfoAdapter(int layoutResId, List<TCMDrugBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMDrugBean item) {
        // Null rows are left unbound and keep whatever the recycled view showed.
        if(helper == null || item == null){
            return;
        }

        helper.setText(R.id.tv_drugs_name,item.getHerbsName());
        TextView weightView = helper.getView(R.id.tv_drug_weight);
        if(TextUtils.isEmpty(item.getTcmSpecifications()) || "g".equals(item.getTcmSpecifications())){
            weightView.setText(MathUtils.getIntegerStr(String.valueOf(item.getHerbsGrams())) + "g");
        }else {
            weightView.setText(MathUtils.getIntegerStr(String.valueOf(item.getHerbsGrams())) +  item.getTcmSpecifications());
        }
    }
}
