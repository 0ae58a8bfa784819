package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A medicine picked for a recipe, returned by the medicine pickers as a Parcelable extra.
 */
public class MedicineDetails implements Parcelable {

    /** 商品id */
    private String id;
    private String name;
    /** 通用名 */
    private String common;
    /** 规格 */
    private String specification;
    /** 用法; callers read its product value and package unit */
    private Usage usage;
    /**
     * Public because callers read the field directly: true when the pick removes the medicine.
     */
    public boolean isDelete;

    public MedicineDetails() {
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected MedicineDetails(Parcel in) {
        id = in.readString();
        name = in.readString();
        common = in.readString();
        specification = in.readString();
        usage = in.readParcelable(Usage.class.getClassLoader());
        isDelete = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(common);
        dest.writeString(specification);
        dest.writeParcelable(usage, flags);
        dest.writeByte((byte) (isDelete ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MedicineDetails> CREATOR = new Creator<MedicineDetails>() {
        @Override
        public MedicineDetails createFromParcel(Parcel in) {
            return new MedicineDetails(in);
        }

        @Override
        public MedicineDetails[] newArray(int size) {
            return new MedicineDetails[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommon() {
        return common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public Usage getUsage() {
        return usage;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }
}
