/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.utils.ThreadUtil (not served by any
 * registry here). Written from the app's calls: the shared background executor the push channels
 * register on.
 */
package com.alibaba.sdk.android.push.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {

    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "push-thread");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }
}
