/*
 * Binds medical record items into list rows showing the date, a line joining name, sex and age,
 * the diagnoses and the prescription. The edit icon and detail text are registered as child click
 * targets, so the owning fragment's item-child listener receives those taps. TCM builds also
 * recolour the tv_repay text.
 */
package com.dordator.xzard.workjava.consumer.detail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DiagnosisRecordBean;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

/*
   用药记录适配器
 */
public class MedicalRecordAdapter extends BaseQuickAdapter<DiagnosisRecordBean, BaseViewHolder> {

    public MedicalRecordAdapter(int layoutResId, List<DiagnosisRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiagnosisRecordBean item) {
        if (helper == null || item == null) {
            return;
        }

        helper.setText(R.id.tv_time, item.getMedicalDate());
        // The three parts are joined by two spaces and the age gets a "岁" suffix; for example name
        // "A", sex "男" and age 30 become "A  男  30岁".
        helper.setText(R.id.tv_user_info, item.getName() + "  " + item.getSex() + "  " + item.getAge() + "岁");
        helper.setText(R.id.diagnoses_info, item.getDiagnoses());
        helper.setText(R.id.drug_info, item.getPrescription());
        // Without this registration, the fragment's OnItemChildClickListener would never see taps
        // on these two views.
        helper.addOnClickListener(R.id.iv_edit, R.id.tv_detail);

        if (Apphelper.isTCM()) {
            helper.setTextColor(R.id.tv_repay, ResUtils.getColor(R.color.color_c53a3b));
        }
    }
}
