/*
 * Builds one tag view per TCMDrugBean for a flow layout of herbs. Each tag shows the herb name,
 * its gram amount with a unit and an optional bold "[新]" flag. When the adapter was created with
 * isShowDrugDeficiency, a tag can also show an out-of-stock line and icon. Three extra views in
 * the item layout are hidden in every tag.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class DrugTagListAdapter extends TagAdapter<TCMDrugBean> {

    public static final String ADD_PRESCRIPTION = "addPrescription";
    public static final String TOTAL_COST_PAGE = "totalCostPage";
    private Context mContext;
    private boolean isShowPrice;
    /**
     * Fixed at construction. When false, the out-of-stock marks stay hidden whatever the drug's
     * status is.
     */
    private boolean isShowDrugDeficiency;

    public DrugTagListAdapter(Context mContext, List<TCMDrugBean> datas, boolean isShowDrugDeficiency) {
        super(datas);
        this.mContext = mContext;
        this.isShowDrugDeficiency = isShowDrugDeficiency;
    }

    @Override
    public View getView(FlowLayout parent, int position, TCMDrugBean tcmDrugBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cost_tcm_drug_item_layout, parent, false);
        // A null bean yields a blank View, so the flow layout still gets a child for that
        // position.
        if(view == null || tcmDrugBean == null){
            return new View(mContext);
        }
        TextView tvName = view.findViewById(R.id.tv_drugs_name);
        tvName.setText(tcmDrugBean.getHerbsName());

        TextView tvFlag = view.findViewById(R.id.tv_flag);
        // Only a symbol above 1 shows the flag: 2 shows it, while 0 or 1 hides it and clears its
        // text.
        if(tcmDrugBean.getSymbol() > 1){
            SpannableString spannableString = new SpannableString("[新]");
            // The span runs from 0 to the string's length of 3, so the whole flag is bold.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFlag.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            tvFlag.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            tvFlag.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            tvFlag.setText(spannableString);
            ViewUitls.setViewVisible(tvFlag,true);
        }else{
            tvFlag.setText("");
            ViewUitls.setViewVisible(tvFlag,false);
        }

        TextView tvNum = view.findViewById(R.id.tv_drugs_num);
        String mHerbsGramStr = MathUtils.getIntegerStr(String.valueOf(tcmDrugBean.getHerbsGrams()));
        // Falls back to "g" when tcmSpecifications is null or empty; otherwise the specification
        // string itself is appended as the unit.
        tvNum.setText(mHerbsGramStr+(TextUtils.isEmpty(tcmDrugBean.getTcmSpecifications()) ? "g" : tcmDrugBean.getTcmSpecifications()));

        // Status "2" marks a drug that is out of stock
        View redLineView = view.findViewById(R.id.red_line);
        ImageView lackIcon = view.findViewById(R.id.lack_icon);
        // Both marks need the adapter flag and a status of exactly "2". With the flag off, even a
        // status "2" drug shows neither mark.
        ViewUitls.setViewVisible(redLineView,isShowDrugDeficiency && "2".equals(tcmDrugBean.getTcmStatus()));
        ViewUitls.setViewVisible(lackIcon, isShowDrugDeficiency && "2".equals(tcmDrugBean.getTcmStatus()));

        TextView tvChangeWeight = view.findViewById(R.id.tv_change_weight);
        // This view and the two below are hidden in every tag this adapter builds.
        ViewUitls.setViewVisible(tvChangeWeight,false);
        TextView remarkView = view.findViewById(R.id.tv_remark);
        ViewUitls.setViewVisible(remarkView,false);
        TextView changeNationalView = view.findViewById(R.id.tv_change_national);
        ViewUitls.setViewVisible(changeNationalView,false);

        return view;
    }
}
