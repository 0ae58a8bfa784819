/*
 * Creates threads named "<name>#<n>", where n counts up from 1 separately for each factory, and
 * each thread sets its Android thread priority before running its task; the one-argument
 * constructor uses background priority.
 */
package com.dordator.base.internal;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *      线程工厂
 */

final class NameThreadFactory implements ThreadFactory {

    private final AtomicInteger mCount = new AtomicInteger(1);

    private final String mThreadName;
    private final int mPriority;

    NameThreadFactory(String threadName, int priority) {
        mThreadName = threadName;
        mPriority = priority;
    }

    NameThreadFactory(String threadName) {
        this(threadName, Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "" + mThreadName
                + '#' + mCount.getAndIncrement()) {

            public void run() {
                // The priority is set here, inside the new thread, because
                // Process.setThreadPriority with only a priority applies to the calling thread.
                Process.setThreadPriority(mPriority);
                super.run();
            }
        };
    }
}
