/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.IViewProviderListener (not served by
 * any registry here). Written from the app's calls: the screen that hosts a list hears about taps
 * the item providers did not handle. The conversation screen's onViewLongClick opens the message
 * actions.
 */
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {

    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
