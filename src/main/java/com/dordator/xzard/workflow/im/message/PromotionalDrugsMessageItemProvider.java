/*
 * Draws PromotionalDrugsMessage discount requests in the Rong IM kit message list. Binding writes
 * a header with the number of promotions, fills a detail row for the first entry and another for
 * the second, and shows tv_end only when there are more than two entries. setDetail formats one
 * row: the product text, the count, the new total, and the old total with a strike-through. A tap
 * on the item builds a ConsumerEntity from the conversation's target id and the message's consumer
 * name, converts each promotion into a MedicationSuggestBean, and reports the tap as handled.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.MedicationSuggestBean;
import com.dordator.xzard.data.models.PromotionBean;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class PromotionalDrugsMessageItemProvider extends BaseMessageItemProvider<PromotionalDrugsMessage> {

    public PromotionalDrugsMessageItemProvider() {
        //内容不显示背景
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the root layout_ attributes in layout_promotional_drugs are not turned
        // into layout params at this point.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_promotional_drugs, null);
        return new PDViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parent, PromotionalDrugsMessage content, UiMessage data, int position, List<UiMessage> list, IViewProviderListener<UiMessage> onEventListener) {
        // A holder of any other type is skipped rather than causing a ClassCastException in the
        // cast below.
        if (!(holder instanceof PDViewHolder)) {
            return;
        }
        PDViewHolder viewHolder = (PDViewHolder) holder;
        // A null list counts as zero entries. For example, three promotions give the header
        // "申请购买以下药品 共3种", show tv_end and show the second row; one promotion hides both of those.
        int promotionCount = content.promotions == null ? 0 : content.promotions.size();
        viewHolder.tv_apply_num.setText("申请购买以下药品 " + "共" + promotionCount + "种");
        ViewUitls.setViewVisible(viewHolder.tv_end, promotionCount > 2);
        ViewUitls.setViewVisible(viewHolder.tv_end, promotionCount > 2);
        ViewUitls.setViewVisible(viewHolder.g_product_2, promotionCount > 1);
        boolean isEmpty = content.promotions == null || (content.promotions != null && content.promotions.size() == 0);
        // With no promotions, the whole first-row group is hidden; the header still shows a count
        // of 0.
        viewHolder.g_product.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            // Returning here keeps get(0) from being called on an empty or null list.
            return;
        }
        setDetail(viewHolder.tv_product_usage, viewHolder.tv_product_num, viewHolder.tv_product_price, viewHolder.tv_product_old_price, content.promotions.get(0));
        // Only two rows exist, so entries after the second are never drawn; tv_end is the only
        // sign that they exist.
        if (content.promotions.size() > 1) {
            setDetail(viewHolder.tv_product_usage2, viewHolder.tv_product_num2, viewHolder.tv_product_price2, viewHolder.tv_product_old_price2, content.promotions.get(1));
        }
    }

    /**
     * 当点击消息时执行该方法
     *
     * @param holder  ViewHolder
     * @param content 点击的消息元素内容
     * @param data    点击时的UiMessage
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, PromotionalDrugsMessage content, UiMessage data, int position, List<UiMessage> list, IViewProviderListener<UiMessage> onEventListener) {
        ConsumerEntity mConsumer = new ConsumerEntity();
        // The conversation's target id stands in as the consumer id, so this relies on the
        // conversation being with that consumer.
        mConsumer.setId(data.getTargetId());
        mConsumer.setName(content.consumerName);
        ArrayList<MedicationSuggestBean> medSugBeans = new ArrayList<>();
        for (int i = 0; content.promotions != null && i < content.promotions.size(); i++) {
            PromotionBean promotionBean = content.promotions.get(i);
            MedicationSuggestBean medSugBean = new MedicationSuggestBean();
            // The promotion id, not the product, goes into the bean's id; the product is copied
            // into its own field.
            medSugBean.id = promotionBean.promotion;
            medSugBean.product = promotionBean.product;
            medSugBean.name = promotionBean.name;
            medSugBean.price = promotionBean.price;
            medSugBean.specification = promotionBean.specification;
            medSugBean.usage = promotionBean.usage;
            medSugBean.total = promotionBean.total;
            medSugBean.imgUrl = promotionBean.imgUrl;
            medSugBeans.add(medSugBean);
        }
        ArrayList<ConsumerEntity> consumers = new ArrayList<>();
        consumers.add(mConsumer);
        // Returning true reports the item tap as handled.
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof PromotionalDrugsMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, PromotionalDrugsMessage message) {
        // Every message of this type gets the same fixed summary, whatever its promotions contain.
        return new SpannableStringBuilder("[折扣申请]");
    }

    /**
     * Caches the views of both product rows, the two row groups and the header once per inflated
     * card, so later binds on a recycled card reuse them.
     */
    public class PDViewHolder extends ViewHolder {
        //相关控件
        TextView tv_apply_num;
        TextView tv_product_usage;
        TextView tv_product_num;
        TextView tv_product_price;
        TextView tv_product_old_price;
        TextView tv_end;

        TextView tv_product_usage2;
        TextView tv_product_num2;
        TextView tv_product_price2;
        TextView tv_product_old_price2;

        Group g_product;
        Group g_product_2;

        TextView tv_check_detail;

        public PDViewHolder(Context context, View itemView) {
            super(context, itemView);
            tv_apply_num = itemView.findViewById(R.id.tv_apply_num);

            tv_product_usage = itemView.findViewById(R.id.tv_product_usage);
            tv_product_num = itemView.findViewById(R.id.tv_product_num);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
            tv_product_old_price = itemView.findViewById(R.id.tv_product_old_price);

            tv_product_usage2 = itemView.findViewById(R.id.tv_product_usage2);
            tv_product_num2 = itemView.findViewById(R.id.tv_product_num2);
            tv_product_price2 = itemView.findViewById(R.id.tv_product_price2);
            tv_product_old_price2 = itemView.findViewById(R.id.tv_product_old_price2);
            tv_end = itemView.findViewById(R.id.tv_end);
            g_product = itemView.findViewById(R.id.g_product);
            g_product_2 = itemView.findViewById(R.id.g_product_2);
            tv_check_detail = itemView.findViewById(R.id.tv_check_detail);
        }
    }

    /**
     * Fills one product row from a single PromotionBean. String concatenation turns a null field
     * into the text "null".
     */
    private void setDetail(TextView tv_apply_product, TextView tv_product_num, TextView tv_product_price, TextView tv_product_old_price, PromotionBean data1) {
        tv_apply_product.setText(data1.common + data1.name + data1.specification);
        tv_product_num.setText("x" + data1.count);
        tv_product_price.setText("¥" + data1.total);
        // OR-ing in the flag keeps any paint flags already set, and applying it again on a
        // recycled row changes nothing.
        tv_product_old_price.setPaintFlags(tv_product_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        // Shows the new total next to the struck-through old total; for example, total 80 and
        // oldTotal 100 give "¥80" and a crossed-out "¥100".
        tv_product_old_price.setText("¥" + data1.oldTotal);
    }
}
