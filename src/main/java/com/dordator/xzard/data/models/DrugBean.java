/*
 * One prescription entry as read from JSON. The "products" array maps into drugProductBeanList,
 * alongside a consumerName, a type string and an rp string. The class has no logic and no
 * defaults: any field the server omits stays null. Callers must therefore check for null on the
 * list before iterating.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 正常药方药品
 */
public class DrugBean {

    /**
     * 是否统方传这个
     */
    @SerializedName("consumerName")
    private String consumerName;

    //统方
    @SerializedName("products")
    private List<DrugProductBean> drugProductBeanList;
    //药方
    @SerializedName("type")
    private String type;
    @SerializedName("rp")
    private String rp;

    public DrugBean() {
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public List<DrugProductBean> getDrugProductBeanList() {
        return drugProductBeanList;
    }

    public void setDrugProductBeanList(List<DrugProductBean> drugProductBeanList) {
        this.drugProductBeanList = drugProductBeanList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRp() {
        return rp;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }
}
