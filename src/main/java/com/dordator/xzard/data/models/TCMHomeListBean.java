package com.dordator.xzard.data.models;

/**
 * One row of the TCM home lists. Books use the book fields, drugs the tcm fields, and classic
 * prescriptions the prescription fields; the others stay null.
 */
public class TCMHomeListBean {
    // book
    private String title;
    private String author;
    private String briefIntroduction;
    private String imgUrl;
    private String content;
    // tcm
    private String tcmId;
    private String tcmName;
    private String tcmIndications;
    // classic
    private String tcmClassicPrescriptionId;
    private String name;
    private String provenance;
    private String prescriptionComposition;
    private String prescriptionIndications;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTcmIndications() {
        return tcmIndications;
    }

    public void setTcmIndications(String tcmIndications) {
        this.tcmIndications = tcmIndications;
    }

    public String getTcmClassicPrescriptionId() {
        return tcmClassicPrescriptionId;
    }

    public void setTcmClassicPrescriptionId(String tcmClassicPrescriptionId) {
        this.tcmClassicPrescriptionId = tcmClassicPrescriptionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvenance() {
        return provenance;
    }

    public void setProvenance(String provenance) {
        this.provenance = provenance;
    }

    public String getPrescriptionComposition() {
        return prescriptionComposition;
    }

    public void setPrescriptionComposition(String prescriptionComposition) {
        this.prescriptionComposition = prescriptionComposition;
    }

    public String getPrescriptionIndications() {
        return prescriptionIndications;
    }

    public void setPrescriptionIndications(String prescriptionIndications) {
        this.prescriptionIndications = prescriptionIndications;
    }
}
