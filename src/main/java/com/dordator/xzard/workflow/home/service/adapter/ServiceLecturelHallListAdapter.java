/*
 * Binds lecture list items into rows showing the title, a rounded-corner banner image and a live
 * badge. The badge's visibility first follows bulkType; the room status then picks its image or
 * hides it. The context given to the constructor is used only for image loading.
 */
package com.dordator.xzard.workflow.home.service.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

/**
 * Description: 讲堂-列表适配器
 */

public class ServiceLecturelHallListAdapter extends BaseQuickAdapter<CollegeNewsBean, BaseViewHolder> {

    private Context context;

    public ServiceLecturelHallListAdapter(int layoutResId, List<CollegeNewsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeNewsBean item) {
        // With a null holder or item the row is left unbound, so a recycled row keeps its previous
        // content.
        if (helper == null) {
            return;
        }
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_lessons_title_start, item.getTitle());
        ImageView imageView = helper.getView(R.id.iv_lessons_start);
        GlideUtils.loadRoundCornerImage(context, item.getBanner(), imageView,
                ResUtils.getDimen(R.dimen.dimen_5));
        // The badge is visible only when bulkType is 1. Room status may then change its image but
        // makes it visible in no case; for example, bulkType 0 with status 1 sets the image on a
        // hidden badge.
        ViewUitls.setViewVisible(helper.getView(R.id.live_flag), item.getBulkType() == 1);

        // Without room info, the badge keeps the visibility from bulkType and whatever image it
        // had before.
        if (item.getRoomInfo() == null) return;
        // Status picks the badge: 1 flag_liveing, 2 flag_advance, 3 flag_return. An ended live (4)
        // has no badge image, so the badge is hidden. Any other value leaves the view as it was.
        if (item.getRoomInfo().getStatus() == 1) {
            helper.setImageResource(R.id.live_flag, R.mipmap.flag_liveing);
        } else if (item.getRoomInfo().getStatus() == 3) {
            helper.setImageResource(R.id.live_flag, R.mipmap.flag_return);
        } else if (item.getRoomInfo().getStatus() == 2) {
            helper.setImageResource(R.id.live_flag, R.mipmap.flag_advance);
        } else if (item.getRoomInfo().getStatus() == 4) {
            helper.setGone(R.id.live_flag, false);
        }
    }
}
