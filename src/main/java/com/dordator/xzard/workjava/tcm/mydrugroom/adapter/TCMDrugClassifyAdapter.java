/*
 * Binds the rows of a category list and highlights the row at currentSelectPosition. The type
 * string given at construction decides whether rows show an icon. "TCM" shows iv_image with the
 * item's icon, "medicine" hides it, and both set the name.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom.adapter;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ParentCategroyBean;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

public class TCMDrugClassifyAdapter extends BaseQuickAdapter<ParentCategroyBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another position.
     */
    private int currentSelectPosition;
    private String type;

    public TCMDrugClassifyAdapter(int layoutResId, List<ParentCategroyBean> data, String type) {
        super(layoutResId, data);
        this.type = type;
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    /**
     * Only stores the value. The caller must refresh the list for the highlight to move, as the
     * category tap handler does with notifyDataSetChanged.
     */
    public void setCurrentSelectPosition(int currentSelectPosition) {
        this.currentSelectPosition = currentSelectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentCategroyBean item) {
        if(helper == null || item == null){
            return;
        }
        LinearLayout rootLayout = helper.getView(R.id.root_layout);
        TextView title = helper.getView(R.id.tv_name);
        // Any type other than these two sets neither the icon nor the name.
        if("TCM".equals(type)){
            helper.setVisible(R.id.iv_image,true);
            helper.setImageResource(R.id.iv_image,item.iconResId);
            helper.setText(R.id.tv_name,item.name);
        }else if("medicine".equals(type)){
            helper.setVisible(R.id.iv_image,false);
            helper.setText(R.id.tv_name,item.name);
        }
        int position = helper.getLayoutPosition();
        // The selected row gets the tcm_room_bg background and 13sp text. Every other row gets a
        // transparent background and 12sp text in a second color.
        if(position == currentSelectPosition){
            rootLayout.setBackgroundResource(R.drawable.tcm_room_bg);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            title.setTextColor(ResUtils.getColor(R.color.color_c3776d));
        }else{
            rootLayout.setBackgroundColor(ResUtils.getColor(R.color.transparent));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            title.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
        }
    }
}
