/*
 * Callback through which the selection adapter reports a boolean check state.
 */
package com.dordator.xzard.workflow.home.patient.groupsendmessage;

public interface OnCheckStatusListener {
    void checkStatus(boolean isAll);
}
