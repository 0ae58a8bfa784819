/*
 * Renders GroupSendPromotionalDrugsMessage as a product card showing the first product's picture,
 * common name, specification and quantity plus the message total, and a tap on the total layout
 * opens MedicineDetailActivity for that product. The kit picks this provider through
 * isMessageViewType, inflates the right-side layout into a PDViewHolder and binds the message into
 * it. Item clicks return false; navigation is wired as a view listener during each bind. Only
 * products.get(0) is displayed, so later products in the list have no effect on this card.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.base.common.util.ActivityUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.workflow.home.service.medicine.MedicineDetailActivity;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GroupSendPromotionalDrugsItemProvider extends BaseMessageItemProvider< GroupSendPromotionalDrugsMessage> {

    public GroupSendPromotionalDrugsItemProvider(){
        // The bubble and read state are hidden because the inflated layout draws the whole card.
        mConfig.showContentBubble=false;
        mConfig.showReadState=false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate( R.layout.layout_group_send_promotional_drugs_message_right, null);
        return new PDViewHolder(parent.getContext(),view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder baseViewHolder, ViewHolder viewHolder, GroupSendPromotionalDrugsMessage groupSendPromotionalDrugsMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Binding needs a holder from this provider and a non-null message; if either is missing
        // nothing is set.
        if (baseViewHolder instanceof PDViewHolder && groupSendPromotionalDrugsMessage!=null){
            PDViewHolder holder = (PDViewHolder) baseViewHolder;
            // A null context, a null or empty product list, or a null first product returns before
            // any view is written.
            if (holder.getContext()==null
                    || groupSendPromotionalDrugsMessage.products == null
                    || groupSendPromotionalDrugsMessage.products.size()==0
                    || groupSendPromotionalDrugsMessage.products.get(0) ==null)
                return;
                    final Product product = groupSendPromotionalDrugsMessage.products.get(0);
                    // The image is loaded through GlideUtils into the holder's image view using
                    // the product's picture value.
                    GlideUtils.loadImage(holder.getContext(), product.getPicture(), holder.imageView);
                    holder.tvProductName.setText(product.getCommonName());
                    // The specification gets a fixed caption prefix; for example "10mg*20" is
                    // shown as "规格：10mg*20".
                    holder.tvSpecial.setText("规格："+product.getSpecification());
                    // Quantity is prefixed with "x", so a num of 2 shows "x2".
                    holder.tvNum.setText("x"+product.getNum());
                    // The total string is shown after a yuan sign: "12.50" becomes "¥12.50", and a
                    // null total becomes "¥null".
                    holder.tvTotalPrice.setText("¥"+groupSendPromotionalDrugsMessage.total +"");
                    // A new listener is set on each bind, replacing the old one, so a recycled row
                    // opens the product it currently shows; it captures this bind's holder and
                    // product.
                    holder.totalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts the detail screen through ActivityUtils with the holder's
                            // context and an intent built from product.getProduct().
                            ActivityUtils.startActivity(holder.getContext(), MedicineDetailActivity.getIntent(holder.getContext(),product.getProduct()),null);
                        }
                    });
                }

    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof  GroupSendPromotionalDrugsMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context,  GroupSendPromotionalDrugsMessage message) {
            return new SpannableStringBuilder("[精选推荐]");
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder,  GroupSendPromotionalDrugsMessage messageContent, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns false for item clicks; the card's navigation comes only from the total layout
        // listener set in bind.
        return false;

    }

    /**
     * Looks up the four text views, the image and the clickable total layout once per inflated
     * row.
     */
    public class PDViewHolder extends ViewHolder {
        private TextView tvProductName, tvSpecial, tvNum,tvTotalPrice;
        private ImageView imageView;
        private LinearLayout totalLayout;

        public PDViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvSpecial = itemView.findViewById(R.id.tv_specifications);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvTotalPrice = itemView.findViewById(R.id.tv_total);
            imageView = itemView.findViewById(R.id.iv_product);
            totalLayout = itemView.findViewById(R.id.total_layout);
        }
    }
}
