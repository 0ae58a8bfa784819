/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.adapter.IViewProvider (not served by any
 * registry here). Written from the app's providers: one kind of list item (a message type, a
 * conversation type), which says whether it draws an item, makes its holder and binds it.
 */
package io.rong.imkit.widget.adapter;

import android.view.ViewGroup;

import java.util.List;

public interface IViewProvider<T> {

    boolean isItemViewType(T item);

    ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(ViewHolder holder, T item, int position, List<T> list,
                        IViewProviderListener<T> listener);
}
