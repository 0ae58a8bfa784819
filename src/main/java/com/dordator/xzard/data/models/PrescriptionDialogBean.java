/*
 * Holds one prescription summary as eight strings (name, price, counts, dosage schedule, id and
 * effect) and moves it between Android components through Parcel. The no-argument constructor plus
 * the setters build it, and the Parcel constructor, reached through CREATOR, rebuilds it. Counts
 * and price are strings, so nothing here checks that they are numeric.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 处方信息
 */

public class PrescriptionDialogBean implements Parcelable {
    private String prescriptionName;   //处方名称
    private String prescriptionPrice;   //处方价格
    private String drugTotalCount;    //药品总数量
    private String dayFrequency;      //每天几次
    private String everyCount;         //每次多少粒
    private String dayCount;          //服用多少天
    private String prescriptionId;    //处方Id
    private String effect;  //疗效信息

    public PrescriptionDialogBean() {
    }

    public String getPrescriptionName() {
        return prescriptionName;
    }

    public void setPrescriptionName(String prescriptionName) {
        this.prescriptionName = prescriptionName;
    }

    public String getPrescriptionPrice() {
        return prescriptionPrice;
    }

    public void setPrescriptionPrice(String prescriptionPrice) {
        this.prescriptionPrice = prescriptionPrice;
    }

    public String getDrugTotalCount() {
        return drugTotalCount;
    }

    public void setDrugTotalCount(String drugTotalCount) {
        this.drugTotalCount = drugTotalCount;
    }

    public String getDayFrequency() {
        return dayFrequency;
    }

    public void setDayFrequency(String dayFrequency) {
        this.dayFrequency = dayFrequency;
    }

    public String getEveryCount() {
        return everyCount;
    }

    public void setEveryCount(String everyCount) {
        this.everyCount = everyCount;
    }

    public String getDayCount() {
        return dayCount;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Parcel stores no field
     * names, so moving or adding a field on one side only shifts every later value into the wrong
     * field; for example, effect would receive prescriptionId.
     */
    protected PrescriptionDialogBean(Parcel in) {
        prescriptionName = in.readString();
        prescriptionPrice = in.readString();
        drugTotalCount = in.readString();
        dayFrequency = in.readString();
        everyCount = in.readString();
        dayCount = in.readString();
        prescriptionId = in.readString();
        effect = in.readString();
    }

    /**
     * Writes every field, nulls included, because writeString records null and readString returns
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prescriptionName);
        dest.writeString(prescriptionPrice);
        dest.writeString(drugTotalCount);
        dest.writeString(dayFrequency);
        dest.writeString(everyCount);
        dest.writeString(dayCount);
        dest.writeString(prescriptionId);
        dest.writeString(effect);
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<PrescriptionDialogBean> CREATOR = new Creator<PrescriptionDialogBean>() {
        @Override
        public PrescriptionDialogBean createFromParcel(Parcel in) {
            return new PrescriptionDialogBean(in);
        }

        @Override
        public PrescriptionDialogBean[] newArray(int size) {
            return new PrescriptionDialogBean[size];
        }
    };
}
