/*
 * Shows FromConsumerFormMessage in the chat as a card with the answer time and a one-line name,
 * sex and age summary, and opens FormDetailActivity for its consumerInquiryId when tapped. The kit
 * routes matching content here through isMessageViewType, inflates form_message_to_consumer_layout
 * into a FormViewHolder, then binds the message fields into it. The bubble and read state are
 * hidden; portrait is left at the kit's setting.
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
import com.dordator.xzard.workjava.form.FormDetailActivity;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class FromConsumerFormMessageProvider extends BaseMessageItemProvider< FromConsumerFormMessage> {

    public FromConsumerFormMessageProvider(){
        mConfig.showContentBubble=false;
        mConfig.showReadState=false;

    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.form_message_to_consumer_layout, null);
        return new FormViewHolder(parent.getContext(),view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder parentHolder,ViewHolder holder,  FromConsumerFormMessage content, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {

        // Binding only touches holders created by onCreateMessageContentViewHolder; any other
        // holder is left as it is.
        if (parentHolder instanceof  FormViewHolder){
            FormViewHolder formViewHolder= (FormViewHolder) parentHolder;
            formViewHolder.tvTime.setText( content.getAnswerTime());
            // Sex 1 selects the male label; 0, 2 or any other value falls back to the female
            // label.
            String sexString="女";
            if (content.getSex()==1){
                sexString="男";
            }
            // Example: name "A", sex 1, age 30 produces "A  男  30岁", with two spaces between
            // parts; a null name shows as "null".
            formViewHolder.tvConsumerInfo.setText( content.getName()+"  "+sexString+"  "+content.getAge()+"岁" );
        }else {
            return;
        }
    }


    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof  FromConsumerFormMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context,  FromConsumerFormMessage message) {
            return new SpannableStringBuilder("[问诊单]");
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder,  FromConsumerFormMessage messageContent, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // The context is taken from the row view, and the detail activity starts only when all
        // three are present; in every case the click reports true.
        if (viewHolder!=null && viewHolder.getConvertView()!=null && viewHolder.getConvertView().getContext()!=null){
            Context context =  viewHolder.getConvertView().getContext();
            // The consumerInquiryId from the message is the only value passed to the detail
            // screen's intent builder.
            context.startActivity(FormDetailActivity.getIntent(context,messageContent.getConsumerInquiryId()));
        }
        return true;

    }

    /**
     * Looks up tv_time and consumer_info once per inflated row so binds only set text.
     */
    private class FormViewHolder extends io.rong.imkit.widget.adapter.ViewHolder {
        private TextView tvTime,tvConsumerInfo;
        public FormViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvConsumerInfo = itemView.findViewById(R.id.consumer_info);
        }
    }
}
