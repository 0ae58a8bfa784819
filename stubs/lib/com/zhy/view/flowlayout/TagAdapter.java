/*
 * Stand-in for hongyangAndroid FlowLayout's TagAdapter (com.zhy.view.flowlayout.TagAdapter),
 * written from the app's calls only: wraps the caller's list itself (no copy), so changes to that
 * list show after notifyDataChanged() or TagFlowLayout.onChanged(). getView builds one tag.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private TagFlowLayout attachedLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Builds the view for one tag; the flow layout adds it as its child. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (attachedLayout != null) attachedLayout.onChanged();
    }

    void attachTo(TagFlowLayout layout) {
        attachedLayout = layout;
    }

    TagFlowLayout attachedLayout() {
        return attachedLayout;
    }
}
