/*
 * Carries one boolean, isCollect, which is set at construction and can be changed through
 * setCollect.
 */
package com.dordator.xzard.data.models;

public class RefreshListBeanMessage {
    private boolean isCollect;

    public RefreshListBeanMessage( boolean isCollect) {
        this.isCollect = isCollect;
    }


    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }
}
