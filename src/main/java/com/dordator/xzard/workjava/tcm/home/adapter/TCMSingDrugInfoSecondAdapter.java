/*
 * Supplies one tag view per drug to a FlowLayout, each showing the herb name followed by its dose
 * and unit. Every call inflates a fresh item view. The unit is "g" when the specification is empty
 * or "g", and otherwise the specification string itself.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TCMSingDrugInfoSecondAdapter extends TagAdapter<TCMDrugBean> {
    private Context mContext;
    /**
     * When true, drug names are drawn in the color_333333 resource instead of the layout's own
     * color.
     */
    private boolean isCommonPres;

    public TCMSingDrugInfoSecondAdapter(List<TCMDrugBean> dataList,Context context,boolean isCommonPres ) {
        super(dataList);
        mContext = context;
        this.isCommonPres = isCommonPres;
    }

    @Override
    public View getView(FlowLayout parent, int position, TCMDrugBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_drug_info_list_item_three_layout
                ,parent,false);
        if(view == null || bean == null){
            // A null bean yields an empty placeholder View, so the FlowLayout still gets a child
            // for this position.
            return new View(mContext);
        }

        TextView drugNameView = view.findViewById(R.id.tv_drugs_name);
        if(isCommonPres){
            drugNameView.setTextColor(ResUtils.getColor(R.color.color_333333));
        }
        String weight = "";
        if(TextUtils.isEmpty(bean.getTcmSpecifications()) || "g".equals(bean.getTcmSpecifications())){
            // herbsGrams goes through String.valueOf and then MathUtils.getIntegerStr before the
            // unit is added; an empty specification and "g" both give the "g" suffix.
            weight = MathUtils.getIntegerStr(String.valueOf(bean.getHerbsGrams())) + "g";
        }else {
            weight = MathUtils.getIntegerStr(String.valueOf(bean.getHerbsGrams())) + bean.getTcmSpecifications();
        }

        // Name and dose share one TextView, separated by a single space.
        drugNameView.setText(bean.getHerbsName() + " " +weight);
        return view;
    }
}
