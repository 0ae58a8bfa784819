/*
 * Holds a phone, an avatar and an id as strings, and can be passed between components through a
 * Parcel.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MyMedicaid  implements Parcelable{

    public String phone;
    public String avatar;
    public String id;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(phone);
        parcel.writeString(avatar);
        parcel.writeString(id);
    }

    public MyMedicaid() {
    }

    protected MyMedicaid(Parcel in) {
        phone = in.readString();
        avatar = in.readString();
        id = in.readString();
    }

    /**
     * Required by Parcelable; rebuilds single instances and arrays from a Parcel.
     */
    public static final Creator<MyMedicaid> CREATOR = new Creator<MyMedicaid>() {
        @Override
        public MyMedicaid createFromParcel(Parcel source) {
            return new MyMedicaid(source);
        }

        @Override
        public MyMedicaid[] newArray(int size) {
            return new MyMedicaid[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
