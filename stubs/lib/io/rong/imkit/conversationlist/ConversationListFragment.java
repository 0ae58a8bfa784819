/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.conversationlist.ConversationListFragment (not
 * served by any registry here). Written from the app's subclass (CustomConversationListFragment): a
 * plain androidx Fragment with a RecyclerView listing the connected user's conversations from the
 * in-process IM. subscribeUi() starts following the IM's changes (and user profile changes) and
 * fills the adapter (onResolveAdapter) through setDataCollection. The list keeps the data
 * processor's supported types (all when none is set), passes it through filtered(), folds each
 * gathered type into one entry (the Uri given with setUri can set gathering per type name:
 * "private=false"), shows top conversations first, then the newest, one page
 * (conversationListConfig().getCountPerPage()) more each time it is scrolled to the end, and redraws
 * at most once per getDelayRefreshTime(). A tap opens the conversation through RouteUtils; a long
 * press offers to pin/unpin or delete it (unless the app's behavior listener handled the tap).
 */
package io.rong.imkit.conversationlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.common.MainThread;
import io.rong.imkit.config.ConversationConfig;
import io.rong.imkit.config.ConversationListConfig;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.KitResources;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends Fragment
        implements IViewProviderListener<BaseUiConversation> {

    protected ConversationListAdapter mAdapter;
    protected RecyclerView mList;
    private Uri uri;
    private int pages = 1;
    private boolean hasMore;
    private boolean refreshScheduled;
    private boolean subscribed;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshScheduled = false;
            refreshNow();
        }
    };

    private final RongIMClient.StoreObserver storeObserver = new RongIMClient.StoreObserver() {
        @Override
        public void onChanged(Conversation.ConversationType type, String targetId) {
            scheduleRefresh();
        }
    };

    private final Runnable userInfoObserver = new Runnable() {
        @Override
        public void run() {
            scheduleRefresh();
        }
    };

    /** A "rong://<package>/conversationlist?<type name>=<true|false>" Uri: gathering per type. */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        mList = new RecyclerView(context);
        mList.setId(KitResources.id(context, "rc_conversation_list"));
        root.addView(mList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = onResolveAdapter();
        mAdapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && !recyclerView.canScrollVertically(1)) {
                    pages++;
                    refreshNow();
                }
            }
        });
        subscribeUi();
    }

    protected ConversationListAdapter onResolveAdapter() {
        return new ConversationListAdapter();
    }

    /** Follows the IM and the user profiles, and fills the list. */
    protected void subscribeUi() {
        if (!subscribed) {
            RongIMClient.getInstance().addStoreObserver(storeObserver);
            RongUserInfoManager.getInstance().addUserDataObserver(userInfoObserver);
            subscribed = true;
        }
        refreshNow();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeStoreObserver(storeObserver);
        RongUserInfoManager.getInstance().removeUserDataObserver(userInfoObserver);
        subscribed = false;
        MainThread.remove(refreshTask);
        refreshScheduled = false;
        super.onDestroyView();
    }

    private void scheduleRefresh() {
        if (refreshScheduled) {
            return;
        }
        refreshScheduled = true;
        MainThread.postDelayed(refreshTask,
                RongConfigCenter.conversationListConfig().getDelayRefreshTime());
    }

    private void refreshNow() {
        if (mAdapter == null || getContext() == null) {
            return;
        }
        mAdapter.setDataCollection(build(getContext()));
    }

    /** The entries to show, from the connected user's conversations. */
    private List<BaseUiConversation> build(Context context) {
        ConversationListConfig config = RongConfigCenter.conversationListConfig();
        DataProcessor<Conversation> processor = config.getDataProcessor();
        List<Conversation> all = RongIMClient.getInstance().getConversationList();

        List<Conversation.ConversationType> supported = null;
        if (processor != null && processor.supportedTypes() != null) {
            supported = Arrays.asList(processor.supportedTypes());
        }
        List<Conversation> shown = new ArrayList<>();
        for (Conversation conversation : all) {
            Conversation.ConversationType type = conversation.getConversationType();
            if (type != Conversation.ConversationType.NONE
                    && (supported == null || supported.contains(type))) {
                shown.add(conversation);
            }
        }
        if (processor != null) {
            List<Conversation> filtered = processor.filtered(shown);
            shown = filtered == null ? new ArrayList<Conversation>() : filtered;
        }

        Map<Conversation.ConversationType, BaseUiConversation> gathered =
                new EnumMap<>(Conversation.ConversationType.class);
        List<BaseUiConversation> entries = new ArrayList<>();
        for (Conversation conversation : shown) {
            Conversation.ConversationType type = conversation.getConversationType();
            if (isGathered(processor, type)) {
                BaseUiConversation entry = gathered.get(type);
                if (entry == null) {
                    entry = new BaseUiConversation(new Conversation(conversation));
                    entry.mGathered = true;
                    gathered.put(type, entry);
                    entries.add(entry);
                } else {
                    entry.mCore.setUnreadMessageCount(entry.mCore.getUnreadMessageCount()
                            + conversation.getUnreadMessageCount());
                }
            } else {
                entries.add(new BaseUiConversation(conversation));
            }
        }

        int limit = pages * config.getCountPerPage();
        hasMore = entries.size() > limit;
        List<BaseUiConversation> page =
                new ArrayList<>(entries.subList(0, Math.min(limit, entries.size())));
        for (BaseUiConversation entry : page) {
            describe(context, entry);
        }
        return page;
    }

    private boolean isGathered(DataProcessor<Conversation> processor,
                               Conversation.ConversationType type) {
        Map<String, String> flags = uriFlags();
        String flag = flags.get(type.getName());
        if (flag != null) {
            return Boolean.parseBoolean(flag);
        }
        return processor != null && processor.isGathered(type);
    }

    private Map<String, String> uriFlags() {
        Map<String, String> flags = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return flags;
        }
        for (String name : uri.getQueryParameterNames()) {
            flags.put(name.toLowerCase(java.util.Locale.ROOT), uri.getQueryParameter(name));
        }
        return flags;
    }

    /** Fills title, summary and portrait of the entry. */
    private static void describe(Context context, BaseUiConversation entry) {
        Conversation core = entry.mCore;
        if (entry.mGathered) {
            int title = RongConfigCenter.gatheredConversationConfig()
                    .getConversationTitle(core.getConversationType());
            entry.mConversationTitle = title != 0 ? context.getString(title)
                    : core.getConversationType().getName();
        } else {
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(core.getTargetId());
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                entry.mConversationTitle = info.getName();
            } else if (!TextUtils.isEmpty(core.getConversationTitle())) {
                entry.mConversationTitle = core.getConversationTitle();
            } else {
                entry.mConversationTitle = core.getTargetId();
            }
            entry.mConversationPortrait = info != null && info.getPortraitUri() != null
                    ? info.getPortraitUri().toString() : null;
        }
        CharSequence summary = "";
        if (core.getLatestMessage() != null) {
            ConversationConfig conversationConfig = RongConfigCenter.conversationConfig();
            BaseMessageItemProvider<?> provider =
                    conversationConfig.getMessageProvider(core.getLatestMessage());
            if (provider != null) {
                CharSequence text = provider.getSummary(context, core.getLatestMessage());
                summary = text == null ? "" : text;
            }
        }
        entry.mConversationContent = summary;
    }

    @Override
    public void onViewClick(int clickType, BaseUiConversation data) {
        Context context = getContext();
        if (context == null || data == null || data.mCore == null) {
            return;
        }
        // A tap on a gathered entry does nothing in this stub, whereas IMKit's fragment opens the
        // sub-conversation list of that type.
        if (data.mGathered) {
            return;
        }
        RouteUtils.routeToConversationActivity(context, data.mCore.getConversationType(),
                data.mCore.getTargetId());
    }

    @Override
    public boolean onViewLongClick(int clickType, final BaseUiConversation data) {
        Context context = getContext();
        if (context == null || data == null || data.mCore == null || data.mGathered) {
            return false;
        }
        final Conversation core = data.mCore;
        String[] items = {core.isTop() ? "取消置顶" : "置顶会话", "删除会话"};
        new AlertDialog.Builder(context)
                .setTitle(data.mConversationTitle)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            RongIMClient.getInstance().setConversationToTop(
                                    core.getConversationType(), core.getTargetId(), !core.isTop(),
                                    false, null);
                        } else {
                            RongIMClient.getInstance().removeConversation(
                                    core.getConversationType(), core.getTargetId(), null);
                        }
                    }
                })
                .show();
        return true;
    }
}
