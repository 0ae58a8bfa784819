/*
 * Describes a suggested product (id, name, prices, specification, image, remark, total and usage)
 * and can be passed between components as a Parcelable. Every field but usage is a string, and
 * usage is nested as its own Parcelable.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MedicationSuggestBean implements Parcelable {

    public String id;
    public String product;
    public String price;
    public String oldPrice;
    public String name;
    public String specification;
    public String imgUrl;
    public String remark;
    public String total;
    public Usage usage;

    /**
     * Empty constructor for filling the public fields directly or through parsing.
     */
    public MedicationSuggestBean() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(product);
        parcel.writeString(price);
        parcel.writeString(oldPrice);
        parcel.writeString(name);
        parcel.writeString(specification);
        parcel.writeString(imgUrl);
        parcel.writeString(remark);
        parcel.writeString(total);
        // writeParcelable records the class name of usage so readParcelable can locate its
        // CREATOR. A null usage is written as a null marker and reads back as null.
        parcel.writeParcelable(usage, i);
    }

    protected MedicationSuggestBean(Parcel in) {
        id = in.readString();
        product = in.readString();
        price = in.readString();
        oldPrice = in.readString();
        name = in.readString();
        specification = in.readString();
        imgUrl = in.readString();
        remark = in.readString();
        total = in.readString();
        // Passes Usage's class loader so the nested type can be found when unparcelling.
        usage = in.readParcelable(Usage.class.getClassLoader());
    }

    public static final Creator<MedicationSuggestBean> CREATOR = new Creator<MedicationSuggestBean>() {
        @Override
        public MedicationSuggestBean createFromParcel(Parcel source) {
            return new MedicationSuggestBean(source);
        }

        @Override
        public MedicationSuggestBean[] newArray(int size) {
            return new MedicationSuggestBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
