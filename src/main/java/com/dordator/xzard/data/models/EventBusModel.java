package com.dordator.xzard.data.models;

/**
 * A tagged EventBus event with a payload, e.g. tag 0 and the tapped position from
 * DiseaseTypeDialog.
 */
public class EventBusModel<T> {

    private int tag;
    private T data;

    public EventBusModel(int tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    public int getTag() {
        return tag;
    }
}
