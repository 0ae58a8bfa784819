/*
 * Lifecycle contract for presenters: start, attach and detach hooks.
 */
package com.dordator.xzard.workflow;

/**
 * Presenter基类，统一管理生命周期
 */

public interface BasePresenter {
    void start();

    void attach();

    void detach();
}
