/*
 * Binds herb search results. The name is always shown. Outside common-prescription mode a second
 * line shows either a missing-at-pharmacy note for status "2" or the price per unit, and a tag
 * appears when symbol exceeds 1. In common-prescription mode both extra views are hidden.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class TCMEditDrugsSearchListAdapter extends BaseQuickAdapter<TCMDrugBean, BaseViewHolder> {

    private String type;

    public TCMEditDrugsSearchListAdapter(int resId, List<TCMDrugBean> datas, String type) {
        super(resId, datas);
        this.type = type;
    }


    @Override
    protected void convert(BaseViewHolder helper, TCMDrugBean bean) {
        if (helper == null || bean == null) return;

        TextView numTextView = helper.getView(R.id.tv_flag);

        TextView drugsNameTextView = helper.getView(R.id.drugs_name);

        TextView shootTextView = helper.getView(R.id.drugs_frequency);

        // An empty specification is shown as "g", matching the grams default in the edit list.
        String unit = TextUtils.isEmpty(bean.getTcmSpecifications()) ? "g" : bean.getTcmSpecifications();

        drugsNameTextView.setText(bean.getHerbsName());

        if("commonPrescription".equals(type)){
            //常用品方搜索的时候不用显示规格和新
            ViewUitls.setViewVisible(shootTextView,false);
            ViewUitls.setViewVisible(numTextView,false);
            return;
        }else {
            if ("2".equals(bean.getTcmStatus())) {//药房暂缺
                shootTextView.setText("此药房暂缺");
                shootTextView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            }else {
                if("g".equals(unit)){
                    shootTextView.setText(bean.getHerbsPrice()+"元/"+unit);
                }else {
                    // For a unit other than grams the package weight is added: price 0.5, unit
                    // "bag", weight 10.0 gives "0.5元/bag·10.0g".
                    shootTextView.setText(bean.getHerbsPrice()+"元/"+unit+"·"+bean.getDefaultGramWeight()+"g");
                }
                shootTextView.setTextColor(ResUtils.getColor(R.color.color_666666));
            }
            if (bean.getSymbol() > 1) {
                numTextView.setText("新");
                ViewUitls.setViewVisible(numTextView, true);
            } else {
                numTextView.setText("");
                ViewUitls.setViewVisible(numTextView, false);
            }
        }

    }
}
