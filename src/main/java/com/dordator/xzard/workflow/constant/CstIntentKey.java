package com.dordator.xzard.workflow.constant;

/**
 * Intent Key常量
 */
public class CstIntentKey {

    /**
     * 用户病历详情
     */
    public static final String USER_EMR_DES = "userEmrDes";
}
