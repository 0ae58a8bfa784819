package com.dordator.base.internal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * desc   : 运行平台：应用 Context、主线程 Handler、Rx 线程调度与资源读取
 */
public final class Platform {

    private static volatile Method sCurrentApplication;
    private static volatile Handler sMainHandler;

    private Platform() {
        throw new AssertionError("No instances.");
    }

    /**
     * The running Application, found through the framework's ActivityThread, so no init call is
     * needed. It is there from Application.onCreate on (not yet in attachBaseContext). It is looked
     * up on each call rather than kept, so a process that gets a new Application (as a test runner
     * does for each test) never sees a stale one.
     *
     * @throws IllegalStateException when called before the process has an Application
     */
    @SuppressLint("PrivateApi")
    public static Context getContext() {
        Application application = null;
        try {
            Method method = sCurrentApplication;
            if (method == null) {
                method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                sCurrentApplication = method;
            }
            application = (Application) method.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("unable to get the current Application", e);
        }
        if (application == null) {
            throw new IllegalStateException("no Application yet");
        }
        return application;
    }

    /**
     * A Handler on the main looper; ThreadPoolManager.uiThread posts through it. Made again if the
     * main looper has changed.
     */
    public static Handler getMainHandler() {
        final Looper mainLooper = Looper.getMainLooper();
        Handler handler = sMainHandler;
        if (handler == null || handler.getLooper() != mainLooper) {
            handler = new Handler(mainLooper);
            sMainHandler = handler;
        }
        return handler;
    }

    /**
     * Rx scheduler for network, disk and other blocking work: the shared, growing IO pool.
     */
    public static Scheduler getIOSchedule() {
        return Schedulers.io();
    }

    /**
     * Rx scheduler that runs on the main thread, for anything that touches views.
     */
    public static Scheduler getMainSchedule() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * For Observable.compose: subscribes on the IO scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(getIOSchedule())
                        .observeOn(getMainSchedule());
            }
        };
    }

    /**
     * For Single.compose: subscribes on the IO scheduler and delivers on the main thread.
     */
    public static <T> SingleTransformer<T, T> rxSingleIo2Main() {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream.subscribeOn(getIOSchedule())
                        .observeOn(getMainSchedule());
            }
        };
    }

    /**
     * Colour resource resolved against the application theme.
     */
    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    /**
     * A new Drawable for the resource; callers may set its bounds without affecting other users.
     */
    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    public static String getString(@StringRes int stringId) {
        return getContext().getString(stringId);
    }
}
