/*
 * Draws the left-hand category list, where one row at a time is highlighted. convert compares each
 * row's position with the stored selection and paints that row with the grey background, red title
 * and visible divider. Every other row gets a white background, grey title and hidden divider.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugTypeBean;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

public class TCMClassicTypeAdapter extends BaseQuickAdapter<TCMDrugTypeBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int currentSelectPosition = 0;

    public TCMClassicTypeAdapter(int layoutResId, List<TCMDrugTypeBean> data) {
        super(layoutResId, data);
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    /**
     * Only stores the index; rows keep their old colours until the caller asks the adapter to
     * rebind.
     */
    public void setCurrentSelectPosition(int currentSelectPosition) {
        this.currentSelectPosition = currentSelectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMDrugTypeBean item) {
        if (helper != null && item != null) {
            View itemLayout = helper.getView(R.id.item_layout);
            TextView tv_title = helper.getView(R.id.item_title_drug);
            // Compares the holder's layout position, so the stored index must be a RecyclerView
            // position rather than an index into a filtered data list.
            if (helper.getLayoutPosition() == getCurrentSelectPosition()) {
                itemLayout.setBackgroundColor(ResUtils.getColor(R.color.color_f2f2f2));
                // The divider line is visible only on the selected row, marking it alongside the
                // colour change.
                helper.setGone(R.id.view_line, true);
                tv_title.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            } else {
                itemLayout.setBackgroundColor(ResUtils.getColor(R.color.color_ffffff));
                helper.setGone(R.id.view_line, false);
                tv_title.setTextColor(ResUtils.getColor(R.color.color_666666));
            }
            tv_title.setText(item.getDictLabel());
        }
    }
}
