/*
 * Holds a string bulkIds and an integer favorType behind plain accessors; favorType stays 0 until
 * it is set.
 */
package com.dordator.xzard.data.models.params;

public class CollectOrZanRequest {
    /*收藏的id*/
    private String bulkIds;
    /*操作类型*/
    private int favorType;

    public String getBulkIds() {
        return bulkIds;
    }

    public void setBulkIds(String bulkIds) {
        this.bulkIds = bulkIds;
    }

    public int getFavorType() {
        return favorType;
    }

    public void setFavorType(int favorType) {
        this.favorType = favorType;
    }
}
