package com.dordator.xzard.data.models;

import java.util.Map;

/**
 * Result map returned by the Alipay SDK. A resultStatus of "9000" means the payment succeeded.
 */
public class ZfbPayResult {
    private String resultStatus;
    private String result;

    /**
     * Reads the "resultStatus" and "result" entries. A null map leaves both null.
     */
    public ZfbPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
