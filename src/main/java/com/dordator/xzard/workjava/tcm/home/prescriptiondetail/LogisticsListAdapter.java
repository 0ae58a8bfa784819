/*
 * Binds each shipping option to a list row showing its name and rule, and marks one row as
 * selected by comparing the row's layout position with a stored index. Changing that index redraws
 * the whole list. Taps on the select icon are passed to whatever child-click listener the owner
 * registers.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.LogisticsListBean;

import java.util.List;

public class LogisticsListAdapter extends BaseQuickAdapter<LogisticsListBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected before any tap. The setter does not check it
     * against the data size.
     */
    private int currentSelectPosition = 0;

    public LogisticsListAdapter(int layoutResId, List<LogisticsListBean> data) {
        super(layoutResId, data);
    }

    public void setCurrentSelectPosition(int position) {
        this.currentSelectPosition = position;
        notifyDataSetChanged();
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    @Override protected void convert(BaseViewHolder helper, LogisticsListBean item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.logistics_name, item.getShipName());
        helper.setText(R.id.logistics_info, item.getRule());
        ImageView selectView = helper.getView(R.id.iv_select);
        int currentPosition = helper.getLayoutPosition();
        if (currentPosition == currentSelectPosition) {
            selectView.setImageResource(R.mipmap.logics_selected);
        } else {
            selectView.setImageResource(R.mipmap.doctor_type_normal);
        }
        // Registers the select icon for the owner's child-click callback. Tapping the rest of the
        // row does not change the selection.
        helper.addOnClickListener(R.id.iv_select);
    }
}
