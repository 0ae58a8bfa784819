/*
 * Draws private conversation rows with an extra status label taken from a consumer list that the
 * adapter supplies. Rows are inflated from rc_conversationlist_item and wrapped in
 * CustomViewHolder, which finds the label view. After the base binding, the row's target id is
 * matched against the consumer ids: a match shows the consumer's msg text, styled by whether
 * msg.status is 1; in every other case the label is hidden.
 */
package com.dordator.xzard.workflow.im.conversatlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.List;

public class CustomPrivateConversationProvider extends PrivateConversationProvider {


    /**
     * Replaced by the list adapter before each bind; it is null until a status response has been
     * delivered.
     */
    List<ConsumerEntity> consumerEntities;

    public void setConsumerEntities(List<ConsumerEntity> consumerEntities) {
        this.consumerEntities = consumerEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Wrapping the row in CustomViewHolder is what lets it pass the type check in
        // bindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_conversationlist_item, parent, false);
        return new CustomViewHolder(parent.getContext(), view);
    }


    @Override
    public void bindViewHolder(ViewHolder holder, BaseUiConversation uiConversation, int position, List<BaseUiConversation> allBaseUiConversations, IViewProviderListener<BaseUiConversation> listener) {
        // The base binding runs first, so the label settings below are applied on top of it.
        super.bindViewHolder(holder, uiConversation, position, allBaseUiConversations, listener);

        // Holders of other types leave the default row untouched. A missing or empty list hides the label.
        if (!(holder instanceof CustomViewHolder)) {
            return;
        }
        if (consumerEntities == null || consumerEntities.size() == 0) {
            ((CustomViewHolder) holder).conversation_status_txt.setVisibility(View.GONE);
            return;
        }

        //获取conversation多对应的消费者数据
        ConsumerEntity customerEntity = null;
        // A linear scan in which the first consumer with an equal id wins; TextUtils.equals also
        // treats two nulls as equal.
        for (ConsumerEntity entity : consumerEntities) {
            if (TextUtils.equals(uiConversation.mCore.getTargetId(), entity.getId())) {
                customerEntity = entity;
                break;
            }
        }
        // A conversation with no matching consumer gets its label hidden.
        if (customerEntity == null) {
            ((CustomViewHolder) holder).conversation_status_txt.setVisibility(View.GONE);
            return;
        }
        ((CustomViewHolder) holder).conversation_status_txt.setVisibility(View.VISIBLE);
        ((CustomViewHolder) holder).conversation_status_txt.setText(customerEntity.msg.text);

        // Under TCM, status 1 gives shape_fad0cb_10_radius with color_c53a3b text; any other
        // status gives shape_f5ece2_10_radius with color_DDAF67 text.
        if (Apphelper.isTCM()) {
            ((CustomViewHolder) holder).conversation_status_txt.setBackgroundResource(customerEntity.msg.status == 1 ?
                    R.drawable.shape_fad0cb_10_radius : R.drawable.shape_f5ece2_10_radius);

            ((CustomViewHolder) holder).conversation_status_txt.setTextColor(ResUtils.getColor(customerEntity.msg.status == 1 ?
                    R.color.color_c53a3b : R.color.color_DDAF67));

        } else {
            //绑定成功
            //待绑定


            ((CustomViewHolder) holder).conversation_status_txt.setBackgroundResource(customerEntity.msg.status == 1 ?
                    R.drawable.shape_gra_29c587_2ed794_10_radius : R.drawable.shape_c5c5c5_bg_10dp_radius);
        }

    }

    /**
     * Row holder that adds the status label view to the base holder.
     */
    class CustomViewHolder extends ViewHolder {

        TextView conversation_status_txt;

        public CustomViewHolder(Context context, View itemView) {
            super(context, itemView);

            conversation_status_txt = itemView.findViewById(R.id.conversation_status_txt);

        }
    }


}
