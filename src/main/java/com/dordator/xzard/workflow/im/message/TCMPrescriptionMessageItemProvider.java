/*
 * Draws TCMPrescriptionMessage as a card in the IM kit's chat list and supplies its summary text
 * for conversation lists. The kit matches messages to this provider through isMessageViewType,
 * creates a TCMViewHolder from tcm_message_layout, and then binds it. Binding fills the patient
 * line, diagnosis and drug type name from the message. It also sets a listener on the detail area
 * that opens the prescription detail screen for the message's rspId.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.TCMPrescriptionDetailDetailActivity;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class TCMPrescriptionMessageItemProvider extends BaseMessageItemProvider<TCMPrescriptionMessage> {

    /**
     * Turns off the kit's content bubble and read-state marker for this message type, so only the
     * card layout is shown.
     */
    public TCMPrescriptionMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int i) {
        // Inflated without a parent, so the root view's layout_ attributes from the XML are not
        // resolved against a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tcm_message_layout, null);
        return new TCMViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder viewHolder1, TCMPrescriptionMessage tcmPrescriptionMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        if (!(viewHolder instanceof TCMViewHolder)) {
            return;
        }

        TCMViewHolder holder = (TCMViewHolder) viewHolder;
        // Joins name, sex and age with commas and appends 岁; for example "A", "男", "30" gives
        // "A,男,30岁". A null part prints as "null".
        holder.consumerInfoTextView.setText(tcmPrescriptionMessage.getName() + "," + tcmPrescriptionMessage.getSex() + "," + tcmPrescriptionMessage.getAge() + "岁");
        holder.diagnosisTextView.setText(tcmPrescriptionMessage.getDiagnosis());
        holder.drugTypeTextView.setText(tcmPrescriptionMessage.getDrugTypeName());
        // A new listener replaces the old one on every bind, so a recycled holder opens the detail
        // of the message it currently shows.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getContext() == null) {
                    return;
                }

                // Without a prescription id there is nothing to open, so the tap is ignored.
                if (TextUtils.isEmpty(tcmPrescriptionMessage.getRpId())) {
                    return;
                }

                Intent intent = TCMPrescriptionDetailDetailActivity.getIntent(viewHolder.getContext(), tcmPrescriptionMessage.getRpId());
                holder.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected boolean isMessageViewType(MessageContent content) {
        return content instanceof TCMPrescriptionMessage;
    }

    /**
     * Every message of this type gets the same fixed summary, whatever its content.
     */
    @Override
    public Spannable getSummarySpannable(Context context, TCMPrescriptionMessage message) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("[定制药方]");
        return stringBuilder;
    }

    /**
     * Returns false for every tap on the item; the detail screen opens only through the detail
     * layout's listener.
     */
    @Override
    protected boolean onItemClick(ViewHolder viewHolder, TCMPrescriptionMessage tcmPrescriptionMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        return false;
    }

    /**
     * Looks up the four views once at creation, so each bind only sets text and a listener.
     */
    public class TCMViewHolder extends ViewHolder {
        private TextView consumerInfoTextView;
        private TextView diagnosisTextView;
        private TextView drugTypeTextView;
        private LinearLayout detailLayout;

        public TCMViewHolder(Context context, View itemView) {
            super(context, itemView);
            consumerInfoTextView = itemView.findViewById(R.id.consumer_info);
            diagnosisTextView = itemView.findViewById(R.id.tv_diagnosis);
            drugTypeTextView = itemView.findViewById(R.id.tv_drug_type);
            detailLayout = itemView.findViewById(R.id.detail_layout);
        }
    }
}
