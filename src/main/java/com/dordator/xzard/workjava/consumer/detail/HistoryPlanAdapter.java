/*
 * Binds prescription record items into list rows and marks at most one row as selected. The
 * adapter keeps a single selected row index, and setting it redraws every row. Each row compares
 * its own layout position with that index to choose a checked or plain icon. Rows whose rpType is
 * 1 show the item's reagent type, and every other type shows a fixed label.
 */
package com.dordator.xzard.workjava.consumer.detail;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.utilities.Apphelper;

import java.util.List;

public class HistoryPlanAdapter extends BaseQuickAdapter<TCMRecordListBean, BaseViewHolder> {

    /**
     * -1 matches no row because layout positions start at 0, so no row shows the checked icon
     * until a position is set.
     */
    private int selectPosition = -1;

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        // The whole list is redrawn, not just one row, so the row that was checked before also
        // falls back to the plain icon.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public HistoryPlanAdapter(int layoutResId, List<TCMRecordListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMRecordListBean item) {

        if (helper == null || item == null) {
            return;
        }

        if (item.getRpType() == 1) {
            helper.setText(R.id.regen_type, item.getReagentType());
        } else {
            helper.setText(R.id.regen_type, "西药方");
        }
        helper.setText(R.id.tv_time, item.getHcpDate());
        helper.setText(R.id.diagnoses_info, item.getDiagnoses());
        helper.setText(R.id.drug_info, item.getScheme());

        ImageView imageView = helper.getView(R.id.radio_iv);

        // The checked icon depends on the build: TCM builds use the TCM checkbox image and other
        // builds use the medicine one.
        if (selectPosition == helper.getLayoutPosition()) {
            imageView.setImageResource(Apphelper.isTCM() ? R.mipmap.tcm_checkbox : R.mipmap.medicine_checkbox);
        } else {
            imageView.setImageResource(R.mipmap.doctor_type_normal);
        }
    }
}
