/*
 * Shows ShowUIEmrMessage content as a medical-record card with a title and a name. When the row is
 * tapped, it opens EmrDesActivity for that record. The holder is inflated from
 * item_medical_message and caches the two text views, and each bind fills them from the message's
 * public fields. The context used to start the activity is captured when a holder is created and
 * shared by every later click.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.UtilString;
import com.dordator.xzard.workflow.emr.EmrDesActivity;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class ShowUIEmrMessageItemProvider extends BaseMessageItemProvider<ShowUIEmrMessage> {

    /**
     * Set in onCreateMessageContentViewHolder and read in onItemClick. It holds the context of the
     * parent of the most recently created row, so a click depends on at least one holder having
     * been created by this provider.
     */
    private Context mContext;

    public ShowUIEmrMessageItemProvider() {
        // Hides the kit's bubble and read state; the card layout supplies its own frame.
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup group, int i) {
        mContext = group.getContext();
        // Uses the parent's context for inflation, the same context that is stored in mContext.
        View itemView = LayoutInflater.from(group.getContext()).inflate(R.layout.item_medical_message, null);

        return new MedicalViewHolder(group.getContext(), itemView);
    }

    @Override
    protected void bindMessageContentViewHolder(@NonNull ViewHolder holder, @NonNull ViewHolder holder1, @NonNull ShowUIEmrMessage showUIEmrMessage, @NonNull UiMessage uiMessage, int i, @NonNull List<UiMessage> list, @Nullable IViewProviderListener<UiMessage> iViewProviderListener) {

        // Rows with a foreign holder are skipped, so the cast below is safe to perform.
        if (!(holder instanceof MedicalViewHolder)) {
            return;
        }

        MedicalViewHolder medicalViewHolder = (MedicalViewHolder) holder;
        // An empty name clears the text the view already shows, and an empty title shows the default
        // title again.
        if (UtilString.isNotEmpty(showUIEmrMessage.name)) {
            medicalViewHolder.name_tv.setText(showUIEmrMessage.name);
        } else {
            medicalViewHolder.name_tv.setText("");
        }
        if (UtilString.isNotEmpty(showUIEmrMessage.title)) {
            medicalViewHolder.title_tv.setText(showUIEmrMessage.title);
        } else {
            medicalViewHolder.title_tv.setText(R.string.consumer_medical_record);
        }
    }

    @Override
    protected boolean onItemClick(@NonNull ViewHolder holder, @NonNull ShowUIEmrMessage message, @NonNull UiMessage uiMessage, int i, @NonNull List<UiMessage> list, @Nullable IViewProviderListener<UiMessage> iViewProviderListener) {

        // Passes the record id under the "id" key. getId returns the record field, which the
        // decoder fills even when the key was missing.
        Bundle bundle = new Bundle();
        bundle.putString("id", message.getId());
        // The intent is built on the stored context rather than the holder's, so the latest
        // created row's context is the one that launches the screen.
        Intent intent = new Intent(mContext, EmrDesActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        // Returns true to mark the click as handled by this provider.
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ShowUIEmrMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ShowUIEmrMessage message) {
        // The summary is a fixed bracketed label, the same for every message whatever its title or
        // name.
        SpannableStringBuilder spannable = new SpannableStringBuilder("[诊断病历]");
        return spannable;
    }

    /**
     * Caches the title and name views, so binding never searches the view tree.
     */
    class MedicalViewHolder extends ViewHolder {

        TextView title_tv;
        TextView name_tv;

        public MedicalViewHolder(Context context, View itemView) {
            super(context, itemView);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
