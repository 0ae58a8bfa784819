/*
 * Renders a BuyDrugsRequestMessage in the chat list as a card with a title giving the product
 * count and a nested RecyclerView of products. onCreateMessageContentViewHolder inflates the card,
 * and BuyDrugsRequestViewHolder looks up its three views. bindMessageContentViewHolder then fills
 * those views from the message and attaches a click listener on the card that opens
 * BuyDrugsDetailInfoActivity with the full product list and rp. isMessageViewType routes only
 * BuyDrugsRequestMessage instances here, and getSummarySpannable supplies a fixed bracketed label
 * as the conversation summary.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workjava.activity.BuyDrugsDetailInfoActivity;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class BuyDrugsRequestMessageItemProvider extends BaseMessageItemProvider<BuyDrugsRequestMessage> {

    private static final String TAG = "BuyDrugsRequestProvider";

    /**
     * The card is drawn without the content bubble and without a read-state indicator.
     */
    public BuyDrugsRequestMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bug_drug_request_message_layout, null);
        return new BuyDrugsRequestViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parent, BuyDrugsRequestMessage data, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        if (!(holder instanceof BuyDrugsRequestViewHolder)) {
            return;
        }

        BuyDrugsRequestViewHolder viewHolder = (BuyDrugsRequestViewHolder) holder;

        if (data == null) {
            Log.i(TAG, "message is null");
            return;
        }

        // A message without a list shows an empty card with no click listener and no title.
        if (data.productBeanList == null) {
            Log.i(TAG, "list is null");
            viewHolder.relativeLayout.setOnClickListener(null);
            viewHolder.messageTitleTextView.setText("");
            viewHolder.recyclerView.setAdapter(null);
            return;
        }

        // Tapping the card, not onItemClick, opens the detail screen. The full list goes under the
        // "list" extra and rp under "rpId", so the detail screen gets every product even though
        // the inline list shows at most three rows.
        viewHolder.relativeLayout.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                // The context is checked when the tap happens, not at bind time, and a missing
                // context makes the tap do nothing.
                if (holder.getContext() == null) {
                    Log.i(TAG, "view context is null");
                    return;
                }
                Intent intent = new Intent(holder.getContext(), BuyDrugsDetailInfoActivity.class);
                intent.putParcelableArrayListExtra("list", (ArrayList) data.productBeanList);
                intent.putExtra("rpId", data.rp);
                holder.getContext().startActivity(intent);
            }
        });

        // The title counts every product: five products format the string with 5, while the
        // adapter below shows only three rows.
        int total = data.productBeanList.size();
        String title = String.format(Platform.getString(R.string.buy_drug_request_message_title), total);
        viewHolder.messageTitleTextView.setText(title);

        // Each bind installs a new layout manager and a new adapter over this message's list, so a
        // recycled holder does not keep the previous message's rows.
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.getContext()));
        BuyDrugsRequestMessageListAdapter adapter = new BuyDrugsRequestMessageListAdapter(data.productBeanList, holder.getContext());
        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, BuyDrugsRequestMessage data, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returning false leaves the list-item click unconsumed; the card's own listener, set
        // during binding, handles taps.
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, BuyDrugsRequestMessage message) {
        return new SpannableStringBuilder("[购药申请]");
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof BuyDrugsRequestMessage;
    }

    public class BuyDrugsRequestViewHolder extends ViewHolder {

        private RelativeLayout relativeLayout;
        private TextView messageTitleTextView;
        private RecyclerView recyclerView;

        public BuyDrugsRequestViewHolder(Context context, View view) {
            super(context, view);
            messageTitleTextView = view.findViewById(R.id.dru_total_num);
            relativeLayout = view.findViewById(R.id.see_detail_info);
            recyclerView = view.findViewById(R.id.recycler_view);
        }
    }
}
