/*
 * Renders FormNotifyMessage as a centered system-style line with no bubble, portrait or read
 * state, showing a fixed notice that the inquiry form was sent to the patient. The kit routes
 * matching content here through isMessageViewType, builds the inner ViewHolder in
 * onCreateMessageContentViewHolder, then sets its text in bindMessageContentViewHolder. The
 * conversation list summary is a fixed bracketed label, and the message's inquiryId is never read
 * here.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordator.xzard.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class FormNotifyProvider extends BaseMessageItemProvider< FormNotifyMessage> {

    public FormNotifyProvider(){
        mConfig.showContentBubble=false;
        mConfig.showReadState=false;
        mConfig.showPortrait=false;
        mConfig.centerInHorizontal=true;

    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so its root layout params from XML are not
        // applied at inflation time.
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.layout_content_meesage, null);
        return new ViewHolder(parent.getContext(),view);
    }

    @Override
    protected void bindMessageContentViewHolder(io.rong.imkit.widget.adapter.ViewHolder parentHolder, io.rong.imkit.widget.adapter.ViewHolder holder,  FormNotifyMessage content, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {

        // Only holders made by this provider have contentView; any other holder type leaves the
        // row unbound.
        if (parentHolder instanceof ViewHolder){
            ((ViewHolder) parentHolder).contentView.setText("已将问诊单发送给患者");
        }else {
            return;
        }
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof  FormNotifyMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context,  FormNotifyMessage message) {
            return new SpannableStringBuilder("[问诊单]");
    }

    @Override
    protected boolean onItemClick(io.rong.imkit.widget.adapter.ViewHolder viewHolder,  FormNotifyMessage messageContent, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        if (viewHolder!=null && viewHolder.getConvertView()!=null && viewHolder.getConvertView().getContext()==null){
        }
        // Always returns true; a tap does no work in this provider.
        return true;

    }

    /**
     * Inner holder that looks up content_txt once per inflated row so each bind only sets text.
     */
    public class ViewHolder extends io.rong.imkit.widget.adapter.ViewHolder {
         private TextView contentView;
        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            contentView = itemView.findViewById(R.id.content_txt);
        }
    }
}
