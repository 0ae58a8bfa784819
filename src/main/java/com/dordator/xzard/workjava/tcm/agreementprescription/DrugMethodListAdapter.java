/*
 * Builds one tag view per DrugMethodBean for a FlowLayout from the zhy flowlayout library. Each
 * tag shows the bean's name and takes a filled or an outlined style, depending on the bean's
 * isSelect flag at the moment the view is built.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugMethodBean;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class DrugMethodListAdapter extends TagAdapter<DrugMethodBean> {

    private Context mContext;

    public DrugMethodListAdapter(Context mContext, List<DrugMethodBean> mDatas) {
        super(mDatas);
        this.mContext = mContext;
    }

    @Override
    public View getView(FlowLayout parent, int position, DrugMethodBean bean) {
        // Passing parent with attachToRoot false lets the layout's parameters come from the
        // FlowLayout while leaving the attaching to the FlowLayout itself.
        View inflate = LayoutInflater.from(mContext).
                inflate(R.layout.drug_use_method_item_layout, parent, false);
        TextView textView = inflate.findViewById(R.id.tv_item);
        textView.setText(bean.getName());

        // Selection lives in the bean rather than in the view. A changed flag therefore only shows
        // once the tag adapter builds its views again.
        if (bean.isSelect()) {
            textView.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            textView.setTextColor(ResUtils.getColor(R.color.color_ffffff));
        } else {
            textView.setBackgroundResource(R.drawable.shape_cdcdcd_5_stoken_radius);
            textView.setTextColor(ResUtils.getColor(R.color.color_999999));
        }
        return inflate;
    }
}
