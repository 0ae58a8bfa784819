/*
 * Binds a CollegeNewsBean to a list row. convert loads the banner with rounded corners, sets the
 * title, and sets the time for articles. In search mode it hides every action view and stops.
 * Otherwise it draws the collect icon, color and label, themed by TCM. It then shows the live
 * flag, viewer or read count and collect button according to bulkType and room status. Last, it
 * registers collect_layout and share_layout as child click targets, which the hosting fragment's
 * item-child click handler receives.
 */
package com.dordator.xzard.workjava.colleage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

public class CollegeNewsListAdapter extends BaseQuickAdapter<CollegeNewsBean, BaseViewHolder> {

    /**
     * When true, convert also fills tv_time with the creation time.
     */
    private boolean isArticle;
    private int showNum;   //1是单列 2双列
    private Context context;

    /**
     * When true, convert hides all action views and returns before registering any child click, so
     * search rows raise no collect or share clicks.
     */
    private boolean isFromSearch;

    public CollegeNewsListAdapter(Context context, int layoutResId, @Nullable List<CollegeNewsBean> data, boolean isFromSearch, boolean isArticle, int showNum) {
        super(layoutResId, data);
        this.context = context;
        this.isArticle = isArticle;
        this.showNum = showNum;
        this.isFromSearch = isFromSearch;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeNewsBean item) {
        // Skips binding for a missing holder or item.
        if(helper == null || item == null) return;
        String url = item.getBanner();
        ImageView image = helper.getView( R.id.iv_image);
        GlideUtils.loadRoundCornerImage(context, url, image, ResUtils.getDimen(R.dimen.dimen_5));
        // The title view id comes from the imported io.rong.imkit R class, not from the app's own
        // R.
        helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle());
        if(isArticle) {
            helper.setText(R.id.tv_time, item.getCreateTime());  //发布时间
        }

        View personLayout = helper.getView(R.id.person_layout);
        // In this holder, setGone with false hides the view.
        if(isFromSearch) {
            helper.setGone(R.id.collect_layout, false);
            helper.setGone(R.id.share_layout, false);
            helper.setGone(R.id.live_flag, false);
            helper.setGone(R.id.person_layout, false);
            ViewUitls.setViewVisible(personLayout, false);
            return;
        }
        //收藏状态
        boolean isZan = item.isFavoriteStatus();
        // Under TCM the icons and active color are red and the share icon is replaced too.
        // Otherwise green icons are used and the share icon stays as the layout defines it.
        if(Apphelper.isTCM()) {
            //中医主题
            helper.setImageResource(R.id.btn_collect, isZan ? R.mipmap.collected_red : R.mipmap.collect_red );  // 收藏赞
            helper.setTextColor(R.id.collect_num, isZan?ResUtils.getColor(R.color.color_c53a3b):ResUtils.getColor(R.color.color_88888));
            helper.setImageResource(R.id.share_iv, R.mipmap.share_red);
        }else {
            helper.setImageResource(R.id.btn_collect, isZan ? R.mipmap.collected_green : R.mipmap.collect_green );  // 收藏赞
            helper.setTextColor(R.id.collect_num, isZan?ResUtils.getColor(R.color.color_2bc5a3):ResUtils.getColor(R.color.color_88888));
        }
        helper.setText(R.id.collect_num, ResUtils.getString(isZan? R.string.single_collected :R.string.single_collect));  // 收藏赞
        //人数
        int readShow = item.getReadShow();
        // Live items without room info hide the live flag and count, keep collect, and return
        // after its click listener is added: with no room there is no link to share.
        if(item.getBulkType() == 1) {  //直播

            if(item.getRoomInfo() == null) {
                helper.setGone(R.id.live_flag, false);
                ViewUitls.setViewVisible(personLayout, false);
                helper.setGone(R.id.collect_layout, true);
                helper.addOnClickListener(R.id.collect_layout);
                return;
            }
            //1直播中 2课程预告 3课程回看
            helper.setGone(R.id.live_flag, true);
            // Status 1 (live now) shows the audience count, formatted in one-column mode and as a
            // bare number otherwise. For example, 120 viewers with showNum 2 shows "120". Collect
            // is hidden for live-now rows.
            if(item.getRoomInfo().getStatus() == 1){
                //直播中
                int playNum = item.getRoomInfo().getAudienceCount();
                helper.setImageResource(R.id.live_flag, R.mipmap.flag_liveing);
                helper.setText(R.id.tv_person_num,  showNum == 1 ? String.format(ResUtils.getString(R.string.current_preson), playNum): String.valueOf(playNum));
                ViewUitls.setViewVisible(personLayout, true);
                helper.setGone(R.id.collect_layout, false);
            }else if(item.getRoomInfo().getStatus() == 2){
                //课程预告
                helper.setImageResource(R.id.live_flag, R.mipmap.flag_advance);
                // A preview row hides the count but offers collect.
                ViewUitls.setViewVisible(personLayout, false);
                helper.setGone(R.id.collect_layout, true);
            }else if(item.getRoomInfo().getStatus() == 3){
                helper.setImageResource(R.id.live_flag, R.mipmap.flag_return);
                // A replay counts reads, not viewers, and keeps collect visible.
                helper.setText(R.id.tv_person_num, showNum == 1 ? String.format(ResUtils.getString(R.string.liulan_num), readShow) : String.valueOf(readShow));
                ViewUitls.setViewVisible(personLayout, true);
                helper.setGone(R.id.collect_layout, true);

            }
        }else if(item.getBulkType() == 2) {   //视频
            //浏览数量
            helper.setGone(R.id.live_flag, false);
            helper.setText(R.id.tv_person_num,  showNum == 1 ? String.format(ResUtils.getString(R.string.liulan_num), readShow) : String.valueOf(readShow));
            ViewUitls.setViewVisible(personLayout, true);
            helper.setGone(R.id.collect_layout, true);
        }else {//文章
            helper.setGone(R.id.live_flag, false);
            // Articles show the bare read count whatever showNum is.
            helper.setText(R.id.tv_person_num, String.valueOf(readShow));
            ViewUitls.setViewVisible(personLayout, true);
            helper.setGone(R.id.collect_layout, true);
        }

        // Both ids are registered even for live-now rows, where collect_layout is hidden.
        helper.addOnClickListener(R.id.collect_layout);
        helper.addOnClickListener(R.id.share_layout);

    }
}
