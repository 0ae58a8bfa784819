/*
 * Compares the device's SDK_INT with API levels. Every isAtLeast variant is inclusive, while
 * isBuildLowerThan is strict, so isBuildLowerThan(x) always equals !isAtLeast(x).
 */
package com.dordator.base.common.util;

import android.os.Build;

/**
 * <p> Description: API检查Utils
 */
public final class ApiLevelHelper {

  public static boolean isAtLeast(int apiLevel) {
    return Build.VERSION.SDK_INT >= apiLevel;
  }

  public static boolean isAtLeastJELLY_BEAN() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }

  public static boolean isAtLeastKITKAT(){
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  public static boolean isAtLeastLOLLIPOP(){
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  public static boolean isPVersion(){
    // True on API 28 and on every later release, not only on P itself.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
  }

  public static boolean isBuildLowerThan(int minVersionCode) {
    return Build.VERSION.SDK_INT < minVersionCode;
  }
}
