/*
 * Binds one traditional Chinese medicine prescription per list row: diagnosis, reagent type,
 * factory name, and a TagFlowLayout of at most four drug tags, with a colored "等N味药材" hint when
 * the prescription has more. The type string set through setType picks the row mode when convert
 * runs: drug room wires edit and delete clicks, common prescription wires edit and use clicks.
 * With any other type and a non-null drug list, no tag adapter is set and no clicks are wired.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMCommonPrecription;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TCMPrescriptionListAdapter extends BaseQuickAdapter<TCMCommonPrecription, BaseViewHolder> {


    /**
     * These two values are compared with type in convert to choose the row mode.
     */
    public static final String DRUG_ROOM = "drugRoom";
    public static final String COMMON_PRESCRIPTION = "commonPrescription";
    private Context context;

    /**
     * Starts as null until setType is called, so rows bound before that get neither mode.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TCMPrescriptionListAdapter(Context context, int layoutResId, List<TCMCommonPrecription> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TCMCommonPrecription bean) {
        if (baseViewHolder == null || bean == null) {
            return;
        }

        baseViewHolder.setText(R.id.tv_diagnosis, "病症诊断:" + bean.getDiagnoses());
        baseViewHolder.setText(R.id.drug_type, bean.getReagentTypes());

        //最多显示四味药名，超过四味药添加View提示
        TagFlowLayout recyclerView = baseViewHolder.getView(R.id.recycler_view);
        TextView factoryName = baseViewHolder.getView(R.id.factory_name);
        // Rows are recycled, so the text is cleared explicitly to keep the previous row's factory
        // name from showing.
        if (!TextUtils.isEmpty(bean.getDecoctionName())) {
            factoryName.setText("厂家名称: " + bean.getDecoctionName());
        } else {
            factoryName.setText("");
        }
        // A null drug list gets an empty tag adapter and a hidden count hint, then returns early,
        // so no click listeners are wired for this row in either mode.
        if (bean.getTcmCommonlyUsedRpsTcm() == null) {
            recyclerView.setAdapter(new DrugTagListAdapter(context, new ArrayList<TCMDrugBean>(), false));
            ViewUitls.setViewVisible(baseViewHolder.getView(R.id.tv_drug_num_detail), false);
            if (DRUG_ROOM.equals(type)) {
                baseViewHolder.setGone(R.id.delete_btn, bean.getTcurType() == 1);
            }
            return;
        }
        TextView tvDrugNum = baseViewHolder.getView(R.id.tv_drug_num_detail);
        // The color is reset on every bind because recycled views keep whatever color they last
        // had.
        tvDrugNum.setTextColor(ResUtils.getColor(R.color.color_333333));
        List<TCMDrugBean> tcmDrugBeanList = new ArrayList<>();
        // Four or fewer drugs show the whole list with no hint, so exactly four never shows the
        // count.
        if (bean.getTcmCommonlyUsedRpsTcm().size() <= 4) {
            tcmDrugBeanList.addAll(bean.getTcmCommonlyUsedRpsTcm());
            ViewUitls.setViewVisible(tvDrugNum, false);
        } else {
            int drugItemNum = 4;
            for (int i = 0; i < drugItemNum; i++) {
                tcmDrugBeanList.add(bean.getTcmCommonlyUsedRpsTcm().get(i));
            }
            ViewUitls.setViewVisible(tvDrugNum, true);
            //设置char的颜色
            String str = "等" + bean.getTcmCommonlyUsedRpsTcm().size() + "味药材";
            SpannableString colorSpan = new SpannableString(str);
            // The span runs from index 1 to length minus 3, covering only the count digits. For
            // example, 12 drugs gives "等12味药材" (length 6), and the span [1,3) colors "12".
            colorSpan.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_c3776d)), 1, colorSpan.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvDrugNum.setText(colorSpan);
        }
        if (DRUG_ROOM.equals(type)) { //药室
            DrugTagListAdapter tagAdapter = new DrugTagListAdapter(context, tcmDrugBeanList, false);
            baseViewHolder.addOnClickListener(R.id.edit_drug);
            baseViewHolder.addOnClickListener(R.id.delete_btn);
            recyclerView.setAdapter(tagAdapter);
            // With this library's setGone, the delete button is visible only when getTcurType() is
            // 1 and gone otherwise.
            baseViewHolder.setGone(R.id.delete_btn, bean.getTcurType() == 1);
        } else if (COMMON_PRESCRIPTION.equals(type)) { //常用处方
            DrugTagListAdapter tagAdapter = new DrugTagListAdapter(context, tcmDrugBeanList, false);
            baseViewHolder.addOnClickListener(R.id.edit_drug);
            baseViewHolder.addOnClickListener(R.id.use_btn);
            recyclerView.setAdapter(tagAdapter);
        }

    }
}
