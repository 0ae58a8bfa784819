/*
 * Renders one shared row layout as a book, a medicine or a classic prescription, depending on a
 * type string set on the adapter. convert chooses which views to show and what text fills them.
 * The row's click handler reads the same type when tapped, to open a PDF web view, the medicine
 * detail screen or the classic prescription detail screen. The collect block is hidden in every
 * mode.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMHomeListBean;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workjava.tcm.home.TCMClassicDetailActivity;
import com.dordator.xzard.workjava.tcm.home.TCMDrugInfoDetailActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

public class TCMHomeListAdapter extends BaseQuickAdapter<TCMHomeListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Expected to be "book", "tcm" or "classic"; with null or any other value no branch runs,
     * leaving views as the layout or a recycled row left them, and taps do nothing.
     */
    private String type;

    public TCMHomeListAdapter(Context context, int layoutResId, List<TCMHomeListBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    public String getType() {
        return type;
    }

    /**
     * Changing the type does not rebind existing rows, and click handlers read the field at tap
     * time. Rows already on screen can therefore open a screen for the new type before they are
     * redrawn.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TCMHomeListBean item) {
        if (helper != null && item != null) {
            // Hidden before branching, so none of the three modes ever shows the collect block.
            helper.setGone(R.id.tcm_collect_layout, false);
            // Book mode shows the cover, an author line and an introduction labelled "简介：".
            if ("book".equals(type)) {
                helper.setGone(R.id.iv_boo_image, true);
                helper.setGone(R.id.iv_round_image, false);
                ImageView headImageView = (ImageView) helper.getView(R.id.iv_boo_image);
                GlideUtils.loadImage(mContext, item.getImgUrl(), headImageView);
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setGone(R.id.tv_subtitle, true);
                helper.setText(R.id.tv_subtitle, ResUtils.getString(R.string.book_author) + item.getAuthor());
                helper.setGone(R.id.tv_form_layout, false);
                helper.setGone(R.id.tv_introduce_layout, true);
                helper.setText(R.id.tv_introduce_name, "简介：");
                helper.setText(R.id.tv_introduce, item.getBriefIntroduction());
            } else if ("tcm".equals(type)) {
                helper.setGone(R.id.iv_boo_image, false);
                helper.setGone(R.id.iv_round_image, false);
                ImageView roundImage = (ImageView) helper.getView(R.id.iv_round_image);
                helper.setText(R.id.tv_title, item.getTcmName());
                helper.setGone(R.id.tv_subtitle, true);
                helper.setText(R.id.tv_subtitle, item.getTcmIndications());
                helper.setGone(R.id.tv_introduce_layout, false);
                helper.setGone(R.id.tv_form_layout, false);
            }else if("classic".equals(type)){
                helper.setGone(R.id.iv_boo_image, true);
                helper.setGone(R.id.iv_round_image, false);
                ImageView headImageView = (ImageView) helper.getView(R.id.iv_boo_image);
                GlideUtils.loadImage(mContext, item.getImgUrl(), headImageView);
                // Title joins name and provenance with one space, for example a name "A" and
                // provenance "B" give "A B".
                helper.setText(R.id.tv_title, item.getName() + " " + item.getProvenance());
                helper.setGone(R.id.tv_subtitle, false);
                helper.setVisible(R.id.tv_form_layout, true);
                helper.setVisible(R.id.tv_introduce_layout, true);
                helper.setText(R.id.tv_form, item.getPrescriptionComposition());
                helper.setText(R.id.tv_introduce_name, "主治：");
                helper.setText(R.id.tv_introduce, item.getPrescriptionIndications());
            }
            // One listener per bind; it captures this row's item but reads the type only when
            // tapped.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext == null) {
                        return;
                    }

                    // Appends the book content to the viewer address as the src parameter and uses
                    // the book title as the page title.
                    if ("book".equals(type)) {
                        String baseUrl = "https://viewer.example/pdf";
                        String targetUrl = baseUrl + "?src=" + item.getContent();
                        Intent intent = WebViewActivity.getIntent(mContext, item.getTitle(), targetUrl);
                        mContext.startActivity(intent);
                    } else if ("tcm".equals(type)) {
                        Intent intent = TCMDrugInfoDetailActivity.getIntent(mContext, item.getTcmId(), false);
                        mContext.startActivity(intent);
                    } else if ("classic".equals(type)) {
                        Intent intent = TCMClassicDetailActivity.getIntent(mContext, item.getTcmClassicPrescriptionId());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

}
