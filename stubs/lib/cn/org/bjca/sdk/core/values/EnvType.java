/*
 * Stand-in for the BJCA signing SDK's server environment (cn.org.bjca.sdk.core.values.EnvType),
 * written from the app's calls only: the app passes PUBLIC to BJCASDK.setServerUrl.
 */
package cn.org.bjca.sdk.core.values;

public enum EnvType {
    PUBLIC
}
