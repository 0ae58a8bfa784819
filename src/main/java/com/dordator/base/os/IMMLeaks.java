package com.dordator.base.os;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.common.util.ApiLevelHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * desc   : InputMethodManager 泄漏修复
 *
 * <p>On KitKat to Lollipop MR1 the InputMethodManager keeps the last focused view in its
 * mServedView field after focus has gone and the view has left its window. That view holds its
 * Activity, so a finished Activity stays in memory until another view takes input focus. This
 * watches every Activity's focus changes and, once the served view has been detached and its
 * Activity is finishing, tells the manager to let it go.
 */
public final class IMMLeaks {

  private IMMLeaks() {
    throw new AssertionError("No instances.");
  }

  /**
   * Installs the fix for every Activity of app. Does nothing outside KitKat to Lollipop MR1, or
   * when the manager's private members are not as expected, so it is safe to call on any version.
   */
  public static void fixFocusedViewLeak(Application app) {
    if (app == null) return;
    if (!ApiLevelHelper.isAtLeastKITKAT() || ApiLevelHelper.isAtLeast(Build.VERSION_CODES.M)) {
      return;
    }
    final InputMethodManager imm =
        (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm == null) return;

    final Field servedViewField;
    final Field lockField;
    final Method finishInputLockedMethod;
    try {
      servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
      servedViewField.setAccessible(true);
      // The manager guards mServedView with its handler object mH.
      lockField = InputMethodManager.class.getDeclaredField("mH");
      lockField.setAccessible(true);
      finishInputLockedMethod = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
      finishInputLockedMethod.setAccessible(true);
    } catch (Exception e) {
      LogUtils.wtf(e);
      return;
    }

    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        final ReferenceCleaner cleaner =
            new ReferenceCleaner(imm, lockField, servedViewField, finishInputLockedMethod);
        activity.getWindow().getDecorView().getRootView().getViewTreeObserver()
            .addOnGlobalFocusChangeListener(cleaner);
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }

  /**
   * One per Activity window. Follows the view that loses focus to nothing; when it leaves its
   * window, checks on the next idle moment of the main thread whether the manager still serves a
   * detached view of a finishing Activity, and if so ends that input connection.
   */
  private static final class ReferenceCleaner implements MessageQueue.IdleHandler,
      View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalFocusChangeListener {

    private final InputMethodManager mInputMethodManager;
    private final Field mLockField;
    private final Field mServedViewField;
    private final Method mFinishInputLockedMethod;

    ReferenceCleaner(InputMethodManager inputMethodManager, Field lockField,
        Field servedViewField, Method finishInputLockedMethod) {
      mInputMethodManager = inputMethodManager;
      mLockField = lockField;
      mServedViewField = servedViewField;
      mFinishInputLockedMethod = finishInputLockedMethod;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
      // Focus moving to another view makes the manager serve that view instead, so only focus
      // going to nothing can leave a stale reference behind.
      if (newFocus != null || oldFocus == null) return;
      oldFocus.removeOnAttachStateChangeListener(this);
      oldFocus.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
      v.removeOnAttachStateChangeListener(this);
      // Waits for the detach pass to finish before looking at the manager.
      Looper.myQueue().removeIdleHandler(this);
      Looper.myQueue().addIdleHandler(this);
    }

    @Override
    public boolean queueIdle() {
      clearInputMethodManagerLeak();
      // Runs once per detach.
      return false;
    }

    private void clearInputMethodManagerLeak() {
      try {
        final Object lock = mLockField.get(mInputMethodManager);
        if (lock == null) return;
        synchronized (lock) {
          final View servedView = (View) mServedViewField.get(mInputMethodManager);
          if (servedView == null) return;
          if (servedView.isAttachedToWindow()) {
            // Still on screen: follow it until it leaves.
            servedView.removeOnAttachStateChangeListener(this);
            servedView.addOnAttachStateChangeListener(this);
            return;
          }
          final Activity activity = findActivity(servedView.getContext());
          if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            mFinishInputLockedMethod.invoke(mInputMethodManager);
          }
        }
      } catch (Exception e) {
        LogUtils.wtf(e);
      }
    }

    private static Activity findActivity(Context context) {
      while (context instanceof ContextWrapper) {
        if (context instanceof Activity) {
          return (Activity) context;
        }
        context = ((ContextWrapper) context).getBaseContext();
      }
      return null;
    }
  }
}
