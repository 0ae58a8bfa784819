/*
 * Callback through which the adapter reports the current number of selected rows.
 */
package com.dordator.xzard.workflow.home.center.setting.collect;

public interface SelectListener {
    void sendSelect(int selectNum);
}
