/*
 * Stand-in for the Alipay SDK's PayTask (the served SDK contacts Alipay's gateways, and no run here
 * may reach outside hosts). It answers every payment as not paid: payV2 returns the SDK's
 * "user cancelled" result (resultStatus 6001) at once. Only the members the app calls.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus the SDK reports when the payment was cancelled, i.e. nothing was paid. */
    public static final String RESULT_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers the order string with an unpaid result: resultStatus "6001", memo "用户中途取消" and an
     * empty result. showLoading is ignored.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_CANCELLED);
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
