package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.library.doubletoggle.BaseBean;

/**
 * An entry of the two-level pickers (districts, departments). name holds the code or id and value
 * the label shown, e.g. new Item(districtCode, districtLabel). Returned by SelectDepartActivity as
 * a Parcelable extra.
 */
public class Item extends BaseBean implements Parcelable {

    private String name;
    private String value;

    public Item(String name, String value) {
        this.name = name;
        this.value = value;
    }

    protected Item(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
