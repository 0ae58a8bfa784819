/*
 * Callback contract that reports only success or failure, carrying no data.
 */
package com.yanzhenjie.durban.callback;

public interface ResultCallBack {
    void onSuccess();

    void onFail();
}
