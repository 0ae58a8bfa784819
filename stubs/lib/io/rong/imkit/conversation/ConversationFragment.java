/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.conversation.ConversationFragment (not served by any
 * registry here). Written from the app's subclass (CustomConversationFragment): a plain androidx
 * Fragment showing one conversation of the connected user. The conversation is named by the host
 * activity's intent (or the fragment's arguments): "targetId" and "ConversationType"
 * (ConversationType.getName(); PRIVATE when absent), as RouteUtils starts it.
 *
 * The view: when the app has a layout named "rc_conversation_fragment" (as a kit layout override;
 * the app binds its own header views in it), that layout is used, with the RecyclerView of id name
 * "rc_message_list" (else its first RecyclerView) and the RongExtension found in it (else one is
 * put into the ViewGroup of id name "rc_extension", else appended). Otherwise the view is built in
 * code: message list above the input area. Messages are listed through the registered message
 * providers; a long press offers the MessageItemLongClickActionManager entries.
 */
package io.rong.imkit.conversation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.MessageItemLongClickAction;
import io.rong.imkit.MessageItemLongClickActionManager;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.event.uievent.PageEvent;
import io.rong.imkit.event.uievent.ScrollToEndEvent;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.KitResources;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationFragment extends Fragment implements IViewProviderListener<UiMessage> {

    protected RecyclerView mList;
    protected RongExtension mRongExtension;
    protected RongExtensionViewModel mRongExtensionViewModel;
    protected MessageViewModel mMessageViewModel;
    protected MessageListAdapter mAdapter;
    protected Conversation.ConversationType mConversationType;
    protected String mTargetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View root;
        int layout = KitResources.layout(context, "rc_conversation_fragment");
        if (layout != 0) {
            root = inflater.inflate(layout, container, false);
            View list = root.findViewById(KitResources.id(context, "rc_message_list"));
            mList = list instanceof RecyclerView ? (RecyclerView) list : find(root, RecyclerView.class);
            mRongExtension = find(root, RongExtension.class);
            if (mRongExtension == null) {
                mRongExtension = new RongExtension(context);
                View holder = root.findViewById(KitResources.id(context, "rc_extension"));
                ViewGroup parent = holder instanceof ViewGroup ? (ViewGroup) holder
                        : root instanceof ViewGroup ? (ViewGroup) root : null;
                if (parent != null) {
                    parent.addView(mRongExtension, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            if (mList == null) {
                mList = new RecyclerView(context);
                if (root instanceof ViewGroup) {
                    ((ViewGroup) root).addView(mList, 0, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(Color.parseColor("#F2F2F2"));
            mList = new RecyclerView(context);
            mList.setId(KitResources.id(context, "rc_message_list"));
            column.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            mRongExtension = new RongExtension(context);
            mRongExtension.setId(KitResources.id(context, "rc_extension"));
            column.addView(mRongExtension, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root = column;
        }
        // Both view models are made with new each time the view is created, unlike IMKit, which
        // takes them from a ViewModelProvider.
        mRongExtensionViewModel = new RongExtensionViewModel();
        mRongExtensionViewModel.setEditTextWidget(mRongExtension.getInputPanel().getEditText());
        mMessageViewModel = new MessageViewModel();
        return root;
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resolveConversation();
        mAdapter = new MessageListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setStackFromEnd(true);
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);
        mRongExtension.bindToConversation(this, mConversationType, mTargetId, mRongExtensionViewModel);
        mMessageViewModel.getUiMessageLiveData().observe(getViewLifecycleOwner(),
                new Observer<List<UiMessage>>() {
                    @Override
                    public void onChanged(List<UiMessage> messages) {
                        mAdapter.setData(messages);
                    }
                });
        mMessageViewModel.getPageEventLiveData().observe(getViewLifecycleOwner(),
                new Observer<PageEvent>() {
                    @Override
                    public void onChanged(PageEvent event) {
                        if (event instanceof ScrollToEndEvent && mAdapter.getItemCount() > 0) {
                            mList.scrollToPosition(mAdapter.getItemCount() - 1);
                        }
                    }
                });
        mMessageViewModel.bindConversation(mConversationType, mTargetId);
    }

    private void resolveConversation() {
        String target = null;
        String type = null;
        Activity activity = getActivity();
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent != null) {
            target = intent.getStringExtra(RouteUtils.TARGET_ID);
            type = intent.getStringExtra(RouteUtils.CONVERSATION_TYPE);
        }
        Bundle args = getArguments();
        if (target == null && args != null) {
            target = args.getString(RouteUtils.TARGET_ID);
        }
        if (type == null && args != null) {
            type = args.getString(RouteUtils.CONVERSATION_TYPE);
        }
        Conversation.ConversationType resolved = Conversation.ConversationType.fromName(type);
        mConversationType = resolved == null ? Conversation.ConversationType.PRIVATE : resolved;
        mTargetId = target;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMessageViewModel != null) {
            mMessageViewModel.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMessageViewModel != null) {
            mMessageViewModel.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mMessageViewModel != null) {
            mMessageViewModel.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mRongExtension != null
                && mRongExtension.onRequestPermissionResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Message taps do nothing in this stub, while IMKit's fragment hands them to its message view
     * model.
     */
    @Override
    public void onViewClick(int clickType, UiMessage data) {
    }

    /** Offers the long-press entries that apply to the message. */
    @Override
    public boolean onViewLongClick(int clickType, final UiMessage message) {
        final Context context = getContext();
        if (context == null || message == null) {
            return false;
        }
        final List<MessageItemLongClickAction> actions =
                MessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(message);
        if (actions.isEmpty()) {
            return false;
        }
        String[] titles = new String[actions.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = actions.get(i).getTitle(context);
        }
        new AlertDialog.Builder(context)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actions.get(which).perform(context, message);
                    }
                })
                .show();
        return true;
    }
}
