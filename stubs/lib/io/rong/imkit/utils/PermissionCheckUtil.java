/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.utils.PermissionCheckUtil (not served by any
 * registry here). Written from the app's calls: whether all given permissions are granted, and a
 * dialog naming the refused ones, with a button to the app's system settings.
 */
package io.rong.imkit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {

    public static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void showRequestPermissionFailedAlter(final Context context, String[] permissions,
                                                        int[] grantResults) {
        if (context == null || permissions == null) {
            return;
        }
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults != null && i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                String name = permissions[i];
                refused.add(name.substring(name.lastIndexOf('.') + 1));
            }
        }
        if (refused.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder("需要以下权限才能继续：");
        for (String name : refused) {
            text.append('\n').append(name);
        }
        new AlertDialog.Builder(context)
                .setMessage(text.toString())
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
