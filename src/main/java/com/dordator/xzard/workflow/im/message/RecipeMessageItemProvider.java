/*
 * Renders prescription messages (RecipeMessage) as a card in the chat list, without the kit's
 * bubble or read-state marker. It inflates the shared tcm_message_layout and caches its views in a
 * holder. Each bind styles the card for the non-TCM flavour only, then fills the title, the
 * patient line and the diagnoses. Tapping the detail area opens RecipDetailNewActivity for the
 * message's wrId straight away, with no network check first. The conversation list shows a fixed
 * label as the summary.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 定制方 item
 */
public final class RecipeMessageItemProvider extends BaseMessageItemProvider<RecipeMessage> {

    private static final String TAG = "RecipeMessageItemProvider";

    /**
     * Turns off the kit's content bubble and read-state indicator; the card layout draws its own
     * frame.
     */
    public RecipeMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup group, int i) {
        View view = LayoutInflater.from(group.getContext())
                .inflate(R.layout.tcm_message_layout, null);
        // Child views are looked up once in the holder's constructor, so binding only writes
        // values.
        return new RpViewHolder(group.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(@NonNull ViewHolder holder, @NonNull ViewHolder holder1, @NonNull RecipeMessage emrMessage, @NonNull UiMessage emrUiMessage, int i, @NonNull List<UiMessage> list, @Nullable IViewProviderListener<UiMessage> iViewProviderListener) {
        // Holders from other providers are ignored, so the cast below cannot fail.
        if (!(holder instanceof RpViewHolder)) {
            return;
        }

        RpViewHolder rpViewHolder = (RpViewHolder) holder;
        // A null message leaves the row unchanged.
        if (emrMessage == null) {
            return;
        }

        updateMessageUi(emrMessage,rpViewHolder);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof RecipeMessage;
    }

    /**
     * The summary is a fixed bracketed label, the same for every message of this type whatever its
     * content.
     */
    @Override
    public Spannable getSummarySpannable(Context context, RecipeMessage emrMessage) {
        SpannableStringBuilder spannable = new SpannableStringBuilder("[处方笺]");

        return spannable;
    }

    /**
     * Only the non-TCM flavour overrides the background, the title background and the detail
     * colour. In the TCM flavour the card keeps what the layout itself defines.
     */
    private void updateMessageUi(RecipeMessage recipeMessage, RpViewHolder holder) {
        if (recipeMessage == null) {
            return;
        }

        if (!Apphelper.isTCM()) {
            holder.totalLayout.setBackgroundResource(R.drawable.medicine_message_bg);
            holder.titleBg.setBackgroundResource(R.drawable.medicine_message_title_bg);
            holder.tvDetail.setTextColor(ResUtils.getColor(R.color.color_2ac3d4));
        }

        holder.tvTitle.setText("定制药方");
        // The patient line joins name, sex and age with commas plus the age unit; for example name
        // N, sex S and age 35 give "N,S,35岁".
        holder.tvConsumerInfo.setText(recipeMessage.getName()+","+recipeMessage.getSex()+","+recipeMessage.getAge()+"岁");
        // Diagnoses are turned into display text by Apphelper.getdiagnoses and shown through the
        // toString of its result.
        holder.tvDiagnoses.setText(Apphelper.getdiagnoses(recipeMessage.getDiagnoses()).toString());
        // The drug-type row of the shared layout is hidden for this message kind.
        ViewUitls.setViewVisible(holder.drugTypeLayout,false);
        // Re-registered on every bind, so a recycled row opens the wrId of the message it now
        // shows; the listener captures that message.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || v.getContext() == null){
                    return;
                }

                // Builds the intent from the tapped view's context, so the provider stores no
                // context. The same context starts the activity.
                Intent intent = RecipDetailNewActivity.getIntent(v.getContext(),recipeMessage.getWrId(),true);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected boolean onItemClick(@NonNull ViewHolder holder, @NonNull RecipeMessage message, @NonNull UiMessage emrUiMessage, int i, @NonNull List<UiMessage> list, @Nullable IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns false, so the row click is not consumed; only the detail area navigates.
        return false;
    }

    /**
     * Caches the card's views. tv_title is resolved from the messaging kit's resource class, while
     * the others come from the app's R.
     */
    class RpViewHolder extends ViewHolder{

        LinearLayout totalLayout;
        TextView tvTitle;
        TextView tvConsumerInfo;
        TextView tvDiagnoses;
        LinearLayout drugTypeLayout;
        LinearLayout detailLayout;
        TextView tvDetail;
        LinearLayout titleBg;

        public RpViewHolder(Context context, View itemView) {
            super(context, itemView);
            totalLayout = itemView.findViewById(R.id.total_layout);
            tvTitle = itemView.findViewById(io.rong.imkit.R.id.tv_title);
            tvConsumerInfo = itemView.findViewById(R.id.consumer_info);
            tvDiagnoses = itemView.findViewById(R.id.tv_diagnosis);
            drugTypeLayout = itemView.findViewById(R.id.drug_type_layout);
            detailLayout = itemView.findViewById(R.id.detail_layout);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            titleBg = itemView.findViewById(R.id.title_bg);
        }
    }
}
