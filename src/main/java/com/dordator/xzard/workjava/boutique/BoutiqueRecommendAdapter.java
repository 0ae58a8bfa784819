/*
 * Binds Product items to recommendation list rows through BaseQuickAdapter, filling in the image,
 * the name, the current price and a struck-through old price for each row. Each row carries two
 * actions: the share button opens a BoutiqueNumSelectDialog for that product, and tapping the row
 * opens the medicine detail screen. Both actions pass on the conversation flag and the consumer id
 * given to the constructor.
 */
package com.dordator.xzard.workjava.boutique;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.home.service.medicine.MedicineDetailActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

public class BoutiqueRecommendAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    private Context context;
    //精品推荐页面是否为跳转的聊天界面
    private boolean isFromConversation = false;
    private String consumerId = null;

    public BoutiqueRecommendAdapter(int layoutResId, List<Product> data, boolean isFromConversation,
                                    String consumerId, Context context) {
        super(layoutResId, data);
        this.isFromConversation = isFromConversation;
        this.consumerId = consumerId;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Product boutiqueBean) {
        // A null holder or product leaves the row unbound.
        if (helper == null || boutiqueBean == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.iv_image);
        GlideUtils.loadRoundCornerImage(mContext,boutiqueBean.getPicture(),imageView, ResUtils.getDimen(R.dimen.dimen_5));
        helper.setText(R.id.tv_drugs_name, UiUtils.getDrugName(boutiqueBean.getName(), boutiqueBean.getCommonName()));
        helper.setText(R.id.price, "¥" + boutiqueBean.getPrice());
        TextView tvOldPrice = helper.getView(R.id.tv_old_price);
        // setFlags replaces all paint flags, so anti-aliasing is set together with strike-through
        // to keep it.
        tvOldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText("¥" + boutiqueBean.getDelimitPrice());
        // The old price is shown only when it is above zero; for example, 0 hides it and 12.5
        // shows it struck through.
        ViewUitls.setViewVisible(tvOldPrice, boutiqueBean.getDelimitPrice() > 0);
        TextView tvShare = helper.getView(R.id.bt_share_drug);
        if (Apphelper.isTCM()){
            tvShare.setBackgroundResource(R.drawable.shape_ddaf67_5_solid_only_radius);
            tvShare.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
        }
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a StyleActivity host supplies the FragmentManager used here; in any other
                // context the tap does nothing. The product's num is reset to 1 to match the
                // dialog's starting count of 1.
                if (mContext instanceof StyleActivity) {
                    boutiqueBean.setNum(1);
                    StyleActivity styleActivity = (StyleActivity) mContext;
                    BoutiqueNumSelectDialog.getInstance(boutiqueBean, isFromConversation, consumerId)
                            .show(styleActivity.getSupportFragmentManager(), "dialog");
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the consumer id, the product and the conversation
                // flag, plus a fixed true argument.
                Intent intent = MedicineDetailActivity.getIntent(
                        BoutiqueRecommendAdapter.this.mContext, consumerId, boutiqueBean, isFromConversation, true);
                BoutiqueRecommendAdapter.this.mContext.startActivity(intent);
            }
        });

    }
}
