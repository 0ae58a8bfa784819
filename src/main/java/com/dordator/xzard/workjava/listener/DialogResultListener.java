/*
 * Two-method callback that a caller implements to react to either a cancle or a confirm outcome.
 */
package com.dordator.xzard.workjava.listener;

public interface DialogResultListener {
    void cancle();

    void confirm();
}
