/*
 * Binds saved prescriptions into rows whose controls depend on one flag passed at construction.
 * With the flag set, rows show an arrow, can be swiped left and report clicks on the content and
 * right views. With it cleared, rows show a "see all" link instead and report only that link's
 * clicks. Clicks go through the adapter's child-click listener, which the hosting screen must set.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMCommonPrecription;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

/**
 * 常用药方适配器
 */
public class TCMCommonUsePresAdapter extends BaseQuickAdapter<TCMCommonPrecription, BaseViewHolder> {
    /**
     * Fixed at construction and read on every bind; nothing changes it afterwards.
     */
    private boolean isFromHome;

    public TCMCommonUsePresAdapter(int layoutResId, List<TCMCommonPrecription> data, boolean isfromHome) {
        super(layoutResId, data);
        this.isFromHome = isfromHome;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMCommonPrecription item) {
        if (helper != null && item != null) {
            ImageView rightImage = (ImageView) helper.getView(R.id.iv_right);
            TextView seeAllView = helper.getView(R.id.tv_see_all);
            // The arrow and the "see all" link are mutually exclusive, so exactly one of them
            // shows for any flag value.
            ViewUitls.setViewVisible(rightImage, isFromHome);
            ViewUitls.setViewVisible(seeAllView, !isFromHome);
            helper.setText(R.id.pres_name, item.getDiagnoses());
            TextView presView = helper.getView(R.id.pres_beizhu);
            // Hides the remark view when the remark is null or empty, so rows without notes do not
            // keep a blank gap.
            if (TextUtils.isEmpty(item.getRemark())) {
                ViewUitls.setViewVisible(presView, false);
            } else {
                ViewUitls.setViewVisible(presView, true);
                presView.setText(item.getRemark());
            }
            // The scheme is always prefixed with a fixed label; a null scheme would append the
            // text "null".
            helper.setText(R.id.tv_drug, "[方案]：" + item.getScheme());
            // Registers child ids with the adapter, so taps reach the host's item-child-click
            // listener rather than a listener set here.
            if (isFromHome) {
                helper.addOnClickListener(R.id.content);
                helper.addOnClickListener(R.id.right);
            } else {
                helper.addOnClickListener(R.id.tv_see_all);
            }
            // Swiping left to reveal the menu is allowed only in the home mode.
            EasySwipeMenuLayout menuLayout = (EasySwipeMenuLayout) helper.getView(R.id.total_layout);
            menuLayout.setCanLeftSwipe(isFromHome);
        }
    }
}
