/*
 * Screen-size and unit-conversion helpers. The width and height getters refill one shared
 * DisplayMetrics from the default display and read a single field from it. The converters use the
 * resources' own metrics and round up.
 */
package com.dordator.base.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * <p> Description: 杂类 —— 屏幕相关
 */
public final class DisplayUtils {
  /**
   * Shared across calls and overwritten on each width or height query, so callers must read the
   * returned int rather than keep this object.
   */
  private static final DisplayMetrics METRICS = new DisplayMetrics();

  @SuppressWarnings("deprecation")
  public static int getDisplayWidth(Context context) {
    final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(METRICS);
    return METRICS.widthPixels;
  }

  @SuppressWarnings("deprecation")
  public static int getDisplayHeight(Context context) {
    final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(METRICS);
    return METRICS.heightPixels;
  }

  /**
   * 将dip或dp值转换为px值
   * @param dipValue dp/dip值
   *
   * @return px
   */
  public static int dip2px(final float dipValue, Context context) {
    // Rounds up, so a positive dp never yields 0 px; for example, 1.5dp at density 1.5 gives 2.25
    // and returns 3.
    return (int) Math.ceil(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics()));
  }

  /**
   * 将sp值转换为px值
   * @param spValue sp值
   *
   * @return px
   */
  public static int sp2px(final float spValue, Context context) {
    // SP scaling also applies the user's font scale, so the result changes with the system
    // text-size setting.
    return (int) Math.ceil(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics()));
  }
}
