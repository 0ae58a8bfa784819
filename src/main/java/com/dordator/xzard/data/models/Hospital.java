/*
 * Holds a hospital's name and id, both set by the constructor and never changed afterwards, since
 * the class has no setters. As a Parcelable it writes name, then id, and its Parcel constructor
 * reads them back in that same order.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hospital found by queryHospital. Returned by QueryHospitalActivity as a Parcelable extra.
 */
public class Hospital implements Parcelable {

    private String name;
    private String id;

    public Hospital(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Reads name before id, mirroring writeToParcel; swapping the two reads would exchange the
     * values.
     */
    protected Hospital(Parcel in) {
        name = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Hospital> CREATOR = new Creator<Hospital>() {
        @Override
        public Hospital createFromParcel(Parcel in) {
            return new Hospital(in);
        }

        @Override
        public Hospital[] newArray(int size) {
            return new Hospital[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
