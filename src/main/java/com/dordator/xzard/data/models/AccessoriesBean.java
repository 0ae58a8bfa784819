package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An accessory of a TCM prescription (pill or paste). unitsPrice is the price per gram and weight
 * the grams entered by the doctor; both are numeric strings, since callers feed them to
 * BigDecimal. selected is the dialog's pick state.
 */
public class AccessoriesBean implements Parcelable {
    private String dictLabel;
    private String unitsPrice;
    private String weight;
    private boolean selected;

    public AccessoriesBean() {
    }

    /**
     * Read order must match writeToParcel: three strings, then one byte for selected.
     */
    protected AccessoriesBean(Parcel in) {
        dictLabel = in.readString();
        unitsPrice = in.readString();
        weight = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dictLabel);
        dest.writeString(unitsPrice);
        dest.writeString(weight);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccessoriesBean> CREATOR = new Creator<AccessoriesBean>() {
        @Override
        public AccessoriesBean createFromParcel(Parcel in) {
            return new AccessoriesBean(in);
        }

        @Override
        public AccessoriesBean[] newArray(int size) {
            return new AccessoriesBean[size];
        }
    };

    public String getDictLabel() {
        return dictLabel;
    }

    public String getUnitsPrice() {
        return unitsPrice;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
