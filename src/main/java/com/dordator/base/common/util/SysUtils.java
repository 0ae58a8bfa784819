package com.dordator.base.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * <p> Description: 系统、设备与应用信息
 */
public final class SysUtils {

  private SysUtils() {
    throw new AssertionError("No instances.");
  }

  /**
   * The app's cache directory on shared storage when that storage is mounted or built in, so the
   * crash and log files there can be pulled off the device; otherwise, or when the external
   * directory is not available, the internal cache directory. Never null.
   */
  public static File getDiskCacheDir(Context context) {
    File cacheDir = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      cacheDir = context.getExternalCacheDir();
    }
    if (cacheDir == null) {
      cacheDir = context.getCacheDir();
    }
    return cacheDir;
  }

  /**
   * versionName of the installed package, e.g. "2.3.1".
   */
  public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
    return getPackageInfo(context).versionName;
  }

  /**
   * versionCode of the installed package; from P on the long code, which also holds
   * versionCodeMajor.
   */
  @SuppressWarnings("deprecation")
  public static long getAppVersionCode(Context context) throws PackageManager.NameNotFoundException {
    final PackageInfo info = getPackageInfo(context);
    if (ApiLevelHelper.isPVersion()) {
      return info.getLongVersionCode();
    }
    return info.versionCode;
  }

  private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
  }

  /**
   * User-visible OS release, e.g. "10".
   */
  public static String getOsVersionName() {
    return Build.VERSION.RELEASE;
  }

  /**
   * SDK level of the OS, e.g. 29.
   */
  public static int getOsVersionCode() {
    return Build.VERSION.SDK_INT;
  }

  public static String getManufacturerInfo() {
    return Build.MANUFACTURER;
  }

  public static String getModelInfo() {
    return Build.MODEL;
  }

  /**
   * Supported ABIs, most preferred first and comma separated, e.g. "arm64-v8a,armeabi-v7a".
   */
  @SuppressWarnings("deprecation")
  public static String getOsABI() {
    if (ApiLevelHelper.isAtLeastLOLLIPOP() && Build.SUPPORTED_ABIS != null
        && Build.SUPPORTED_ABIS.length > 0) {
      return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
    return Build.CPU_ABI;
  }

  /**
   * Build-specific incremental version, e.g. a build number.
   */
  public static String getOsIncremental() {
    return Build.VERSION.INCREMENTAL;
  }
}
