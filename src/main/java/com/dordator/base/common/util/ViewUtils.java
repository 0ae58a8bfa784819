package com.dordator.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dordator.base.internal.ThreadPoolManager;

/**
 * <p> Description: 杂类 —— View 相关
 */
public final class ViewUtils {
  /**
   * Tag of the overlay, so it is found again without keeping a reference to any view.
   */
  private static final String PROGRESS_VIEW_TAG = "com.dordator.base.ViewUtils.progress";
  /**
   * Light dimming behind the spinner: black at about 10% opacity.
   */
  private static final int PROGRESS_BACKGROUND = Color.argb(0x1A, 0, 0, 0);

  private ViewUtils() {
    throw new AssertionError("No instances.");
  }

  /**
   * Shows or hides the loading overlay over the whole content of activity: a dimmed layer that
   * takes every touch, with a spinner in the middle. Showing twice keeps one overlay and one hide
   * removes it; there is no counting. A null, finishing or destroyed activity is ignored, so
   * callbacks that arrive after the screen has gone are harmless. May be called from any thread:
   * off the main thread the change is posted to it.
   */
  public static void showOrHideProgressView(Activity activity, boolean show) {
    if (activity == null) return;
    if (show && (activity.isFinishing() || isDestroyed(activity))) return;
    final View content = activity.findViewById(android.R.id.content);
    if (!(content instanceof FrameLayout)) return;
    showOrHideProgressView(activity, (FrameLayout) content, show);
  }

  /**
   * Same overlay, but over container only (e.g. the body of a dialog) instead of the whole
   * screen. A null context or container is ignored.
   */
  public static void showOrHideProgressView(final Context context, final FrameLayout container,
      final boolean show) {
    if (context == null || container == null) return;
    if (Looper.myLooper() != Looper.getMainLooper()) {
      ThreadPoolManager.uiThread(new Runnable() {
        @Override
        public void run() {
          showOrHideProgressView(context, container, show);
        }
      });
      return;
    }
    final View existing = container.findViewWithTag(PROGRESS_VIEW_TAG);
    if (show) {
      if (existing != null) {
        // Already showing: move it back on top, in case views were added after it.
        existing.bringToFront();
        return;
      }
      container.addView(createProgressView(context),
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
    } else if (existing != null && existing.getParent() instanceof ViewGroup) {
      ((ViewGroup) existing.getParent()).removeView(existing);
    }
  }

  private static View createProgressView(Context context) {
    final FrameLayout overlay = new FrameLayout(context);
    overlay.setTag(PROGRESS_VIEW_TAG);
    overlay.setBackgroundColor(PROGRESS_BACKGROUND);
    // Clickable and focusable, so touches and key focus do not reach the views underneath while
    // the request runs.
    overlay.setClickable(true);
    overlay.setFocusable(true);
    final ProgressBar progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(true);
    overlay.addView(progressBar, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    return overlay;
  }

  private static boolean isDestroyed(Activity activity) {
    return ApiLevelHelper.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed();
  }
}
