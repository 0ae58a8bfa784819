/*
 * Stand-in for BRVAH 2.x (com.chad.library), which no registry here serves: the contract of a row
 * that owns child rows. The adapter's expand(position) puts the children into its list right after
 * the row, and collapse(position) takes them out again.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    /** The child rows, in the order they are shown under this row. */
    List<T> getSubItems();

    /** Depth of this row in the tree: 0 for top-level rows. */
    int getLevel();
}
