package com.dordator.xzard.data.models;

/**
 * An EventBus event named by its action, e.g. "health_manager_unread", with an optional payload.
 */
public class MessageEvent<T> {

    private String action;
    private T data;

    public MessageEvent(String action, T data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }
}
