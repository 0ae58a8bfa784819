/*
 * Models a group as an expandable list item whose children are ConsumerEntity entries, with a
 * member count, a checked count and a checked flag for selection.
 */
package com.dordator.xzard.data.models;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupExBean extends AbstractExpandableItem<ConsumerEntity> implements MultiItemEntity {

    @SerializedName("groupName")
    public String name;
    public int count;
    /**
     * Starts with a fixed default id, which stays unless parsing or a caller sets groupId.
     */
    public String groupId="weifenzhu";
    public int checkNum;
    public List<ConsumerEntity> consumers;
    public boolean ischecked;

    @Override
    public int getItemType() {
        // Every instance reports type 0 and level 0, so groups never differ by these values.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
