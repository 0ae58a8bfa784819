/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.conversationlist.ConversationListAdapter (not served
 * by any registry here). Written from the app's subclass: the conversation list's RecyclerView
 * adapter. setDataCollection sets the entries; each is drawn by the first row provider of
 * mProviderManager that claims it; with no entries the empty-view layout, when set, is shown.
 */
package io.rong.imkit.conversationlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final int EMPTY_VIEW_TYPE = -200;

    protected ProviderManager<BaseUiConversation> mProviderManager;
    protected List<BaseUiConversation> mDataList = new ArrayList<>();
    private int emptyLayoutId;
    private IViewProviderListener<BaseUiConversation> listener;

    public ConversationListAdapter() {
        mProviderManager = RongConfigCenter.conversationListConfig().getProviderManager();
    }

    public void setDataCollection(List<BaseUiConversation> data) {
        mDataList = data == null ? new ArrayList<BaseUiConversation>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<BaseUiConversation> getData() {
        return mDataList;
    }

    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setItemClickListener(IViewProviderListener<BaseUiConversation> listener) {
        this.listener = listener;
    }

    private boolean showsEmptyView() {
        return mDataList.isEmpty() && emptyLayoutId != 0;
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW_TYPE;
        }
        return mProviderManager.getProviderIndex(mDataList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW_TYPE) {
            View empty = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
            return new ViewHolder(parent.getContext(), empty);
        }
        return mProviderManager.getProvider(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (showsEmptyView() || position >= mDataList.size()) {
            return;
        }
        BaseUiConversation item = mDataList.get(position);
        IViewProvider<BaseUiConversation> provider = mProviderManager.getProvider(item);
        provider.bindViewHolder(holder, item, position, mDataList, listener);
    }
}
