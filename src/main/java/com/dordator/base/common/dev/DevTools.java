/*
 * Development hooks run once from an Application: watchAppStatus applies an input-method leak
 * workaround below API 23. Only when the APK is debuggable does it also install LeakCanary and
 * StrictMode policies that log every detected violation.
 */
package com.dordator.base.common.dev;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;

import com.squareup.leakcanary.LeakCanary;
import com.dordator.base.common.util.ApiLevelHelper;
import com.dordator.base.os.IMMLeaks;

public final class DevTools {
  public static final boolean DEBUG = false;

  public static boolean isApkInDebugMode(Context context) {
    // Reads the debuggable flag from ApplicationInfo, so the result follows the build type of the
    // installed APK.
    return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  public static void watchAppStatus(Application app) {
    if (ApiLevelHelper.isBuildLowerThan(Build.VERSION_CODES.M)) {
      IMMLeaks.fixFocusedViewLeak(app);
    }

    if (isApkInDebugMode(app)) {
      installLeakCanary(app);
      setStrictPolicy();
    }
  }

  private static void installLeakCanary(Application app) {
    // LeakCanary runs its heap analysis in a separate process, and skipping the install there
    // avoids watching the analyzer itself.
    if (!LeakCanary.isInAnalyzerProcess(app)) {
      LeakCanary.install(app);
    }
  }

  private static void setStrictPolicy() {
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
        .detectAll()
        .penaltyLog()
        .build());
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
        .detectAll()
        .penaltyLog()
        .build());
  }
}
