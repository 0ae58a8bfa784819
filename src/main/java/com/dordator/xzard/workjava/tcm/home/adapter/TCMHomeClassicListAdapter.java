/*
 * Binds classic prescriptions, showing name and composition, with a mode chosen at construction.
 * In home mode, rows show an arrow and report taps on the content view. Otherwise they show a "see
 * all" link and report only taps on that link.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMClassicPrescription;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class TCMHomeClassicListAdapter extends BaseQuickAdapter<TCMClassicPrescription, BaseViewHolder> {
    /**
     * Fixed at construction and read on every bind.
     */
    private boolean isFromHome;
    private Context mContext;

    public TCMHomeClassicListAdapter(Context context, int layoutResId, List<TCMClassicPrescription> data, boolean isfromHome) {
        super(layoutResId, data);
        this.mContext = context;
        this.isFromHome = isfromHome;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMClassicPrescription item) {
        if (helper != null && item != null) {
            helper.setText(R.id.pres_name, item.getName());
            TextView drugView = helper.getView(R.id.tv_drug);
            drugView.setText(item.getPrescriptionComposition());
            ImageView rightImage = (ImageView) helper.getView(R.id.iv_right);
            TextView seeAllView = helper.getView(R.id.tv_see_all);
            // The arrow and the "see all" link are mutually exclusive, so exactly one of them
            // shows.
            ViewUitls.setViewVisible(rightImage, isFromHome);
            ViewUitls.setViewVisible(seeAllView, !isFromHome);
            // Click handling happens through the host's item-child-click listener; this only picks
            // which child view reports taps.
            if (isFromHome) {
                helper.addOnClickListener(R.id.content);
            } else {
                helper.addOnClickListener(R.id.tv_see_all);
            }

        }
    }
}
