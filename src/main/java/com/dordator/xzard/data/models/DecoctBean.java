/*
 * One decoction method option as read from JSON: its id, its text and an int type flag, exposed
 * through getters and setters. The class has no logic, so whatever code reads type decides what
 * its values mean.
 */
package com.dordator.xzard.data.models;

public class DecoctBean {
    /**
     * decoctionMethodId 煎法ID
     * type              是否默认
     * decoctionMethod    用法用量
     */
    private int type;
    private String decoctionMethodId;
    private String decoctionMethod;


    public String getDecoctionMethod() {
        return decoctionMethod;
    }

    public void setDecoctionMethod(String decoctionMethod) {
        this.decoctionMethod = decoctionMethod;
    }

    public String getDecoctionMethodId() {
        return decoctionMethodId;
    }

    public void setDecoctionMethodId(String decoctionMethodId) {
        this.decoctionMethodId = decoctionMethodId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
