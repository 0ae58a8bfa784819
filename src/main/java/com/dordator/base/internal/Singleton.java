package com.dordator.base.internal;

/**
 * 懒加载单例持有者：子类实现 create()，第一次 get() 时才创建。
 */
public abstract class Singleton<T> {

    /**
     * volatile so a thread that sees it non-null also sees the fully built object.
     */
    private volatile T mInstance;

    /**
     * Builds the instance. Called at most once per holder, on the thread of the first get(), with
     * the holder's lock held.
     */
    protected abstract T create();

    /**
     * Returns the one instance, building it on first use. Double-checked, so later calls do not
     * lock. If create() throws, nothing is kept and the next get() tries again.
     */
    public final T get() {
        T instance = mInstance;
        if (instance == null) {
            synchronized (this) {
                instance = mInstance;
                if (instance == null) {
                    instance = create();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }
}
