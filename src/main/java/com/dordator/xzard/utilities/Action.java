/*
 * Callback that receives one value of type T and returns nothing.
 */
package com.dordator.xzard.utilities;

public interface Action<T> {
    void apply(T t);
}
