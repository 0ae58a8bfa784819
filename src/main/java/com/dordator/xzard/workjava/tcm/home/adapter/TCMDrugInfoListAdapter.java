/*
 * Shows medicine entries with a name and indications in a shared row layout, and opens the
 * medicine's detail screen on tap. convert hides the layout's image, collect and extra text
 * blocks, leaving a two-line text row.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMDrugInfo;
import com.dordator.xzard.workjava.tcm.home.TCMDrugInfoDetailActivity;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

/**
 * 中医药列表适配器
 */
public class TCMDrugInfoListAdapter extends BaseQuickAdapter<TCMDrugInfo, BaseViewHolder> {
    /**
     * Used to start the detail activity; unlike the other adapters, the click handler does not
     * check it for null.
     */
    private Context context;

    public TCMDrugInfoListAdapter(Context context, int layoutResId, List<TCMDrugInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMDrugInfo item) {
        if (helper != null && item != null) {
            // The layout is shared with the book and classic lists, so every optional part has to
            // be hidden again on each bind.
            ImageView roundImage = (ImageView) helper.getView(R.id.iv_round_image);
            ViewUitls.setViewVisible(roundImage, false);
            helper.setGone(R.id.iv_boo_image, false);
            helper.setText(R.id.tv_title, item.getTcmName());
            helper.setText(R.id.tv_subtitle, item.getTcmIndications());
            helper.setGone(R.id.tv_collect, false);
            helper.setGone(R.id.tv_introduce_layout, false);
            helper.setGone(R.id.tv_form_layout, false);
            // A new listener is set on each bind so it captures the item currently bound to this
            // row.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this row's medicine id, passing false as the
                    // third argument.
                    Intent intent = TCMDrugInfoDetailActivity.getIntent(context, item.getTcmId(), false);
                    context.startActivity(intent);
                }
            });
        }
    }
}
