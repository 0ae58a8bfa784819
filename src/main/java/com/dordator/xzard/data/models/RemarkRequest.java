package com.dordator.xzard.data.models;

/**
 * A patient remark. The text is fixed by the constructor.
 */
public class RemarkRequest {
    private String remark;

    public RemarkRequest(String remark) {
        this.remark = remark;
    }
}
