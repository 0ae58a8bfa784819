package com.dordator.xzard.data.models;

/**
 * EventBus event with no content: asks the open conversation page to close.
 */
public class FinishConversationBean {
}
