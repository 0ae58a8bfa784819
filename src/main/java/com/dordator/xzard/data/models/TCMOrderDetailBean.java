/*
 * Holds one order's text fields and four double prices, and carries them between Android
 * components through a Parcel. Callers build it with the no-arg constructor and setters, and the
 * receiving side rebuilds it through CREATOR, which hands the Parcel to the protected constructor.
 * writeToParcel and that constructor form one contract. They write and read the same 15 values in
 * one fixed order: nine Strings, then four doubles, then two more Strings. Any change to one of
 * them must be made in the other as well.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TCMOrderDetailBean implements Parcelable{
    private String goodsName;
    private String goodsPhone;
    private String goodsAddress;

    private String consumerName;
    private String prescriptionTypes;

    private String drugCount;

    private String pharmacy;

    private String regenTypeName;

    private String markTypes;

    /**
     * Prices are doubles, so decimal amounts are held in binary. For example, 0.1 + 0.2 is stored
     * as 0.30000000000000004.
     */
    private double drugPrice;
    private double processingPrice;

    private double logitsisticPrice;

    private double zhenjinPrice;

    private String scheme;

    private String orderId;

    /**
     * Used when filling the bean through setters. Every String starts as null and every double as
     * 0.0, and those defaults are what writeToParcel sends for any field left unset.
     */
    public TCMOrderDetailBean(){

    }

    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel stores bare values
     * with no names. Reading drugPrice and processingPrice in swapped order would silently
     * exchange the two amounts, and one extra or missing read shifts every later value. A String
     * written as null comes back as null from readString.
     */
    protected TCMOrderDetailBean(Parcel in) {
        goodsName = in.readString();
        goodsPhone = in.readString();
        goodsAddress = in.readString();
        consumerName = in.readString();
        prescriptionTypes = in.readString();
        drugCount = in.readString();
        pharmacy = in.readString();
        regenTypeName = in.readString();
        markTypes = in.readString();
        drugPrice = in.readDouble();
        processingPrice = in.readDouble();
        logitsisticPrice = in.readDouble();
        zhenjinPrice = in.readDouble();
        scheme = in.readString();
        orderId = in.readString();
    }

    /**
     * Android looks up this field by the exact name CREATOR when it unparcels the class, so it has
     * to stay public, static and named so. createFromParcel only delegates to the Parcel
     * constructor.
     */
    public static final Creator<TCMOrderDetailBean> CREATOR = new Creator<TCMOrderDetailBean>() {
        @Override
        public TCMOrderDetailBean createFromParcel(Parcel in) {
            return new TCMOrderDetailBean(in);
        }

        @Override
        public TCMOrderDetailBean[] newArray(int size) {
            // Returns an array of the requested length holding only nulls, for the framework to
            // fill when it reads typed arrays.
            return new TCMOrderDetailBean[size];
        }
    };

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPhone() {
        return goodsPhone;
    }

    public void setGoodsPhone(String goodsPhone) {
        this.goodsPhone = goodsPhone;
    }

    public String getGoodsAddress() {
        return goodsAddress;
    }

    public void setGoodsAddress(String goodsAddress) {
        this.goodsAddress = goodsAddress;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getPrescriptionTypes() {
        return prescriptionTypes;
    }

    public void setPrescriptionTypes(String prescriptionTypes) {
        this.prescriptionTypes = prescriptionTypes;
    }

    public String getDrugCount() {
        return drugCount;
    }

    public void setDrugCount(String drugCount) {
        this.drugCount = drugCount;
    }

    public String getPharmacy() {
        return pharmacy;
    }

    public void setPharmacy(String pharmacy) {
        this.pharmacy = pharmacy;
    }

    public String getRegenTypeName() {
        return regenTypeName;
    }

    public void setRegenTypeName(String regenTypeName) {
        this.regenTypeName = regenTypeName;
    }

    public String getMarkTypes() {
        return markTypes;
    }

    public void setMarkTypes(String markTypes) {
        this.markTypes = markTypes;
    }

    public double getDrugPrice() {
        return drugPrice;
    }

    public void setDrugPrice(double drugPrice) {
        this.drugPrice = drugPrice;
    }

    public double getProcessingPrice() {
        return processingPrice;
    }

    public void setProcessingPrice(double processingPrice) {
        this.processingPrice = processingPrice;
    }

    public double getLogitsisticPrice() {
        return logitsisticPrice;
    }

    public void setLogitsisticPrice(double logitsisticPrice) {
        this.logitsisticPrice = logitsisticPrice;
    }

    public double getZhenjinPrice() {
        return zhenjinPrice;
    }

    public void setZhenjinPrice(double zhenjinPrice) {
        this.zhenjinPrice = zhenjinPrice;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Writes the 15 fields in the order the Parcel constructor reads them. flags is never
     * consulted, so the output is the same whatever value is passed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsName);
        dest.writeString(goodsPhone);
        dest.writeString(goodsAddress);
        dest.writeString(consumerName);
        dest.writeString(prescriptionTypes);
        dest.writeString(drugCount);
        dest.writeString(pharmacy);
        dest.writeString(regenTypeName);
        dest.writeString(markTypes);
        dest.writeDouble(drugPrice);
        dest.writeDouble(processingPrice);
        dest.writeDouble(logitsisticPrice);
        dest.writeDouble(zhenjinPrice);
        dest.writeString(scheme);
        dest.writeString(orderId);
    }

    /**
     * 0 declares that no file descriptors are among the written values, which matches the fact
     * that only Strings and doubles are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
