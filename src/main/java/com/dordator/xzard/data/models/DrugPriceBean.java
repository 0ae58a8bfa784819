/*
 * Holds the cost breakdown of a prescription order as plain fields with getters and setters, and
 * carries it between components as a Parcelable. The Parcel constructor and writeToParcel walk the
 * same eleven fields in one fixed order: doubles and ints as themselves, the two discount flags as
 * single bytes, and the dosage form as a string. The class computes nothing; every amount,
 * including the total, is whatever its setter last stored.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 费用明细 shown by DrugPriceDetailDialog, which receives it as a Parcelable argument.
 */
public class DrugPriceBean implements Parcelable {

    /** 单剂药价 */
    private double singDrugPrice;
    /** 剂数 */
    private int drugTotalNum;
    /** 药费合计 */
    private double drugTotalPrice;
    /** 辅料费 */
    private double accessTotalPrice;
    /** 辅料是否满减 */
    private boolean accessDiscut;
    /** 加工费 */
    private double processTotalPrice;
    /** 加工费是否满减 */
    private boolean processDiscut;
    /** 针灸费 */
    private int zhenJinPrice;
    /** 医生服务费 */
    private int doctorService;
    /** 剂型, e.g. "paste" */
    private String regenTypeValue;
    /** 总价 */
    private double totalPrice;

    /**
     * Leaves every amount at 0, both flags false and regenTypeValue null until the setters fill
     * them.
     */
    public DrugPriceBean() {
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected DrugPriceBean(Parcel in) {
        singDrugPrice = in.readDouble();
        drugTotalNum = in.readInt();
        drugTotalPrice = in.readDouble();
        accessTotalPrice = in.readDouble();
        // A flag is read back as a byte, and any nonzero byte counts as true, which matches the 1
        // or 0 written for it.
        accessDiscut = in.readByte() != 0;
        processTotalPrice = in.readDouble();
        processDiscut = in.readByte() != 0;
        zhenJinPrice = in.readInt();
        doctorService = in.readInt();
        // A null regenTypeValue is written as null and read back as null, so receivers must allow
        // for it.
        regenTypeValue = in.readString();
        totalPrice = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding its write here and its read in the Parcel constructor at the
        // same position, or every later value is read from the wrong bytes.
        dest.writeDouble(singDrugPrice);
        dest.writeInt(drugTotalNum);
        dest.writeDouble(drugTotalPrice);
        dest.writeDouble(accessTotalPrice);
        // The flag is written as 1 for true and 0 for false.
        dest.writeByte((byte) (accessDiscut ? 1 : 0));
        dest.writeDouble(processTotalPrice);
        dest.writeByte((byte) (processDiscut ? 1 : 0));
        // Unlike the drug, accessory and processing amounts, which are doubles, the acupuncture
        // and doctor service fees are ints, so they carry no fraction.
        dest.writeInt(zhenJinPrice);
        dest.writeInt(doctorService);
        dest.writeString(regenTypeValue);
        dest.writeDouble(totalPrice);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android finds this public static field by its name, CREATOR, when it rebuilds the bean from
     * a Parcel.
     */
    public static final Creator<DrugPriceBean> CREATOR = new Creator<DrugPriceBean>() {
        @Override
        public DrugPriceBean createFromParcel(Parcel in) {
            return new DrugPriceBean(in);
        }

        @Override
        public DrugPriceBean[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new DrugPriceBean[size];
        }
    };

    public double getSingDrugPrice() {
        return singDrugPrice;
    }

    public void setSingDrugPrice(double singDrugPrice) {
        this.singDrugPrice = singDrugPrice;
    }

    public int getDrugTotalNum() {
        return drugTotalNum;
    }

    public void setDrugTotalNum(int drugTotalNum) {
        this.drugTotalNum = drugTotalNum;
    }

    public double getDrugTotalPrice() {
        return drugTotalPrice;
    }

    /**
     * The bean does not multiply singDrugPrice by drugTotalNum; it stores the given sum as is.
     */
    public void setDrugTotalPrice(double drugTotalPrice) {
        this.drugTotalPrice = drugTotalPrice;
    }

    public double getAccessTotalPrice() {
        return accessTotalPrice;
    }

    public void setAccessTotalPrice(double accessTotalPrice) {
        this.accessTotalPrice = accessTotalPrice;
    }

    public boolean isAccessDiscut() {
        return accessDiscut;
    }

    /**
     * Setting the flag leaves accessTotalPrice unchanged; the bean never applies the discount to
     * the amount itself.
     */
    public void setAccessDiscut(boolean accessDiscut) {
        this.accessDiscut = accessDiscut;
    }

    public double getProcessTotalPrice() {
        return processTotalPrice;
    }

    public void setProcessTotalPrice(double processTotalPrice) {
        this.processTotalPrice = processTotalPrice;
    }

    public boolean isProcessDiscut() {
        return processDiscut;
    }

    public void setProcessDiscut(boolean processDiscut) {
        this.processDiscut = processDiscut;
    }

    public int getZhenJinPrice() {
        return zhenJinPrice;
    }

    public void setZhenJinPrice(int zhenJinPrice) {
        this.zhenJinPrice = zhenJinPrice;
    }

    public int getDoctorService() {
        return doctorService;
    }

    public void setDoctorService(int doctorService) {
        this.doctorService = doctorService;
    }

    public String getRegenTypeValue() {
        return regenTypeValue;
    }

    public void setRegenTypeValue(String regenTypeValue) {
        this.regenTypeValue = regenTypeValue;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * The bean never sums the other amounts into this value; it holds only what the caller passes
     * here.
     */
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
