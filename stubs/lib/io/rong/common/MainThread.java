/*
 * Part of the RongCloud IM stand-in (no counterpart the app calls): runs the stand-in's callbacks on
 * the main thread, the way an IM SDK answers its callers. Under Robolectric's paused looper they run
 * when the main looper idles.
 */
package io.rong.common;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    private static Handler handler;

    private MainThread() {
    }

    private static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Queues the task on the main thread, also when called from it (callbacks never re-enter). */
    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void remove(Runnable task) {
        handler().removeCallbacks(task);
    }

    /** Runs the task now when on the main thread, otherwise queues it there. */
    public static void run(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            post(task);
        }
    }
}
