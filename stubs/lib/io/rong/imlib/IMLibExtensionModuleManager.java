/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.IMLibExtensionModuleManager (not served by any
 * registry here). Written from the app's call: before opening the camera the app asks whether an
 * extension module (an audio/video call) holds the camera or the microphone. The stand-in IM has no
 * extension modules, so the set of holders is always empty and the answer is false.
 */
package io.rong.imlib;

import io.rong.imlib.model.HardwareResource;

import java.util.EnumSet;
import java.util.Set;

public class IMLibExtensionModuleManager {

    private static final IMLibExtensionModuleManager INSTANCE = new IMLibExtensionModuleManager();

    /** Resources currently held by an extension module; nothing in the stand-in ever takes one. */
    private final Set<HardwareResource.ResourceType> held =
            EnumSet.noneOf(HardwareResource.ResourceType.class);

    public static IMLibExtensionModuleManager getInstance() {
        return INSTANCE;
    }

    /** True when the resource is busy with an extension module. */
    public synchronized boolean onRequestHardwareResource(HardwareResource.ResourceType type) {
        return type != null && held.contains(type);
    }
}
