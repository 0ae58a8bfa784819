/*
 * Lets the user pin a private conversation to the top and mute its notifications. The peer comes
 * from the ConsumerEntity argument set by newInstance. onViewCreated first asks Rong for the
 * current notification status and conversation to set both switches, then attaches listeners that
 * write each later change back to Rong. The pin switch flips itself back when Rong reports an
 * error, while the notification switch sends its change without watching the result.
 */
package com.dordator.xzard.workflow.im.conversat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.suke.widget.SwitchButton;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationSettingFragment extends StyleFragment {

    public static final String TAG = "ConversationSettingFrag";
    /**
     * Argument key shared by newInstance and onViewCreated.
     */
    private static final String EXTRA_ENTRY = "EXTRA_ENTRY";

    @BindView(R.id.switch_top)
    SwitchButton switchTop;
    @BindView(R.id.switch_notify)
    SwitchButton switchNotify;

    private ConsumerEntity consumerEntity;

    /**
     * The only route that sets the arguments onViewCreated reads; a fragment built with the plain
     * constructor has null arguments and onViewCreated then fails.
     */
    public static ConversationSettingFragment newInstance(ConsumerEntity consumerEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ENTRY, consumerEntity);
        ConversationSettingFragment fragment = new ConversationSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // No null check: the entity id is used for every Rong call below.
        consumerEntity = bundle.getParcelable(EXTRA_ENTRY);

        initToolBar(view, "聊天设置");
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, consumerEntity.getId(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // The switch means muted, so it is on for any status other than NOTIFY.
                switchNotify.setChecked(conversationNotificationStatus != Conversation.ConversationNotificationStatus.NOTIFY);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, consumerEntity.getId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A null result leaves the switch at its layout default.
                if (conversation != null) {
                    switchTop.setChecked(conversation.isTop());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        switchTop.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final SwitchButton view, final boolean isChecked) {
                // Kept so the error handler can reattach this same listener after the revert.
                final SwitchButton.OnCheckedChangeListener listener = this;
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, consumerEntity.getId(), isChecked, true, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // The listener is detached while the switch is flipped back, so the revert
                        // does not fire a second setConversationToTop call with the old value.
                        view.setOnCheckedChangeListener(null);
                        view.setChecked(!isChecked);
                        view.setOnCheckedChangeListener(listener);
                    }
                });
            }
        });


        switchNotify.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Conversation.ConversationNotificationStatus conversationNotificationStatus;
                // Checked maps to DO_NOT_DISTURB and unchecked to NOTIFY, matching how the status
                // was read above.
                if (isChecked) {
                    conversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
                } else {
                    conversationNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
                }
                // With a null callback neither success nor failure is observed, and this switch is
                // never flipped back.
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, consumerEntity.getId(), conversationNotificationStatus, null);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears inherited menu items so this screen shows none.
        menu.clear();
    }
}
