/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.model.HardwareResource (not served by any registry
 * here). Written from the app's calls: the two resource kinds it asks about.
 */
package io.rong.imlib.model;

public class HardwareResource {

    public enum ResourceType {
        AUDIO,
        VIDEO
    }
}
