/*
 * Writes each string into usage_bottom_txt and paints the cell at selectPosition as selected, with
 * a different accent color when Apphelper.isTCM() is true. setSelectPosition stores the index and
 * redraws the whole list, so the old highlight clears as the new one appears.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

public class RpListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 matches no layout position, so nothing is highlighted until a position is set.
     */
    private int selectPosition = -1;

    public RpListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // For a null item, the view keeps whatever text and colors it was last bound with.
        if (holder == null || item == null) {
            return;
        }
        TextView textView = holder.getView(R.id.usage_bottom_txt);
        textView.setText(item);
        boolean isTcm = Apphelper.isTCM();
        // Example: after setSelectPosition(1), the second cell gets white text on the accent
        // color, and every other cell gets dark text on light gray.
        boolean isSelected = selectPosition == holder.getLayoutPosition();
        if (isSelected) {
            textView.setTextColor(ResUtils.getColor(R.color.color_ffffff));
            textView.setBackgroundColor(ResUtils.getColor(isTcm ? R.color.color_c53a3b : R.color.color_2ac3d4));
        } else {
            textView.setTextColor(ResUtils.getColor(R.color.color_333333));
            textView.setBackgroundColor(ResUtils.getColor(R.color.color_f2f2f2));
        }
    }
}
