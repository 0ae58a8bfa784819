/*
 * Callbacks a step fragment uses to move its host through approval.
 */
package com.dordator.xzard.workflow.approve;

/**
 * @description 审批流程
 */
public interface ApproveStep {
    void gotoFirstStep();
    void gotoNextStep();
    void finishApproveStep();
}
