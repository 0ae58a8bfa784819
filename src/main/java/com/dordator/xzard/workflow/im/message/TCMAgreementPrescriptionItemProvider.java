/*
 * Displays agreement-prescription messages as a card showing the prescription name, the number of
 * doses and the usage text. onCreateMessageContentViewHolder inflates
 * tcm_agreement_prescription_message_layout and caches three text views in TCMAgreementViewHolder.
 * Each bind writes the message's values into those views. Clicks are not handled, and the
 * conversation list shows a fixed label as the summary.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordator.xzard.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class TCMAgreementPrescriptionItemProvider extends BaseMessageItemProvider<TCMAgreementPrescriptionMessage> {

    /**
     * Turns off the kit's content bubble and read-state indicator, since the layout draws its own
     * card.
     */
    public TCMAgreementPrescriptionItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup group, int i) {
        View view = LayoutInflater.from(group.getContext())
                .inflate(R.layout.tcm_agreement_prescription_message_layout, null);
        // The three text views are looked up once in the holder's constructor.
        return new TCMAgreementViewHolder(group.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(@NonNull ViewHolder holder, @NonNull ViewHolder holder1, @NonNull TCMAgreementPrescriptionMessage tcmAgreementPrescriptionMessage, @NonNull UiMessage uiMessage, int i, @NonNull List<UiMessage> list, @Nullable IViewProviderListener<UiMessage> iViewProviderListener) {
        // Holders not created by this provider are ignored, so the cast cannot fail.
        if (!(holder instanceof TCMAgreementViewHolder)) {
            return;
        }

        TCMAgreementViewHolder tcmAgreementViewHolder = (TCMAgreementViewHolder) holder;

        tcmAgreementViewHolder.nameTextView.setText(tcmAgreementPrescriptionMessage.getName());
        // The dose count is concatenated with the unit 付; for example, a count of 7 shows "7付".
        tcmAgreementViewHolder.countTextView.setText(tcmAgreementPrescriptionMessage.getDrugCount() + "付");
        tcmAgreementViewHolder.usageTextView.setText(tcmAgreementPrescriptionMessage.getUsage());
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof TCMAgreementPrescriptionMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, TCMAgreementPrescriptionMessage emrMessage) {
        // The summary is a fixed bracketed label, the same for every message of this type.
        SpannableStringBuilder spannable = new SpannableStringBuilder("[协定方]");
        return spannable;
    }

    @Override
    protected boolean onItemClick(@NonNull ViewHolder holder, @NonNull TCMAgreementPrescriptionMessage message, @NonNull UiMessage emrUiMessage, int i, @NonNull List<UiMessage> list, @Nullable IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns false, so taps on the card are not consumed by this provider.
        return false;
    }

    /**
     * The fields are private, yet the enclosing provider reads them directly, since Java lets an
     * outer class reach its inner class's private members.
     */
    public class TCMAgreementViewHolder extends ViewHolder {

        private TextView nameTextView;
        private TextView countTextView;
        private TextView usageTextView;

        public TCMAgreementViewHolder(Context context, View itemView) {
            super(context, itemView);
            nameTextView = itemView.findViewById(R.id.prescription_name);
            countTextView = itemView.findViewById(R.id.tv_count);
            usageTextView = itemView.findViewById(R.id.tv_usage);
        }
    }
}
