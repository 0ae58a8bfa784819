package com.dordator.xzard.data.source.remote;

/**
 * The backend's JSON envelope: {"status": .., "message": .., "data": ..}. status 0 or 200 means
 * success (see NetBaseObserver); message is the server's text, shown on failure. Callers read the
 * fields directly or through the getters.
 */
public class Response<T> {
    public int status;
    public String message;
    public T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
