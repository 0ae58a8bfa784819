package com.dordator.base.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dordator.base.common.util.ApiLevelHelper;

/**
 * <p> Description: 状态栏 —— 透明沉浸与深色图标
 */
public final class StatusBarUtils {

  private StatusBarUtils() {
    throw new AssertionError("No instances.");
  }

  /**
   * Makes the status bar see-through and lays the content out under it, so the screen's own
   * background or header shows behind the clock and icons. From Lollipop on the bar is drawn
   * fully transparent; on KitKat the system's translucent bar is used; earlier versions are left
   * as they are.
   */
  @SuppressWarnings("deprecation")
  public static void translucentStatus(Activity activity) {
    if (activity == null) return;
    final Window window = activity.getWindow();
    if (ApiLevelHelper.isAtLeastLOLLIPOP()) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      final View decorView = window.getDecorView();
      // Keeps flags set earlier, such as the dark-icon flag from setDarkMode.
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.setStatusBarColor(Color.TRANSPARENT);
    } else if (ApiLevelHelper.isAtLeastKITKAT()) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  /**
   * Dark status bar icons and text, for screens with a light background behind the status bar.
   * Only from Marshmallow on, where the system supports it; earlier versions keep light icons.
   */
  @SuppressWarnings("deprecation")
  public static void setDarkMode(Activity activity) {
    if (activity == null) return;
    if (!ApiLevelHelper.isAtLeast(Build.VERSION_CODES.M)) return;
    final View decorView = activity.getWindow().getDecorView();
    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }
}
