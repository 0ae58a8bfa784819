package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One flag of a processing factory, e.g. a sub dosage form. key is the text shown, value the code
 * compared with the selected sub form. Parcelable because DrugFactoryBean writes its lists.
 */
public class DrugFactoryFlagBean implements Parcelable {

    private String key;
    private String value;

    public DrugFactoryFlagBean() {
    }

    protected DrugFactoryFlagBean(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrugFactoryFlagBean> CREATOR = new Creator<DrugFactoryFlagBean>() {
        @Override
        public DrugFactoryFlagBean createFromParcel(Parcel in) {
            return new DrugFactoryFlagBean(in);
        }

        @Override
        public DrugFactoryFlagBean[] newArray(int size) {
            return new DrugFactoryFlagBean[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
