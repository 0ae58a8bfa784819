/*
 * Binds ConsumerEntity rows for a BaseQuickAdapter list, showing avatar, name, sex with age,
 * prescription count and creation time. When type is "2", each row also shows a select icon driven
 * by a list of selected ids. setSelectedId changes that list, and each bind writes the resulting
 * checked state back onto the item.
 */
package com.dordator.xzard.workjava.consumer.consumerlist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicineConsumerListAdapter extends BaseQuickAdapter<ConsumerEntity, BaseViewHolder> {
    private Context mContext;
    private String type;
    /**
     * Holds the same list reference the caller passed in, so changes made here are visible to the
     * caller.
     */
    private List<String> selectedIdList;

    public MedicineConsumerListAdapter(Context context, int layoutResId, List<ConsumerEntity> data, String type, List<String> list) {
        super(layoutResId, data);
        mContext = context;
        this.type = type;
        selectedIdList = list;
    }

    /**
     * A null or empty id is ignored. add does not check for duplicates, so the same id added twice
     * is stored twice, and one removal drops only the first copy. The row shows the change only
     * when it is next bound.
     */
    public void setSelectedId(String id, boolean add) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (selectedIdList == null) {
            selectedIdList = new ArrayList<>();
        }
        if (add) {
            selectedIdList.add(id);
        } else {
            selectedIdList.remove(id);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumerEntity item) {
        if (helper == null || item == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.iv_head);
        GlideUtils.loadImage(mContext, item.getAvatar(), imageView, R.drawable.rc_ic_def_coversation_portrait);
        helper.setText(R.id.tv_name_desc, item.getName());
        // Sex and age are joined with two spaces.
        helper.setText(R.id.tv_sex, item.getSex() + "  " + item.getAge());
        // The rp_count string resource is used as a format pattern for the item's prescription
        // count.
        helper.setText(R.id.tv_rp_count, String.format(ResUtils.getString(R.string.rp_count), item.getRpCount()));
        helper.setText(R.id.tv_time, item.getCreateTime());
        if ("2".equals(type)) {//如果是选择消费者的
            ImageView selectImageView = helper.getView(R.id.iv_select);
            ViewUitls.setViewVisible(selectImageView, true);
            // An item counts as selected when its id is in the list; the checked icon depends on
            // whether the role is TCM.
            if (selectedIdList != null && selectedIdList.contains(item.getId())) {
                item.setIschecked(true);
                selectImageView.setImageResource(Apphelper.isTCM() ? R.mipmap.doctor_type_selected : R.mipmap.green_checkbox_selected);
            } else {
                item.setIschecked(false);
                selectImageView.setImageResource(R.mipmap.select_gray);
            }
            // Taps on the select icon go to the adapter's child-click listener rather than the row
            // click.
            helper.addOnClickListener(R.id.iv_select);
            // In selection mode, the count and time views are set to GONE.
            helper.setGone(R.id.tv_rp_count, false);
            helper.setGone(R.id.tv_time, false);
        }
    }
}
