package com.dordator.xzard.workflow.adapter;

import android.content.Context;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.MedicalBean;
import com.dordator.xzard.workflow.adapter.customadapter.MultiItemTypeAdapter;
import com.dordator.xzard.workflow.adapter.customadapter.ViewHolder;

import java.util.List;

/**
 * Rows of EmrListActivity, one per diagnosis record. MedicalBean carries no fields in this
 * version, so a row shows the record's number in the list.
 */
public class EmrAdapter extends MultiItemTypeAdapter<MedicalBean> {

    public EmrAdapter(Context context, int layoutId, List<MedicalBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MedicalBean medicalBean, int position) {
        holder.setText(R.id.emr_title_tv, "诊断病历 " + (position + 1));
    }
}
