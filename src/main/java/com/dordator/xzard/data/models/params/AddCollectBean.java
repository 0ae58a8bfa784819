/*
 * Holds a collection request made of three strings and three integer codes, each with a plain
 * getter and setter. No setter checks a range or a null. Each int code stays 0 until it is set, so
 * an unset code cannot be told apart from a code of 0.
 */
package com.dordator.xzard.data.models.params;

public class AddCollectBean {
    private String userId;
    private String bulkId;
    private String remark;
    /*收藏用户角色*/
    private int userType;
    /*收藏类型*/
    private int bulkType;

    /**
     * 操作类型
     */
    private int favorType;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getBulkType() {
        return bulkType;
    }

    public void setBulkType(int bulkType) {
        this.bulkType = bulkType;
    }

    public int getFavorType() {
        return favorType;
    }

    public void setFavorType(int favorType) {
        this.favorType = favorType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBulkId() {
        return bulkId;
    }

    public void setBulkId(String bulkId) {
        this.bulkId = bulkId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
