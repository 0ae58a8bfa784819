/*
 * Renders each accessory as a tag in a flow layout, showing its label and its unit price per gram.
 * The tag is filled or outlined depending on whether the item is marked selected. Selection lives
 * in the AccessoriesBean items, so a change shows only when the tags are rendered again.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AccessoriesBean;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class AccessDialogAdapter extends TagAdapter<AccessoriesBean> {

    /**
     * Used only to obtain a LayoutInflater for each tag.
     */
    private Context context;

    public AccessDialogAdapter(Context context, List<AccessoriesBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout flowLayout, int pos, AccessoriesBean tcmAccessoriesBean) {
        TextView textView = null;
        // Inflated with attachToRoot false so the flow layout adds the view itself. A new view is
        // inflated on every call.
        View view = LayoutInflater.from(context).inflate(R.layout.access_dialog_list_item_layout, flowLayout, false);
        textView = (TextView) view.findViewById(R.id.tv_item);
        // The price is joined as getUnitsPrice returns it, with no formatting; for example, label
        // "A" and price 2 give "A 2元/g".
        textView.setText(tcmAccessoriesBean.getDictLabel() + " " + tcmAccessoriesBean.getUnitsPrice() + "元/g");

        if (tcmAccessoriesBean.isSelected()) {
            textView.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            textView.setTextColor(ResUtils.getColor(R.color.color_ffffff));
        } else {
            textView.setBackgroundResource(R.drawable.shape_999999_stroke_5_radius);
            textView.setTextColor(ResUtils.getColor(R.color.color_333333));
        }
        return view;
    }
}
