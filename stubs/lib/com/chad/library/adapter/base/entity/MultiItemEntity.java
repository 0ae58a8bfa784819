/*
 * Stand-in for BRVAH 2.x (com.chad.library), which no registry here serves: an item that tells the
 * multi-type adapter which layout it takes.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
