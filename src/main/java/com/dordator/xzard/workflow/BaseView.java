/*
 * Contract through which a view receives its presenter, typed by T.
 */
package com.dordator.xzard.workflow;

/**
 * view基类，约束api设置presenter
 */

public interface BaseView<T> {

    void setPresenter(T presenter);
}
