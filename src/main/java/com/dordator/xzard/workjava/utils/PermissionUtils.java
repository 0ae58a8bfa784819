package com.dordator.xzard.workjava.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查：全部已授权返回 true；否则申请未授权的权限并返回 false，结果回到
 * onRequestPermissionsResult(requestCode, ...)。
 */
public class PermissionUtils {

    /**
     * The result of the request reaches the activity's onRequestPermissionsResult.
     */
    public static boolean checkRecordPermission(Activity activity, int requestCode, String[] permissions) {
        return checkRecordPermission(activity, null, requestCode, permissions);
    }

    /**
     * With a fragment, the request is made through it, so the result reaches the fragment's
     * onRequestPermissionsResult; without one, the activity's.
     */
    public static boolean checkRecordPermission(Activity activity, Fragment fragment, int requestCode, String[] permissions) {
        if (activity == null || permissions == null) {
            return false;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        String[] request = denied.toArray(new String[0]);
        if (fragment != null) {
            fragment.requestPermissions(request, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, request, requestCode);
        }
        return false;
    }
}
