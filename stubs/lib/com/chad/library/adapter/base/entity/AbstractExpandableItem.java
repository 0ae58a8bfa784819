/*
 * Stand-in for BRVAH 2.x (com.chad.library), which no registry here serves: a ready-made base for
 * expandable rows. It keeps the expanded flag and the child list; subclasses supply getLevel()
 * (and getItemType() when they are also MultiItemEntity rows).
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    /** The child list; never null (an empty list is created the first time it is needed). */
    @Override
    public List<T> getSubItems() {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        return mSubItems;
    }

    /** Uses the given list itself as the child list (null means no children). */
    public void setSubItems(List<T> list) {
        mSubItems = list;
    }
}
