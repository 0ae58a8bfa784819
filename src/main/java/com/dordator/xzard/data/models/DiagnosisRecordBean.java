/*
 * A patient's medical record: complaint, past and present history, diagnosis text, prescription
 * text, name, sex, age, date and a list of uploaded image entries. It can pass between Android
 * components as a Parcel. writeToParcel and the Parcel constructor mirror each other field by
 * field. The image list relies on ImageUploadOSSBean being Parcelable and providing its own
 * CREATOR. The public no-arg constructor lets Gson or callers build an empty record and fill it
 * through setters.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiagnosisRecordBean implements Parcelable {

    private String medicalRecordId;
    private String consumersId;
    private String chiefComplaint;
    private String medicalHistory;
    private String medicalPresent;
    private String diagnoses;

    private List<ImageUploadOSSBean> medicalRecordUrl;
    private String prescription;
    private String name;
    private String sex;
    private int age;

    private String medicalDate;

    public DiagnosisRecordBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. age is the only int among strings and a
     * list, so any mismatch in order misreads every value after it rather than failing cleanly.
     */
    protected DiagnosisRecordBean(Parcel in) {
        medicalRecordId = in.readString();
        consumersId = in.readString();
        chiefComplaint = in.readString();
        medicalHistory = in.readString();
        medicalPresent = in.readString();
        diagnoses = in.readString();
        // Rebuilds each image entry with ImageUploadOSSBean's CREATOR, pairing with writeTypedList
        // on the writing side. Both sides must use the same element type.
        medicalRecordUrl = in.createTypedArrayList(ImageUploadOSSBean.CREATOR);
        prescription = in.readString();
        name = in.readString();
        sex = in.readString();
        age = in.readInt();
        medicalDate = in.readString();
    }

    /**
     * The framework uses this to rebuild records from a Parcel and to size arrays of them.
     */
    public static final Creator<DiagnosisRecordBean> CREATOR = new Creator<DiagnosisRecordBean>() {
        @Override
        public DiagnosisRecordBean createFromParcel(Parcel in) {
            return new DiagnosisRecordBean(in);
        }

        @Override
        public DiagnosisRecordBean[] newArray(int size) {
            return new DiagnosisRecordBean[size];
        }
    };

    public String getMedicalRecordId() {
        return medicalRecordId;
    }

    public void setMedicalRecordId(String medicalRecordId) {
        this.medicalRecordId = medicalRecordId;
    }

    public String getConsumersId() {
        return consumersId;
    }

    public void setConsumersId(String consumersId) {
        this.consumersId = consumersId;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getMedicalPresent() {
        return medicalPresent;
    }

    public void setMedicalPresent(String medicalPresent) {
        this.medicalPresent = medicalPresent;
    }

    public String getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(String diagnoses) {
        this.diagnoses = diagnoses;
    }

    public List<ImageUploadOSSBean> getMedicalRecordUrl() {
        return medicalRecordUrl;
    }

    public void setMedicalRecordUrl(List<ImageUploadOSSBean> medicalRecordUrl) {
        this.medicalRecordUrl = medicalRecordUrl;
    }

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getMedicalDate() {
        return medicalDate;
    }

    public void setMedicalDate(String medicalDate) {
        this.medicalDate = medicalDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout. Adding a field means inserting a matching read at
     * the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(medicalRecordId);
        dest.writeString(consumersId);
        dest.writeString(chiefComplaint);
        dest.writeString(medicalHistory);
        dest.writeString(medicalPresent);
        dest.writeString(diagnoses);
        // Each image entry is written by its own writeToParcel, so changes to ImageUploadOSSBean's
        // parcel layout also affect this record.
        dest.writeTypedList(medicalRecordUrl);
        dest.writeString(prescription);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeInt(age);
        dest.writeString(medicalDate);
    }
}
