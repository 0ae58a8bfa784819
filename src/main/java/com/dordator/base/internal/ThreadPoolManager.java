/*
 * Gives three ways to run work: ioThread hands runnables to a single-thread IO pool, scheduleWork
 * hands callables to a CPU pool and returns their Futures, and uiThread posts to the main Handler
 * from Platform.
 */
package com.dordator.base.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * desc   : 线程池管理类
 */

public final class ThreadPoolManager {

    private static final String TAG = ThreadPoolManager.class.getSimpleName();

    private static final int KEEP_ALIVE_SECONDS = 60;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The CPU count minus one, clamped to 2..4; e.g. 8 CPUs give 4 core threads, and 2 CPUs give
     * 2.
     */
    private static final int NUMBER_OF_CORES = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * e.g. 8 CPUs give 17 threads at most.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Each pool has its own bounded queue of this size.
     */
    private static final int QUEUE_CAPACITY = 128;
    /**
     * Holds at most 128 tasks and is used by the CPU executor below.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(QUEUE_CAPACITY);


    /**
     * 后台IO线程池执行者
     */
    private static final ExecutorService IO_THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
                0, 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY), new NameThreadFactory("ThreadPoolManager_IO"),
                new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * 后台CPU运算线程池执行者
     */
    private static final ExecutorService THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
                NUMBER_OF_CORES, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                sPoolWorkQueue, new NameThreadFactory("ThreadPoolManager_CPU"));

    static {
        ((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
    }

    public static void ioThread(Runnable runnable) {
        // The IO pool has at most one thread, so tasks run one at a time in submit order; with 128
        // already waiting, the oldest waiting task is dropped without notice. The returned Future
        // is not kept, so an exception thrown by the task is never reported.
        IO_THREAD_POOL_EXECUTOR.submit(runnable);
    }

    public static void uiThread(Runnable runnable) {
        Platform.getMainHandler().post(runnable);
    }

    public static <T> Future<T> scheduleWork(Callable<T> call) {
        // Threads beyond the core count start only once 128 tasks are queued; when the queue is
        // full and all threads are busy, submit throws RejectedExecutionException. Core threads
        // also stop after 60 seconds idle.
        return THREAD_POOL_EXECUTOR.submit(call);
    }

}
