/*
 * Bottom-sheet dialog that shows one recommended product, lets the user pick a quantity, and then
 * shares the product. getInstance packs the product, the from-conversation flag and the consumer
 * id into the arguments, and initView binds the views, wires the click handlers and fills the
 * views from those arguments. Quantity clicks write the count back into that same Product object,
 * so the share step sends or forwards the product with the chosen number. Sharing either sends a
 * promotional message into the private conversation with the consumer or opens the consumer list
 * to choose a recipient.
 */
package com.dordator.xzard.workjava.boutique;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workflow.im.RongMessageUtils;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

/**
 * @desc: 精品推荐数量选择弹框
 */
public class BoutiqueNumSelectDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = "BoutiqueNumSelectDialog";
    private static final String DATA = "data";
    private ImageView drugImage;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvRegular;
    private TextView tvNum;
    /**
     * Starts at 1, and changeDrugNumView keeps it at 1 or above.
     */
    private int currentDrugNum = 1;//当前数量
    private Product boutiqueBean = null;
    //精品推荐页面是否为跳转的聊天界面
    private boolean isFromConversation = false;
    private String consumerId;

    public static BoutiqueNumSelectDialog getInstance(Product data, boolean isFromConversation, String consumerId) {
        BoutiqueNumSelectDialog dialog = new BoutiqueNumSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA, data);
        bundle.putBoolean("isFromConversation", isFromConversation);
        bundle.putString("consumerId", consumerId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int mainLayout() {
        return R.layout.boutique_num_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Nothing is bound if the base class produced no layout view.
        if (layoutView == null) {
            return;
        }
        drugImage = layoutView.findViewById(R.id.iv_image);
        tvTitle = layoutView.findViewById(R.id.tv_title);
        tvPrice = layoutView.findViewById(R.id.tv_price);
        tvRegular = layoutView.findViewById(R.id.tv_guige);
        tvNum = layoutView.findViewById(R.id.tv_num);
        layoutView.findViewById(R.id.iv_close).setOnClickListener(this);
        layoutView.findViewById(R.id.minus_txt).setOnClickListener(this);
        layoutView.findViewById(R.id.plus_txt).setOnClickListener(this);
        TextView tvShare = layoutView.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        if (Apphelper.isTCM()){
            tvShare.setBackgroundColor(ResUtils.getColor(R.color.color_DDAF67));
            tvRegular.setBackgroundResource(R.drawable.shape_ddaf67_storken_faf2e7_solid);
        }
        // The click handlers are wired before these checks, so with no arguments or no product the
        // sheet still shows and responds, only with empty fields.
        if (getArguments() == null) {
            return;
        }
        boutiqueBean = getArguments().getParcelable(DATA);
        isFromConversation = getArguments().getBoolean("isFromConversation", false);
        consumerId = getArguments().getString("consumerId");
        if (boutiqueBean == null) {
            return;
        }
        GlideUtils.loadImage(mActivity, boutiqueBean.getPicture(), drugImage);
        tvTitle.setText(UiUtils.getDrugName(boutiqueBean.getName(), boutiqueBean.getCommonName()));
        tvPrice.setText("¥" + boutiqueBean.getPrice());
        tvRegular.setText(boutiqueBean.getSpecification());
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_share) {
            // Coming from a conversation, the product is sent as a promotional message to
            // consumerId and the app goes to that private conversation; the early return leaves
            // the sheet open.
            if (isFromConversation) {
                //发送精品推荐
                RongMessageUtils.sendPromotionalMessage(consumerId, boutiqueBean, null);
                RouteUtils.routeToConversationActivity(mActivity, Conversation.ConversationType.PRIVATE, UiUtils.getConsumerId(consumerId));
                return;
            }
            //选择消费者页面
            startActivity(MedicineConsumerListActivity.getIntent(mActivity, boutiqueBean, "3"));
            dismiss();
        } else if (view.getId() == R.id.minus_txt) {
            changeDrugNumView(false);
        } else if (view.getId() == R.id.plus_txt) {
            changeDrugNumView(true);
        }
    }

    /**
     * 改变商品数量
     *
     * @param ture 数量+1；false 数量 -1
     */
    private void changeDrugNumView(boolean ture) {
        // For example, at 1 a minus leaves 1 and a plus gives 2; at 3 a minus gives 2. The shown
        // number and the product's num are written after every click, even when the count did not
        // change.
        if (ture) {
            currentDrugNum++;

        } else {
            if (currentDrugNum > 1) {
                currentDrugNum--;
            }
        }
        tvNum.setText(String.valueOf(currentDrugNum));
        boutiqueBean.setNum(currentDrugNum);
    }
}
