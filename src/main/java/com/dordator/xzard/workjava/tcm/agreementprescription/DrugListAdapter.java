/*
 * Binds TCMDrugBean rows for a herb list. The constructor's type and the later-set regenTypeValue
 * together decide what each row shows: the new-herb badge, the national-standard conversion, the
 * out-of-stock markers, the weight conversion and the bracketed remark. convert reads both values
 * each time a row is bound. After calling setRegenTypeValue, rows already on screen keep their old
 * look until they are bound again.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.math.BigDecimal;
import java.util.List;

public class DrugListAdapter extends BaseQuickAdapter<TCMDrugBean, BaseViewHolder> {

    /**
     * Fixed per adapter. Values 4 and 5 hide the stock markers, leave the user name out of the
     * remark and color the remark red; 5 also keeps the national conversion hidden.
     */
    private int type;

    public DrugListAdapter(int layoutResId, List<TCMDrugBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    /**
     * Only "granule" turns on the badge and the national conversion and suppresses the decoction
     * method; null or any other value is treated as the decoction-pieces case.
     */
    private String regenTypeValue = null;

    public void setRegenTypeValue(String type) {
        this.regenTypeValue = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMDrugBean item) {
        // The rest of convert assumes both are present.
        if (helper == null || item == null) {
            return;
        }
        //药品名称
        helper.setText(R.id.tv_drugs_name, item.getHerbsName());
        TextView newHerbTv = helper.getView(R.id.tv_flag);
        TextView changeNationalTv = helper.getView(R.id.tv_change_national);
        //颗粒剂且 symbol > 1 时显示新字和国标换算
        if ("granule".equals(regenTypeValue)) {
            int symbol = item.getSymbol();
            // A symbol of 0 or 1 clears the badge and hides the conversion line, so a recycled row
            // does not keep a previous row's values.
            if (symbol > 1) {
                newHerbTv.setText("新");
                ViewUitls.setViewVisible(newHerbTv, true);
                String conversionGrams = item.getConversionGrams();
                changeNationalTv.setText(String.format(ResUtils.getString(R.string.change_guo), MathUtils.getIntegerStr(conversionGrams)));
                // conversionGrams must parse as a number: "0" hides the line, while "1.5" shows it
                // unless type is 5.
                ViewUitls.setViewVisible(changeNationalTv,
                        Double.parseDouble(conversionGrams) > 0 && this.type != 5);
            } else {
                newHerbTv.setText("");
                ViewUitls.setViewVisible(newHerbTv, false);
                ViewUitls.setViewVisible(changeNationalTv, false);
            }
        } else {
            //饮片  不显示新字,并且国标不显示
            newHerbTv.setText("");
            ViewUitls.setViewVisible(newHerbTv, false);
            ViewUitls.setViewVisible(changeNationalTv, false);
        }

        //单位,未设置规格时为 g
        String unit = null;
        // An empty or null specification falls back to grams, and the quantity text becomes
        // getIntegerStr of herbsGrams followed by that unit.
        if (TextUtils.isEmpty(item.getTcmSpecifications())) {
            unit = "g";
        } else {
            unit = item.getTcmSpecifications();
        }
        helper.setText(R.id.tv_drugs_num,
                MathUtils.getIntegerStr(String.valueOf(item.getHerbsGrams())) + unit);
        //库存不足
        ImageView lackIcon = helper.getView(R.id.lack_icon);
        View red_line = helper.getView(R.id.red_line);
        // A tcmStatus of "2" shows both the lack icon and the red line; for types 4 and 5 they
        // stay hidden whatever the status.
        if (this.type != 4 && this.type != 5) {
            ViewUitls.setViewVisible(lackIcon, "2".equals(item.getTcmStatus()));
            ViewUitls.setViewVisible(red_line, "2".equals(item.getTcmStatus()));
        } else {
            ViewUitls.setViewVisible(lackIcon, false);
            ViewUitls.setViewVisible(red_line, false);
        }
        //是否显示颗粒剂 or 饮片 换算值 只有非g 的情况才显示 换算值
        TextView changeWeightTv = helper.getView(R.id.tv_change_weight);
        // The weight conversion is only meaningful when the quantity is in a non-gram unit.
        if ("g".equals(unit)) {//不显示
            ViewUitls.setViewVisible(changeWeightTv, false);
        } else {//显示
            // Double.toString keeps the decimal text of the weight, so for example "2" × 0.5
            // multiplies exactly to 1.0 before getIntegerStr formats it; a product of 0 or less
            // hides the label.
            double conversionGramWeight = new BigDecimal(item.getConversionGrams())
                    .multiply(new BigDecimal(Double.toString(item.getDefaultGramWeight())))
                    .doubleValue();

            if (conversionGramWeight > 0) {
                ViewUitls.setViewVisible(changeWeightTv, true);
                changeWeightTv.setText(String.format(ResUtils.getString(R.string.yue_num_ke),
                        MathUtils.getIntegerStr(String.valueOf(conversionGramWeight))));
            } else {
                ViewUitls.setViewVisible(changeWeightTv, false);
            }

        }
        String decoctionMethod = item.getDecoctionMethod();
        String username = Apphelper.getUserName();
        StringBuilder stringBuilder = new StringBuilder();
        // The remark reads "[user name][decoction method]". Each part is added only when its own
        // condition holds, so the remark can be just one part or an empty string.
        if (this.type != 4 && this.type != 5) {
            //signatureStatus 或 upToStandard 为 1 时显示用户名
            if (item.getSignatureStatus() == 1 || item.getUpToStandard() == 1) {
                stringBuilder.append("[").append(username).append("]");
            }
        }
        if (!TextUtils.isEmpty(decoctionMethod) && !"granule".equals(regenTypeValue)) {
            stringBuilder.append("[").append(decoctionMethod).append("]");
        }
        TextView remarkTv = helper.getView(R.id.tv_remark);
        // There is no branch that resets the color, but type is fixed per adapter, so every row
        // gets the same color choice.
        if (this.type == 4 || this.type == 5) {
            remarkTv.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        }
        remarkTv.setText(stringBuilder.toString());
    }
}
