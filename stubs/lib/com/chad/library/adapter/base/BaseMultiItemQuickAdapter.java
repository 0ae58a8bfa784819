/*
 * Stand-in for BRVAH 2.x (com.chad.library), which no registry here serves: a BaseQuickAdapter
 * whose rows have several layouts. Each item says its type (MultiItemEntity.getItemType()); the
 * subclass maps types to layouts with addItemType(type, layoutResId) and reads
 * helper.getItemViewType() in convert. Expandable rows (IExpandable / AbstractExpandableItem) can be
 * opened and closed with expand(position) / collapse(position) from BaseQuickAdapter.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    /** View type of a row whose item is null. */
    protected static final int TYPE_NOT_FOUND = -404;

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Rows of this item type use this layout. */
    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : TYPE_NOT_FOUND;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        if (layouts != null) {
            int layout = layouts.get(viewType, 0);
            if (layout != 0) {
                return layout;
            }
        }
        throw new IllegalStateException("No layout for item type " + viewType
                + ": call addItemType(" + viewType + ", layoutResId) in the adapter");
    }

    /**
     * Removes the row at this data position. An expanded row takes its shown children with it; a
     * child row is also taken out of its parent's sub-item list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void remove(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        T item = mData.get(position);
        if (item instanceof IExpandable) {
            IExpandable<T> expandable = (IExpandable<T>) item;
            int shown = countVisibleChildren(expandable, false);
            int end = Math.min(mData.size(), position + 1 + shown);
            if (end > position + 1) {
                // Removes the shown children from the end, so positions before them stay valid.
                for (int i = end - 1; i > position; i--) {
                    super.remove(i);
                }
            }
        }
        int parentPosition = getParentPosition(position);
        if (parentPosition >= 0) {
            IExpandable<T> parent = (IExpandable<T>) mData.get(parentPosition);
            List<T> siblings = parent.getSubItems();
            if (siblings != null) {
                siblings.remove(item);
            }
        }
        super.remove(position);
    }

    /** Data position of the expanded row that shows the row at this data position, or -1. */
    @SuppressWarnings("unchecked")
    private int getParentPosition(int position) {
        T item = mData.get(position);
        for (int i = position - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof IExpandable) {
                IExpandable<T> expandable = (IExpandable<T>) candidate;
                if (expandable.isExpanded()) {
                    List<T> children = expandable.getSubItems();
                    if (children != null && children.contains(item)
                            && i + countVisibleChildren(expandable, false) >= position) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
}
