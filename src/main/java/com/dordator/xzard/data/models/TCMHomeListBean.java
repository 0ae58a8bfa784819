/*
 * Gives books, drugs and classic prescriptions one shape, so a single list type can hold all
 * three. Which getters return values depends on the row's kind. There are no setters, so values
 * only come in when the object is built from outside data.
 */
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
    /**
     * The book's content field; the drug and classic kinds have no matching field.
     */
    private String content;
    // tcm
    private String tcmId;
    private String tcmName;
    private String tcmIndications;
    // classic
    private String tcmClassicPrescriptionId;
    /**
     * This name belongs to classic prescriptions; drug rows carry their name in tcmName instead.
     */
    private String name;
    private String provenance;
    private String prescriptionComposition;
    private String prescriptionIndications;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getTcmId() {
        return tcmId;
    }

    public String getTcmName() {
        return tcmName;
    }

    public String getTcmIndications() {
        return tcmIndications;
    }

    public String getTcmClassicPrescriptionId() {
        return tcmClassicPrescriptionId;
    }

    public String getName() {
        return name;
    }

    public String getProvenance() {
        return provenance;
    }

    public String getPrescriptionComposition() {
        return prescriptionComposition;
    }

    public String getPrescriptionIndications() {
        return prescriptionIndications;
    }
}
