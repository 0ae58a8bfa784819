/*
 * Renders a horizontal row of flag chips, each showing its key; the owning adapter picks a mode at
 * construction, and only in mode 2 is a chip styled against the stored selection, which it matches
 * by the chip's value rather than its key.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugFactoryFlagBean;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

public class DrugFactoryChildFlagAdapter extends BaseQuickAdapter<DrugFactoryFlagBean, BaseViewHolder> {
    private String selectedRegenTypeName;
    private int type;   //type=2 时高亮选中的加工类型
    public DrugFactoryChildFlagAdapter(int layoutResId, List<DrugFactoryFlagBean> data,int type) {
        super(layoutResId, data);
        this.type = type;
    }
    /**
     * Only stores the name; chips restyle on their next bind, so callers must refresh the adapter
     * afterwards for the change to show.
     */
    public void setSelectedRegenTypeName(String selectedRegenTypeName) {
        this.selectedRegenTypeName = selectedRegenTypeName;
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugFactoryFlagBean item) {
        if (helper == null || item == null) {
            return;
        }
        TextView tvItem = helper.getView(R.id.tv_item);
        tvItem.setText(item.getKey());
        // Other modes leave colour and background as the layout sets them.
        if(type == 2){
            if(item.getValue().equals(selectedRegenTypeName)){
                tvItem.setTextColor(ResUtils.getColor(R.color.color_ffffff));
                tvItem.setBackground(ResUtils.getDrawable(R.drawable.shape_c53a3b_4_radius));
            }else {
                tvItem.setTextColor(ResUtils.getColor(R.color.color_999999));
                tvItem.setBackground(ResUtils.getDrawable(R.drawable.shape_999999_4_storken));
            }
        }
    }
}
