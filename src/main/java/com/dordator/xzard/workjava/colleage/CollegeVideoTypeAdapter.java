/*
 * Renders each child category as a pill button and highlights the one whose bulk category id
 * equals currentTypeId, choosing colours by Apphelper.isTCM(). A tap on the button is reported as
 * a child click. The owner handles it through setOnItemChildClickListener and then calls
 * setCurrentTypeId, which redraws every row.
 */
package com.dordator.xzard.workjava.colleage;

import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeVideoTypeBean;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

public class CollegeVideoTypeAdapter extends BaseQuickAdapter<CollegeVideoTypeBean, BaseViewHolder> {

    /**
     * Compared with each item's bulk category id in convert; it must be set through
     * setCurrentTypeId before rows bind, because convert calls equals on it.
     */
    private String currentTypeId;

    public CollegeVideoTypeAdapter(int layoutResId, List<CollegeVideoTypeBean> data) {
        super(layoutResId, data);
    }

    public void setCurrentTypeId(String currentTypeId) {
        this.currentTypeId = currentTypeId;
        // Uses a full refresh because both the previously selected row and the newly selected row
        // must change style.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeVideoTypeBean item) {
        if (helper == null || item == null) {
            return;
        }
        Button button = helper.getView(R.id.tv_type_name);
        button.setText(item.getName());
        // There are four style branches: selected or not, each with a TCM and a non-TCM palette;
        // selected text is white in both palettes.
        if (currentTypeId.equals(item.getBulkCategoryId())) {
            if (Apphelper.isTCM()) {
                button.setBackgroundResource(R.drawable.shape_c53a3b_15_radius);
                button.setTextColor(ResUtils.getColor(R.color.color_ffffff));
            } else {
                button.setBackgroundResource(R.drawable.shape_2bc5a3_15_radius);
                button.setTextColor(ResUtils.getColor(R.color.color_ffffff));
            }
        } else {
            if (Apphelper.isTCM()) {
                button.setBackgroundResource(R.drawable.shape_ce9a93_15_radius);
                button.setTextColor(ResUtils.getColor(R.color.color_CE9A93));
            } else {
                button.setBackgroundResource(R.drawable.shape_88c4b7_storke_15_radius);
                button.setTextColor(ResUtils.getColor(R.color.color_88C4B7));
            }
        }
        // Registers the button for child clicks, which DaoqunCollegeViewPagerFragment turns into a
        // selection.
        helper.addOnClickListener(R.id.tv_type_name);
    }
}
