/*
 * Lists fee options as text. The entry equal to the selected price gets white text on a filled
 * background; the other entries get 666666 text with an outlined background.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

public class DoctorServiceFeeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Matched by string equality, so "10" and "10.0" count as different. The default "0"
     * highlights an entry that reads exactly "0".
     */
    private String selectPrice = "0";

    public DoctorServiceFeeAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public void setSelectPrice(String selectPrice) {
        // Does not refresh the list, so the caller must notify the adapter before the highlight
        // moves.
        this.selectPrice = selectPrice;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Null or empty entries, and rows missing either view, are left unbound.
        if (helper == null || TextUtils.isEmpty(item)) return;

        TextView textView = (TextView) helper.getView(R.id.tv_fee);
        LinearLayout layout = (LinearLayout)helper.getView(R.id.root_layout);

        if (textView == null || layout == null) return;

        textView.setText(item);

        if (selectPrice.equals(item)) {
            textView.setTextColor(ResUtils.getColor(R.color.color_ffffff));
            layout.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        } else {
            textView.setTextColor(ResUtils.getColor(R.color.color_666666));
            layout.setBackgroundResource(R.drawable.shape_dfdfdf_stroke_5_radius);
        }
    }
}
