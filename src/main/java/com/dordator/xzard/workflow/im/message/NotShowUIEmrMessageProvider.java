/*
 * Draws messages of type NotShowUIEmrMessage in the Rong IM kit message list and opens
 * EmrDesActivity when one is tapped. The constructor turns off the bubble and read state for every
 * item. onCreateMessageContentViewHolder inflates the card and stores the parent's context in
 * mContext. bindMessageContentViewHolder fills the name and title, and onItemClick uses that
 * stored context to start the activity. onItemClick therefore depends on at least one holder
 * having been created first, which the list does before any item can be shown or tapped.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.UtilString;
import com.dordator.xzard.workflow.emr.EmrDesActivity;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class NotShowUIEmrMessageProvider extends BaseMessageItemProvider<NotShowUIEmrMessage> {
    /**
     * Shared by every item this provider draws and replaced each time a holder is created; it
     * stays null until the first holder exists.
     */
    private Context mContext;

    public NotShowUIEmrMessageProvider() {
        //内容不显示背景
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // With a null root, the root layout_ attributes in item_medical_message are not turned
        // into layout params at this point.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medical_message, null);
        return new MedicalViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parent, NotShowUIEmrMessage content, UiMessage data, int position, List<UiMessage> list, IViewProviderListener<UiMessage> onEventListener) {
        // The cast holds only while onCreateMessageContentViewHolder is the sole source of holders
        // for this provider, since it always returns a MedicalViewHolder.
        MedicalViewHolder viewHolder = (MedicalViewHolder) holder;
        // An empty name clears the text the view already held, and an empty title shows the default
        // title again.
        if (UtilString.isNotEmpty(content.name)) {
            viewHolder.name_tv.setText(content.name);
        } else {
            viewHolder.name_tv.setText("");
        }
        if (UtilString.isNotEmpty(content.title)) {
            viewHolder.title_tv.setText(content.title);
        } else {
            viewHolder.title_tv.setText(R.string.consumer_medical_record);
        }
    }

    /**
     * 当点击消息时执行该方法
     *
     * @param holder  ViewHolder
     * @param content 点击的消息元素控件内容
     * @param data    点击时的UiMessage
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, NotShowUIEmrMessage content, UiMessage data, int position, List<UiMessage> list, IViewProviderListener<UiMessage> onEventListener) {
        //跳转到病历详情页面
        Bundle bundle = new Bundle();
        // Only the message id travels to the detail screen, under the key "id"; any other field it
        // needs must be looked up from that id.
        bundle.putString("id", content.getId());
        Intent intent = new Intent(mContext, EmrDesActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        // Returning true reports the tap as handled by this provider.
        return true;
    }


    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof NotShowUIEmrMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, NotShowUIEmrMessage message) {
        // Every message of this type gets the same fixed summary, whatever its name or title.
        return new SpannableStringBuilder("[诊断病历]");
    }

    /**
     * Looks up the two text views once per inflated card, so later binds on a recycled card reuse
     * them instead of searching the view tree again.
     */
    class MedicalViewHolder extends ViewHolder {
        TextView title_tv;
        TextView name_tv;

        public MedicalViewHolder(Context context, View itemView) {
            super(context, itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            name_tv = itemView.findViewById(R.id.name_tv);
        }
    }

}
