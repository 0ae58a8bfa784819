/*
 * Carries five prescription strings as one Parcelable value: a name, a drug count, usage text, an
 * H5 URL and an agreement id. The public constructor sets all five at once. The Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 处方融云用类
 */

public class PrescriptionRongMessageBean implements Parcelable {
    private String name;
    private String drugCount;
    private String usage;
    private String h5Url;
    private String agreementRpId;

    /**
     * Stores the arguments as given, with no null or empty checks.
     */
    public PrescriptionRongMessageBean(String name, String drugCount, String usage, String h5Url, String agreementRpId) {
        this.name = name;
        this.drugCount = drugCount;
        this.usage = usage;
        this.h5Url = h5Url;
        this.agreementRpId = agreementRpId;
    }

    /**
     * Field order here mirrors writeToParcel: name, drugCount, usage, h5Url, agreementRpId.
     * Reordering either side alone swaps values; for example, usage would land in drugCount.
     */
    protected PrescriptionRongMessageBean(Parcel in) {
        name = in.readString();
        drugCount = in.readString();
        usage = in.readString();
        h5Url = in.readString();
        agreementRpId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(drugCount);
        dest.writeString(usage);
        dest.writeString(h5Url);
        dest.writeString(agreementRpId);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR required by Parcelable; createFromParcel hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<PrescriptionRongMessageBean> CREATOR = new Creator<PrescriptionRongMessageBean>() {
        @Override
        public PrescriptionRongMessageBean createFromParcel(Parcel in) {
            return new PrescriptionRongMessageBean(in);
        }

        @Override
        public PrescriptionRongMessageBean[] newArray(int size) {
            return new PrescriptionRongMessageBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDrugCount() {
        return drugCount;
    }

    public void setDrugCount(String drugCount) {
        this.drugCount = drugCount;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getAgreementRpId() {
        return agreementRpId;
    }

    public void setAgreementRpId(String agreementRpId) {
        this.agreementRpId = agreementRpId;
    }
}
