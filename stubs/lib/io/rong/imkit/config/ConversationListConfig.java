/*
 * Part of the RongCloud IM stand-in, reached through RongConfigCenter.conversationListConfig()
 * (called by the app): the conversation list's row providers, data processor, tap listener, page
 * size and refresh delay.
 */
package io.rong.imkit.config;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.ProviderManager;
import io.rong.imlib.model.Conversation;

public class ConversationListConfig {

    private final ProviderManager<BaseUiConversation> providerManager =
            new ProviderManager<BaseUiConversation>(new BaseConversationProvider());
    private DataProcessor<Conversation> dataProcessor;
    private ConversationListBehaviorListener behaviorListener;
    private int countPerPage = 50;
    private long delayRefreshTime;

    public ConversationListConfig() {
        providerManager.addProvider(new PrivateConversationProvider());
    }

    public ProviderManager<BaseUiConversation> getProviderManager() {
        return providerManager;
    }

    public void setDataProcessor(DataProcessor<Conversation> dataProcessor) {
        this.dataProcessor = dataProcessor;
    }

    public DataProcessor<Conversation> getDataProcessor() {
        return dataProcessor;
    }

    public void setBehaviorListener(ConversationListBehaviorListener listener) {
        this.behaviorListener = listener;
    }

    public ConversationListBehaviorListener getBehaviorListener() {
        return behaviorListener;
    }

    /** How many conversations one page of the list holds; scrolling to the end loads the next page. */
    public void setCountPerPage(int count) {
        countPerPage = Math.max(1, count);
    }

    public int getCountPerPage() {
        return countPerPage;
    }

    /** Changes arriving within this many milliseconds redraw the list once. */
    public void setDelayRefreshTime(long millis) {
        delayRefreshTime = Math.max(0, millis);
    }

    public long getDelayRefreshTime() {
        return delayRefreshTime;
    }
}
