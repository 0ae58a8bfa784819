/*
 * Renders incoming renewal-request messages (ReceiveRecipeMessage) as a card in the chat list,
 * without the kit's bubble or read-state marker. A holder is built per row by inflating the shared
 * tcm_message_layout and caching its child views. Each bind then restyles the card for the TCM or
 * non-TCM app flavour and fills in the title, the patient line and the diagnoses. Tapping the
 * detail area first asks the data repository for the consumer's prescription state. Only when that
 * call succeeds, back on the main scheduler, does it open the prescription detail screen.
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

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * 接收开方信息
 */
public class ReceiveRecipeMessageItemProvider extends
        BaseMessageItemProvider<ReceiveRecipeMessage> {

    /**
     * Turns off the kit's content bubble and read-state indicator, since the inflated card draws
     * its own background and has no read marker.
     */
    public ReceiveRecipeMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup group, int i) {
        View view = LayoutInflater.from(group.getContext())
                .inflate(R.layout.tcm_message_layout, null);
        // The card's child views are looked up once here and cached in the holder, so binding only
        // sets values on them.
        return new RpViewHolder(group.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(@NonNull ViewHolder holder, @NonNull ViewHolder holder1, @NonNull ReceiveRecipeMessage emrMessage, @NonNull UiMessage emrUiMessage, int i, @NonNull List<UiMessage> list, @Nullable IViewProviderListener<UiMessage> iViewProviderListener) {
        // Rows whose holder was not created by this provider are left untouched, which also keeps
        // the cast below from failing.
        if (!(holder instanceof RpViewHolder)) {
            return;
        }

        RpViewHolder rpViewHolder = (RpViewHolder) holder;

        updateMessageUi(emrMessage,rpViewHolder);
    }

    /**
     * Restyles a possibly recycled row. Both flavour branches set the same three properties, so a
     * reused row never keeps the previous message's background or detail colour.
     */
    private void updateMessageUi(ReceiveRecipeMessage recipeMessage, RpViewHolder holder) {
        // A null message leaves the row exactly as it was, including any listener from an earlier
        // bind.
        if (recipeMessage == null) {
            return;
        }

        if (Apphelper.isTCM()) {
            holder.totalLayout.setBackgroundResource(R.drawable.tcm_left_message_bg);
            holder.titleBg.setBackgroundResource(R.drawable.tcm_left_message_title_bg);
            holder.tvDetail.setTextColor(ResUtils.getColor(R.color.color_c3776d));
        } else {
            holder.totalLayout.setBackgroundResource(R.drawable.medicine_left_message_bg);
            holder.titleBg.setBackgroundResource(R.drawable.medicine_left_message_title_bg);
            holder.tvDetail.setTextColor(ResUtils.getColor(R.color.color_2ac3d4));
        }


        holder.tvTitle.setText("续方申请");
        // The patient line joins name, sex and age with commas and appends the age unit; for
        // example name N, sex S and age 35 give "N,S,35岁".
        holder.tvConsumerInfo.setText(recipeMessage.getName()+","+recipeMessage.getSex()+","+recipeMessage.getAge()+"岁");
        // The diagnoses list is turned into display text by Apphelper.getdiagnoses, and the
        // toString of its result is what the row shows.
        holder.tvDiagnoses.setText(Apphelper.getdiagnoses(recipeMessage.getDiagnoses()).toString());
        // The drug-type row of the shared layout is hidden for this message kind.
        ViewUitls.setViewVisible(holder.drugTypeLayout,false);
        // A fresh listener is installed on every bind. It replaces the one from the row's previous
        // message, so a tap always acts on the message now shown.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || v.getContext() == null){
                    return;
                }

                // Uses the tapped view's context, so the provider never has to keep a context of
                // its own.
                getRpState(recipeMessage,v.getContext());
            }
        });
    }

    /**
     * Checks the prescription state for the message's wrId before any navigation. The request runs
     * on the IO scheduler, and its callbacks run on the main scheduler, where starting an activity
     * belongs.
     */
    private void getRpState(ReceiveRecipeMessage recipeMessage, Context context) {
        DataRepository.getInstance().getConsumerRpState(recipeMessage.wrId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void object, String message) {
                        // Passes the products, the diagnoses, an empty string, wrId, the old
                        // prescription and two true flags. The context is the one captured from
                        // the tapped view.
                        Intent intent = RpDetailActivity.getIntent(context,recipeMessage.getProducts(),recipeMessage.getDiagnoses(),
                                "",recipeMessage.getWrId(),recipeMessage.getOldRp(),true,true);
                        context.startActivity(intent);
                    }

                    // A failed state check is swallowed: no screen opens and nothing is shown to
                    // the user.
                    @Override
                    public void onFailure(int code, Throwable e, String message) {

                    }
                });
    }

    /**
     * Claims only ReceiveRecipeMessage content; this is how the kit routes these messages to this
     * provider.
     */
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ReceiveRecipeMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ReceiveRecipeMessage emrMessage) {
        // The summary is a fixed bracketed label, the same for every message of this type whatever
        // its content.
        SpannableStringBuilder spannable = new SpannableStringBuilder("[续方申请]");

        return spannable;
    }

    @Override
    protected boolean onItemClick(@NonNull ViewHolder holder, @NonNull ReceiveRecipeMessage message, @NonNull UiMessage emrUiMessage, int i, @NonNull List<UiMessage> list, @Nullable IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns false, so the row click is not consumed here; navigation happens only through
        // the detail area's own listener.
        return false;
    }


    /**
     * Caches the card's views. tv_title is resolved from the messaging kit's resource class, while
     * the rest come from the app's R.
     */
    class RpViewHolder extends ViewHolder {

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
