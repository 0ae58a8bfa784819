/*
 * Single-method callback that receives one String value from whoever invokes singleClick.
 */
package com.dordator.xzard.workjava.listener;

public interface SingleClickListener {
    void singleClick(String value);
}
