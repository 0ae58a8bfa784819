/*
 * Displays a ContentMessage as a centered system notice, without a portrait or bubble, and decides
 * where a tap on it leads. bindMessageContentViewHolder sets the notice text and colors every
 * literal occurrence of the highlight string. It shows the detail link only for the "rejected"
 * type. onItemClick checks the type against two stored constants and then "rejected", opening a
 * prescription detail screen with rp for each match. Any other type opens the consumer chat
 * history with the conversation's target id and the record from params. isMessageViewType accepts
 * only ContentMessage instances, and the summary is a fixed bracketed label.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordator.base.common.util.ActivityUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.home.patient.detail.ConsumerChatHistoryActivity;
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.TCMPrescriptionDetailDetailActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentMessageItemProvider extends BaseMessageItemProvider<ContentMessage> {

    /**
     * These type values are compared in onItemClick: the first opens RecipDetailNewActivity and
     * the second opens the TCM prescription detail screen.
     */
    private String BUY_DRUGS_MESSAGE_TYPE = "RcNotify";
    private String TCM_RC_DETAIL = "RcTCMNotify";

    public ContentMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_content_meesage, null);
        return new CtViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parent, ContentMessage data, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        if (!(holder instanceof CtViewHolder)) {
            return;
        }
        CtViewHolder viewHolder = (CtViewHolder) holder;
        // With no content the text is cleared and the detail link hidden, so a recycled holder shows nothing old.
        if (data == null || data.content == null) {
            viewHolder.content_txt.setText(null);
            ViewUitls.setViewVisible(viewHolder.tvDetail, false);
            return;
        }
        // In TCM mode the detail link takes the TCM color resource; in other modes this step
        // leaves its color as it is.
        if (Apphelper.isTCM()) {
            viewHolder.tvDetail.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        }
        if ("rejected".equals(data.type)) {
            ViewUitls.setViewVisible(viewHolder.tvDetail, true);
        } else {
            ViewUitls.setViewVisible(viewHolder.tvDetail, false);
        }

        SpannableString builder = new SpannableString(data.content);
        if (!TextUtils.isEmpty(data.highlight)) {

            // Pattern.quote makes the highlight match literally, so characters such as '.' or '('
            // are not treated as regex syntax. Each occurrence gets its own span: for content "A
            // then A" with highlight "A", offsets 0-1 and 7-8 are colored.
            Pattern pattern = Pattern.compile(Pattern.quote(data.highlight));
            Matcher matcher = pattern.matcher(builder);

            while (matcher.find()) { //部分变色
                int start = matcher.start();
                int end = matcher.end();
                if (Apphelper.isTCM()) {
                    // SPAN_EXCLUSIVE_EXCLUSIVE stops the color from spreading to text inserted at
                    // either edge; TCM mode uses its color resource and other modes use a
                    // different one.
                    builder.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_c53a3b)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_1aad19)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            viewHolder.content_txt.setText(builder);
        } else {
            viewHolder.content_txt.setText(builder);
        }

    }

    @Override
    protected boolean onItemClick(ViewHolder holder, ContentMessage data, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // With no view context to start an activity from, returning true consumes the tap without
        // opening anything.
        if (holder == null || holder.getConvertView() == null || holder.getConvertView().getContext() == null) {
            return true;
        }

        // The type checks run in a fixed order and the first match wins; each matching branch
        // consumes the tap.
        if (BUY_DRUGS_MESSAGE_TYPE.equals(data.type)) {
            ActivityUtils.startActivity(holder.getConvertView().getContext(), RecipDetailNewActivity.getIntent(holder.getConvertView().getContext(), data.rp, true), null);
            return true;
        }

        if (TCM_RC_DETAIL.equals(data.type)) {//这是中医处方详情
            Intent intent = TCMPrescriptionDetailDetailActivity.getIntent(holder.getContext(), data.rp);
            holder.getConvertView().getContext().startActivity(intent);
            return true;
        }

        // 处方被拒绝
        if ("rejected".equals(data.type)) {
            // A rejected notice opens the same prescription detail screen as the first type,
            // passing rp and true, but starts it directly on the context instead of through
            // ActivityUtils.
            Intent intent = RecipDetailNewActivity.getIntent(holder.getConvertView().getContext(), data.rp, true);
            holder.getConvertView().getContext().startActivity(intent);
            return true;
        }

        // An empty type or missing params leaves the click unconsumed. Any other unmatched type opens the chat
        // history, which requires params to be non-null.
        if (TextUtils.isEmpty(data.type) || data.params == null) {
            return false;
        }
        // The chat history is keyed by the conversation's target id from uiMessage and by the
        // record carried in params.
        ActivityUtils.startActivity(holder.getConvertView().getContext(),
                ConsumerChatHistoryActivity.getIntent(holder.getConvertView().getContext(),
                        uiMessage.getTargetId(), data.params.record), null);
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof ContentMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ContentMessage data) {
        return new SpannableStringBuilder("[系统消息]");
    }

    class CtViewHolder extends ViewHolder {

        TextView content_txt, tvDetail;

        public CtViewHolder(Context context, View itemView) {
            super(context, itemView);
            content_txt = itemView.findViewById(R.id.content_txt);
            tvDetail = itemView.findViewById(R.id.tv_detail);
        }
    }
}
