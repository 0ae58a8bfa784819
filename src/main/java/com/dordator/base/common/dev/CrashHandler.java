/*
 * Records uncaught exceptions in a per-day log file under the disk cache directory, then ends the
 * app. uncaughtException builds the crash folder path and opens that day's file, appending if it
 * already exists. It writes a device and version header through dumpPhoneInfo, then the stack
 * trace, and closes the writer in every case before calling shutdownApp. shutdownApp asks for an
 * exit activity in a cleared new task and then kills the process.
 */
package com.dordator.base.common.dev;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dordator.base.common.util.ActivityUtils;
import com.dordator.base.common.util.DateUtils;
import com.dordator.base.common.util.IOUtils;
import com.dordator.base.common.util.ProcessUtils;
import com.dordator.base.common.util.StringUtils;
import com.dordator.base.common.util.SysUtils;
import com.dordator.base.os.OsConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p> Description: 统一捕获异常记录
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Holds the application context taken in the constructor, so an Activity passed in is not kept
   * alive by this long-lived handler.
   */
  private Context mAppContext;

  /**
   * The %s receives the cache directory's absolute path, so a cache dir of /cache gives
   * /cache/crash.
   */
  private static final String CRASH_FILE_NAME = "%s" + File.separator + "crash";

  public CrashHandler(Context context) {
    mAppContext = context.getApplicationContext();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    final File cacheDir = SysUtils.getDiskCacheDir(mAppContext);
    final String parentPath = StringUtils.format(CRASH_FILE_NAME, cacheDir.getAbsolutePath());
    final File parent = new File(parentPath);
    if (!parent.exists()) parent.mkdirs();
    Date d = new Date(System.currentTimeMillis());
    final String dayDate = DateUtils.formatDayDate(d);
    File crashFile = new File(parentPath + File.separator + StringUtils.format("XzArd_%s.log", dayDate));
    PrintWriter out = null;
    try {
      // Appending keeps every crash of one day in the same file; a new day formats a new file
      // name.
      final boolean append = crashFile.exists();
      out = new PrintWriter(new BufferedWriter(new FileWriter(crashFile, append)));

      dumpPhoneInfo(out);
      ex.printStackTrace(out);
      out.println();

    } catch (Exception inner) {
      // Any write failure, including the NameNotFoundException declared by dumpPhoneInfo, is only
      // logged, so shutdownApp still runs afterwards.
      LogUtils.wtf(inner);
    } finally {
      IOUtils.closeQuietly(out);
    }
    shutdownApp();
  }

  private void dumpPhoneInfo(PrintWriter out) throws PackageManager.NameNotFoundException {
    out.println("##################################################################");
    // The fixed US locale keeps the timestamp digits and layout independent of the device
    // language.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", OsConstants.US_Locale);
    String time = formatter.format(new Date(System.currentTimeMillis()));
    out.println("time: " + time);
    out.println("App Version: " + SysUtils.getAppVersionName(mAppContext) + "_" + SysUtils
        .getAppVersionCode(mAppContext));
    out.println("OS Version: " + SysUtils.getOsVersionName() + "_" + SysUtils.getOsVersionCode());
    out.println("Vendor: " + SysUtils.getManufacturerInfo());
    out.println("Model: " + SysUtils.getModelInfo());
    out.println("CPU ABI: " + SysUtils.getOsABI());

    out.println("OS Incremental: " + SysUtils.getOsIncremental());
    out.println("##################################################################");
  }

  private void shutdownApp() {
    final Intent intent = new Intent();
    final ComponentName comp = new ComponentName(mAppContext, "com.dordator.xzard.workflow.ExitActivity");
    intent.setComponent(comp);
    // NEW_TASK is required when starting from a non-Activity context, CLEAR_TASK drops the
    // existing task stack, and NO_HISTORY keeps the exit screen out of history.
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    ActivityUtils.startActivity(mAppContext, intent, null);
    // The process is killed right after the start request, without waiting for the activity to
    // appear.
    ProcessUtils.killProcess();
  }
}
