/*
 * Read-only record of one consumer's answered inquiry form: every field has only a getter, so
 * screens can show it but not edit it. The four picture lists reuse ImageUploadOSSBean. The
 * questions and answers themselves sit in the nested FormModel.
 */
package com.dordator.xzard.data.models;

import java.util.List;

/**
 * A consumer's filled inquiry form: personal data, pictures and the answered form
 * (inquiryDetails). sex 1 is male.
 */
public class ConsumerFormDetailModel {
    private String consumerId;
    private String answerTime;
    private String name;
    /**
     * Only 1 is defined, as male; any other value, including an unset 0, reads as not male.
     */
    private int sex;
    private int age;
    /**
     * Height and weight are doubles, so a value such as 172.5 keeps its decimal part; when they
     * are unset they read 0.0.
     */
    private double height;
    private double weight;
    private String diseases;
    private String medicalHistory;
    private String allergies;
    /**
     * Each picture list may be null or empty, so check it before indexing or counting.
     */
    private List<ImageUploadOSSBean> tonguePicture;
    private List<ImageUploadOSSBean> lingualPicture;
    private List<ImageUploadOSSBean> facePicture;
    private List<ImageUploadOSSBean> otherPicture;
    private FormModel inquiryDetails;

    public String getConsumerId() {
        return consumerId;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }

    public String getDiseases() {
        return diseases;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public String getAllergies() {
        return allergies;
    }

    public List<ImageUploadOSSBean> getTonguePicture() {
        return tonguePicture;
    }

    public List<ImageUploadOSSBean> getLingualPicture() {
        return lingualPicture;
    }

    public List<ImageUploadOSSBean> getFacePicture() {
        return facePicture;
    }

    public List<ImageUploadOSSBean> getOtherPicture() {
        return otherPicture;
    }

    public FormModel getInquiryDetails() {
        return inquiryDetails;
    }
}
