/*
 * Stand-in for the result callback of the BJCA signing SDK: every BJCASDK operation that shows the
 * SDK's own screens answers through one of these with a JSON text {"status": "...", "message": "..."}
 * ("0" = success). The app passes lambdas, so only the single method matters.
 */
package cn.org.bjca.sdk.core.kit;

public interface BJCAResultListener {
    void callback(String result);
}
