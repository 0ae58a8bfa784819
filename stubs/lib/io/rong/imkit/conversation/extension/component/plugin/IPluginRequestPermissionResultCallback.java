/*
 * Stand-in for RongCloud IMKit's
 * io.rong.imkit.conversation.extension.component.plugin.IPluginRequestPermissionResultCallback (not
 * served by any registry here). Written from the app's plugins: a plugin that asked for permissions
 * through RongExtension.requestPermissionForPluginResult gets the answer here.
 */
package io.rong.imkit.conversation.extension.component.plugin;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;

public interface IPluginRequestPermissionResultCallback {

    boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                      String[] permissions, int[] grantResults);
}
