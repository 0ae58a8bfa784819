package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 煎服法: the taking method chosen in DrugMethodDialog. Passed to the dialog as a Parcelable and
 * kept in TCMOnLineSaveModel.
 */
public class DrugMethodIntentBean implements Parcelable {

    /** 服药方式：内服、外用、冲服 */
    private String eatDrugMethod;
    /**
     * Selected 服药时间 names. Starts empty, not null, because callers add to it and read its size
     * on a fresh bean.
     */
    private List<String> selectEatDrugTimeList = new ArrayList<>();
    /** 服药时间 free text; read by getEatDrugTimeInputStr */
    private String selectEatDrugTimeInputStr;
    /** Selected 服药禁忌 names; starts empty like the time list. */
    private List<String> selectEatDrugTaBooList = new ArrayList<>();
    /** 服药禁忌 free text */
    private String selectEatDrugTaBooInputStr;
    /** 医嘱 */
    private String doctorNoticeInput;

    public DrugMethodIntentBean() {
    }

    /**
     * Read order must match writeToParcel exactly. A list written as null is restored as an empty
     * list.
     */
    protected DrugMethodIntentBean(Parcel in) {
        eatDrugMethod = in.readString();
        List<String> timeList = in.createStringArrayList();
        selectEatDrugTimeList = timeList == null ? new ArrayList<String>() : timeList;
        selectEatDrugTimeInputStr = in.readString();
        List<String> tabooList = in.createStringArrayList();
        selectEatDrugTaBooList = tabooList == null ? new ArrayList<String>() : tabooList;
        selectEatDrugTaBooInputStr = in.readString();
        doctorNoticeInput = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eatDrugMethod);
        dest.writeStringList(selectEatDrugTimeList);
        dest.writeString(selectEatDrugTimeInputStr);
        dest.writeStringList(selectEatDrugTaBooList);
        dest.writeString(selectEatDrugTaBooInputStr);
        dest.writeString(doctorNoticeInput);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrugMethodIntentBean> CREATOR = new Creator<DrugMethodIntentBean>() {
        @Override
        public DrugMethodIntentBean createFromParcel(Parcel in) {
            return new DrugMethodIntentBean(in);
        }

        @Override
        public DrugMethodIntentBean[] newArray(int size) {
            return new DrugMethodIntentBean[size];
        }
    };

    public String getEatDrugMethod() {
        return eatDrugMethod;
    }

    public void setEatDrugMethod(String eatDrugMethod) {
        this.eatDrugMethod = eatDrugMethod;
    }

    public List<String> getSelectEatDrugTimeList() {
        return selectEatDrugTimeList;
    }

    public void setSelectEatDrugTimeList(List<String> selectEatDrugTimeList) {
        this.selectEatDrugTimeList = selectEatDrugTimeList;
    }

    /**
     * Returns the time free text stored by setSelectEatDrugTimeInputStr; callers use this pair.
     */
    public String getEatDrugTimeInputStr() {
        return selectEatDrugTimeInputStr;
    }

    public void setSelectEatDrugTimeInputStr(String selectEatDrugTimeInputStr) {
        this.selectEatDrugTimeInputStr = selectEatDrugTimeInputStr;
    }

    public List<String> getSelectEatDrugTaBooList() {
        return selectEatDrugTaBooList;
    }

    public void setSelectEatDrugTaBooList(List<String> selectEatDrugTaBooList) {
        this.selectEatDrugTaBooList = selectEatDrugTaBooList;
    }

    public String getSelectEatDrugTaBooInputStr() {
        return selectEatDrugTaBooInputStr;
    }

    public void setSelectEatDrugTaBooInputStr(String selectEatDrugTaBooInputStr) {
        this.selectEatDrugTaBooInputStr = selectEatDrugTaBooInputStr;
    }

    public String getDoctorNoticeInput() {
        return doctorNoticeInput;
    }

    public void setDoctorNoticeInput(String doctorNoticeInput) {
        this.doctorNoticeInput = doctorNoticeInput;
    }
}
