package com.dordator.xzard.utilities;

/**
 * 业务规则判断：身份证的审核状态（取自医生信息中保存的 KEY_IDCARD）。
 */
public class RuleUtils {

    /**
     * 身份证已审核通过
     */
    public static boolean isIdCardApproved() {
        return Apphelper.isIdCardApproved();
    }

    /**
     * 身份证审核中
     */
    public static boolean isIdCardWaitting() {
        return Apphelper.isIdCardWaitting();
    }
}
