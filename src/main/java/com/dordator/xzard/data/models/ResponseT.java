/*
 * Generic response envelope holding a status string, a message and a payload of type T read from
 * data; the message is read through StringNullAdapter.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.dordator.xzard.data.source.remote.gson.StringNullAdapter;

public class ResponseT<T> {
    @SerializedName("status")
    public String status;
    @JsonAdapter(StringNullAdapter.class)
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;
}
