/*
 * List adapter for a patient picker: it shows each patient's name with sex and age, and highlights
 * the row whose consumer id equals the stored selection.
 */
package com.dordator.xzard.workjava.consumer.detail;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class ChildConsumerAdapter extends BaseQuickAdapter<ConsumerEntity, BaseViewHolder> {
    /**
     * Id of the highlighted patient; when it is null, no row is highlighted.
     */
    private String selectId;

    public ChildConsumerAdapter(int layoutResId, List<ConsumerEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Takes an id, not a position, and redraws every row so the old highlight is cleared too.
     */
    public void setSelectPosition(String selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumerEntity item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.consumer_name, item.getName());
        // The string resource is a format pattern filled with sex, then age.
        helper.setText(R.id.consumer_info
                , String.format(ResUtils.getString(R.string.tcm_patient_age)
                        , item.getSex()
                        , item.getAge()));
        ImageView selectIcon = helper.getView(R.id.select_icon);
        View totalLayout = helper.getView(R.id.total_layout);
        String consumerId = item.getConsumerId();

        // Compared as id text. The selected icon and background follow the TCM flavour; other rows
        // hide the icon and get a plain white background.
        if (consumerId.equals(selectId)) {
            ViewUitls.setViewVisible(selectIcon, true);
            int resId = Apphelper.isTCM() ? R.mipmap.tcm_consumer_select : R.mipmap.consumer_select;
            selectIcon.setImageResource(resId);
            int backgroundId = Apphelper.isTCM() ? R.drawable.shape_c53a3b_ffffff_5_radius : R.drawable.shape_2ac3d4_ffffff_5_radius;
            totalLayout.setBackgroundResource(backgroundId);
        } else {
            ViewUitls.setViewVisible(selectIcon, false);
            totalLayout.setBackgroundResource(R.drawable.shape_white_bg_5_radius);
        }
    }
}
