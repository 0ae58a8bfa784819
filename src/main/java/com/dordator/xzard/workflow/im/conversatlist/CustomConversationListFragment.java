/*
 * Narrows the IM conversation list to targets whose id starts with "C_" and adds a status label to
 * each, using consumer status fetched from the server. The inner adapter filters each incoming
 * collection, stores the result in tempConversations and requests status for those ids; onResume
 * repeats the request from the stored list. A successful response gives the bound consumers to the
 * adapter, which passes them to the private-conversation provider before each row is bound, and
 * removes the conversations of unbound consumers from the IM store. TCM builds use a different
 * empty-view layout.
 */
package com.dordator.xzard.workflow.im.conversatlist;

import android.util.Log;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ConsumerStatus;
import com.dordator.xzard.data.models.ConversationBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.IMCenter;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CustomConversationListFragment extends ConversationListFragment {

    private static final String TAG = "ConversationListPage";


    /**
     * Filtered list from the latest non-empty setDataCollection call; it becomes an empty list
     * when no target matches, and stays null until the first such call.
     */
    private List<BaseUiConversation> tempConversations;

    /**
     * Kept so that status responses can reach the adapter created in onResolveAdapter.
     */
    private CustomListAdapter listAdapter;


    @Override
    protected void subscribeUi() {
        super.subscribeUi();


    }

    @Override
    protected ConversationListAdapter onResolveAdapter() {
        listAdapter = new CustomListAdapter();

        if (Apphelper.isTCM()) {
            listAdapter.setEmptyView(R.layout.tcm_rc_conversationlist_empty_view);
        } else {
            listAdapter.setEmptyView(R.layout.rc_conversationlist_empty_view);
        }

        return listAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Covers a resume before any conversations have arrived, and a resume when no target
        // matched the prefix.
        if (tempConversations == null || tempConversations.size() == 0) {
            Log.i(TAG, "tempConversations is null");
            return;
        }

        List<String> ids = new ArrayList<>();
        for (BaseUiConversation conversation : tempConversations) {
            ids.add(conversation.mCore.getTargetId());
        }
        getConsumersStatus(ids);
    }

    /**
     * Requests status for the given ids. It does nothing for an empty list or while the fragment
     * is not resumed, so a call from setDataCollection while paused waits for onResume to send the
     * request again.
     */
    private void getConsumersStatus(List<String> ids) {
        Log.i(TAG, "getConsumersStatus");
        if (ids == null || ids.size() == 0) {
            Log.i(TAG, "ids is null");
            return;
        }
        if (!isResumed()) {
            Log.i(TAG, "CustomConversationListFragment is not resume");
            return;
        }

        //去重数据
        HashSet<String> noDuplicate = new HashSet<>(ids);
        // Duplicates are removed in place, so the caller's list is rewritten: ["C_1","C_2","C_1"]
        // becomes two ids in HashSet order.
        ids.clear();
        ids.addAll(noDuplicate);

        ConsumerStatus consumerStatus = new ConsumerStatus();
        consumerStatus.consumers = ids;
        DataRepository.getInstance().getConsumersListStatus(consumerStatus)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<ConversationBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Response<ConversationBean> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.status == 0 && listAdapter != null) {

                            //过滤掉非已绑定的会话unBind
                            if (response.data == null || response.data.bind == null || response.data.bind.size() == 0) {
                                // An empty bind list clears every label and returns before notBind
                                // is read, so no conversation is removed in that case.
                                listAdapter.setConsumerEntities(new ArrayList<>());
                                listAdapter.notifyDataSetChanged();
                                return;
                            }
                            listAdapter.setConsumerEntities(response.data.bind);
                            listAdapter.notifyDataSetChanged();

                            // The private conversation of each unbound consumer is removed from
                            // the IM store; both the result and any error are ignored.
                            for (String consumerId : response.data.notBind) {
                                IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                        consumerId, new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {

                                            }
                                        });
                            }

                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.doOnError(e);
                    }
                });

    }


    /**
     * Filters what the base adapter displays and holds the latest bound consumers for the row
     * provider.
     */
    public class CustomListAdapter extends ConversationListAdapter {

        List<ConsumerEntity> consumerEntities;

        public void setConsumerEntities(List<ConsumerEntity> consumerEntities) {
            this.consumerEntities = consumerEntities;
        }

        @Override
        public void setDataCollection(List<BaseUiConversation> uiConversations) {
            // Empty input goes straight to the base adapter and leaves tempConversations
            // unchanged.
            if (uiConversations == null || uiConversations.size() == 0)
            {
                Log.i(TAG, "uiConversations is null");
                super.setDataCollection(uiConversations);
                return;

            }
            Log.i(TAG, "setDataCollection");
            List<BaseUiConversation> tempList = new ArrayList<>();

            for (int i = 0; i < uiConversations.size(); i++) {
                BaseUiConversation conversation = uiConversations.get(i);
                // Only targets with the "C_" prefix are kept; for example, ["C_7", "u_3"] becomes
                // ["C_7"].
                if (conversation.mCore.getTargetId().startsWith("C_")) {
                    tempList.add(conversation);
                }
            }
            tempConversations = tempList;


            //没有建立关系，不请求接口直接继续默认行为
            if (tempConversations.size() == 0) {
                // When no conversation matches, an empty list is shown and no status request is
                // sent.
                super.setDataCollection(new ArrayList<>());
                return;
            }

            List<String> ids = new ArrayList<>();
            for (BaseUiConversation conversation : tempList) {
                ids.add(conversation.mCore.getTargetId());
            }
            // The request starts before the list is shown; labels appear once the response arrives
            // and notifyDataSetChanged rebinds the rows.
            getConsumersStatus(ids);

            super.setDataCollection(tempConversations);


        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The provider is looked up for each row and receives the current consumer list just
            // before the base class binds it, so a new list takes effect on the next rebind.
            if (getData() != null && getData().size() > 0) {
                IViewProvider provider = mProviderManager.getProvider(getData().get(position));
                if (provider instanceof CustomPrivateConversationProvider) {
                    ((CustomPrivateConversationProvider) provider).setConsumerEntities(consumerEntities);
                }
            }
            super.onBindViewHolder(holder, position);
        }
    }

}
