/*
 * Holds one dosage entry as seven strings, which Gson fills from the JSON keys named in the
 * annotations, and lets it pass between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order and the private Parcel constructor reads them back in that same
 * order, with remark last even though it is declared first. getProductValue is the only getter
 * that changes what it returns: it gives "1" when productValue is null or empty.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Usage implements Parcelable {

    @SerializedName("remark")
    String remark;
    @SerializedName("packageUnit")
    String packageUnit;
    @SerializedName("productValue")
    String productValue;
    @SerializedName("usage")
    String usage;
    @SerializedName("useUnit")
    String useUnit;
    @SerializedName("useValue")
    String useValue;
    @SerializedName("frequency")
    String frequency;

    public String getRemark() {
        return remark;
    }

    public String getPackageUnit() {
        return packageUnit;
    }

    /**
     * A null or empty productValue, such as one absent from the JSON, reads as "1" here, but the
     * field keeps its raw value, so writeToParcel still writes null or "".
     */
    public String getProductValue() {
        if (TextUtils.isEmpty(productValue)) {
            return "1";
        } else {
            return productValue;
        }
    }

    public String getUsage() {
        return usage;
    }

    public String getUseUnit() {
        return useUnit;
    }

    public String getUseValue() {
        return useValue;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setPackageUnit(String packageUnit) {
        this.packageUnit = packageUnit;
    }

    public void setProductValue(String productValue) {
        this.productValue = productValue;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setUseUnit(String useUnit) {
        this.useUnit = useUnit;
    }

    public void setUseValue(String useValue) {
        this.useValue = useValue;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Usage() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing the order on one
     * side alone would shift every value into the wrong field.
     */
    private Usage(Parcel in) {
        packageUnit = in.readString();
        productValue = in.readString();
        usage = in.readString();
        useUnit = in.readString();
        useValue = in.readString();
        frequency = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageUnit);
        dest.writeString(productValue);
        dest.writeString(usage);
        dest.writeString(useUnit);
        dest.writeString(useValue);
        dest.writeString(frequency);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<Usage> CREATOR = new Creator<Usage>() {
        @Override
        public Usage createFromParcel(Parcel in) {
            return new Usage(in);
        }

        @Override
        public Usage[] newArray(int size) {
            return new Usage[size];
        }
    };
}
