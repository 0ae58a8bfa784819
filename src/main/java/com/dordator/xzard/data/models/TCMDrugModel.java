/*
 * Carries a fuller herb record than TCMDrugInfo. Besides the descriptive text, it has a numeric
 * status, a creator id, lowest and highest dosage, a double price, timestamps and a long id
 * separate from the String tcmId. Every accessor is a plain get or set with no defaults, so an
 * unset number reads as 0 and unset text as null. Types differ from the related beans: dosage is
 * float here but double in TCMDrugBean, and tcmStatus is int here but a String there, so copying
 * between them needs conversion.
 */
package com.dordator.xzard.data.models;

/**
 * 中药模型
 */

public class TCMDrugModel  {


    private int tcutType;
    // 中药状态
    private int tcmStatus ;
    // 创建者hcp
    private String hcpId;

    /**
     * A float keeps about seven significant digits. Passing it to TCMDrugBean.setHighestDosage
     * widens it to double exactly, so 30.0f becomes 30.0.
     */
    private float highestDosage ;
    /**
     * Nothing here keeps lowestDosage at or below highestDosage; both are stored as given.
     */
    private float lowestDosage ;

    /**
     * Timestamps stay as the received text, and nothing in this class parses them.
     */
    private String createTime;
    private String updateTime ;
    private String tcmId ;
    private String tcmName ;
    private String tcmAlias ;
    private String tcmType ;
    private String tcmTaste ;
    private String tcmIndications ;
    private String tcmUsage ;
    private String tcmApplication ;
    private String tcmPrecautions;
    private String tcmSpecifications ;
    private String tcmOrigin ;
    /**
     * Numeric here but a String in TCMDrugInfo, so a missing price reads as 0.0 here rather than
     * null.
     */
    private double tcmPrice ;
    private String tcmFactory ;

    /**
     * A numeric id distinct from the String tcmId; it reads as 0 when never set.
     */
    private long id;

    private String tcmUrl ;



    public float getHighestDosage() {
        return highestDosage;
    }

    public void setHighestDosage(float highestDosage) {
        this.highestDosage = highestDosage;
    }

    public float getLowestDosage() {
        return lowestDosage;
    }

    public void setLowestDosage(float lowestDosage) {
        this.lowestDosage = lowestDosage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTcmId() {
        return tcmId;
    }

    public void setTcmId(String tcmId) {
        this.tcmId = tcmId;
    }

    public String getTcmName() {
        return tcmName;
    }

    public void setTcmName(String tcmName) {
        this.tcmName = tcmName;
    }

    public String getTcmAlias() {
        return tcmAlias;
    }

    public void setTcmAlias(String tcmAlias) {
        this.tcmAlias = tcmAlias;
    }

    public String getTcmType() {
        return tcmType;
    }

    public void setTcmType(String tcmType) {
        this.tcmType = tcmType;
    }

    public String getTcmTaste() {
        return tcmTaste;
    }

    public void setTcmTaste(String tcmTaste) {
        this.tcmTaste = tcmTaste;
    }

    public String getTcmIndications() {
        return tcmIndications;
    }

    public void setTcmIndications(String tcmIndications) {
        this.tcmIndications = tcmIndications;
    }

    public String getTcmUsage() {
        return tcmUsage;
    }

    public void setTcmUsage(String tcmUsage) {
        this.tcmUsage = tcmUsage;
    }

    public String getTcmApplication() {
        return tcmApplication;
    }

    public void setTcmApplication(String tcmApplication) {
        this.tcmApplication = tcmApplication;
    }

    public String getTcmPrecautions() {
        return tcmPrecautions;
    }

    public void setTcmPrecautions(String tcmPrecautions) {
        this.tcmPrecautions = tcmPrecautions;
    }

    public String getTcmSpecifications() {
        return tcmSpecifications;
    }

    public void setTcmSpecifications(String tcmSpecifications) {
        this.tcmSpecifications = tcmSpecifications;
    }

    public String getTcmOrigin() {
        return tcmOrigin;
    }

    public void setTcmOrigin(String tcmOrigin) {
        this.tcmOrigin = tcmOrigin;
    }

    public double getTcmPrice() {
        return tcmPrice;
    }

    public void setTcmPrice(double tcmPrice) {
        this.tcmPrice = tcmPrice;
    }

    public String getTcmFactory() {
        return tcmFactory;
    }

    public void setTcmFactory(String tcmFactory) {
        this.tcmFactory = tcmFactory;
    }

    public String getHcpId() {
        return hcpId;
    }

    public void setHcpId(String hcpId) {
        this.hcpId = hcpId;
    }

    public int getTcutType() {
        return tcutType;
    }

    public void setTcutType(int tcutType) {
        this.tcutType = tcutType;
    }

    public int getTcmStatus() {
        return tcmStatus;
    }

    public void setTcmStatus(int tcmStatus) {
        this.tcmStatus = tcmStatus;
    }

    public String getTcmUrl() {
        return tcmUrl;
    }

    public void setTcmUrl(String tcmUrl) {
        this.tcmUrl = tcmUrl;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
