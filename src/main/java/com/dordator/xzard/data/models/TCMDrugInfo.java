/*
 * Plain holder for the descriptive text of one herb, with every field, price included, kept as a
 * String. The getters and setters add no checks or defaults, so any field never set reads as null.
 */
package com.dordator.xzard.data.models;

/**
 * 中药详情
 */

public class TCMDrugInfo {

    /**
     * A String id, like tcmId in TCMDrugBean and TCMDrugModel, so values can be compared directly
     * with equals.
     */
    private String tcmId ;
    private String tcmName ;
    private String tcmAlias ;
    private String tcmType ;
    private String tcmTaste ;
    private String tcmIndications ;
    private String tcmUsage;
    private String tcmApplication ;
    private String tcmPrecautions ;
    private String tcmUrl ;
    private String tcmSpecifications ;
    private String process ;
    private String phonetic ;
    /**
     * Held as text, unlike the double prices in TCMDrugBean and TCMDrugModel, so it must be parsed
     * before any arithmetic. A missing price stays null rather than 0.
     */
    private String tcmPrice ;
    private String tcmOrigin ;
    private String tcmFactory ;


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

    public String getTcmUrl() {
        return tcmUrl;
    }

    public void setTcmUrl(String tcmUrl) {
        this.tcmUrl = tcmUrl;
    }

    public String getTcmSpecifications() {
        return tcmSpecifications;
    }

    public void setTcmSpecifications(String tcmSpecifications) {
        this.tcmSpecifications = tcmSpecifications;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getTcmPrice() {
        return tcmPrice;
    }

    public void setTcmPrice(String tcmPrice) {
        this.tcmPrice = tcmPrice;
    }

    public String getTcmOrigin() {
        return tcmOrigin;
    }

    public void setTcmOrigin(String tcmOrigin) {
        this.tcmOrigin = tcmOrigin;
    }

    public String getTcmFactory() {
        return tcmFactory;
    }

    /**
     * Like every setter here, stores the value as given, including null and empty text.
     */
    public void setTcmFactory(String tcmFactory) {
        this.tcmFactory = tcmFactory;
    }
}
