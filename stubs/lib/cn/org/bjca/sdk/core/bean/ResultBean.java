/*
 * Stand-in for the BJCA signing SDK's result bean (cn.org.bjca.sdk.core.bean.ResultBean), written
 * from the app's calls only: the app parses a callback's JSON into it with Gson and reads its status
 * ("0" = success).
 */
package cn.org.bjca.sdk.core.bean;

public class ResultBean {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
