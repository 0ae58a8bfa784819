/*
 * Describes one merchandise line: identity, names, specification, quantity, dosage Usage, picture,
 * prices, flags and bonus amounts. Gson fills it by the SerializedName keys, or by field name for
 * isDelete and editable, and Parcel carries every field between components. getNum and setNum keep
 * the reported quantity at one or more, and getUsage never returns null. As a BasePharmacyBean it
 * reports item type 4, which sets it apart from RecipeItem's 3 in a PharmacyBean list.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable, BasePharmacyBean {
    /**
     * Each key names the JSON property Gson reads into the field below it.
     */
    @SerializedName("merchandiseId")
    String merchandiseId;
    @SerializedName("name")
    private String name;
    @SerializedName("commonName")
    String commonName;
    @SerializedName("specification")
    String specification;
    @SerializedName("num")
    int num = 1;
    @SerializedName("usage")
    Usage usage;
    @SerializedName("picture")
    String picture;
    @SerializedName("price")
    public float price;
    @SerializedName("type")
    String type;
    @SerializedName("factory")
    String factory;
    @SerializedName("commonUse")
    boolean commonUse;
    @SerializedName("remark")
    public String remark;
    public boolean isDelete;
    @SerializedName("merchandiseCommonUse")
    public boolean merchandiseCommonUse;
    public boolean editable;
    @SerializedName("delimitPrice")
    public float delimitPrice;
    @SerializedName("merchandiseType")
    public String merchandiseType;//商品类型
    @SerializedName("consumerBonus")
    public double consumerBonus;//可获消费者积分
    @SerializedName("mrBonus")
    public double mrBonus;//可获 MR分润奖励
    @SerializedName("hcpBonus")
    public double hcpBonus;//可获得 HCP 分润奖励

    public Product() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Booleans come back from single
     * bytes, where any nonzero value means true. Usage is read with its own class loader so that
     * the nested Parcelable can be rebuilt.
     */
    protected Product(Parcel in) {
        merchandiseId = in.readString();
        name = in.readString();
        commonName = in.readString();
        specification = in.readString();
        num = in.readInt();
        usage = in.readParcelable(Usage.class.getClassLoader());
        picture = in.readString();
        price = in.readFloat();
        type = in.readString();
        factory = in.readString();
        commonUse = in.readByte() != 0;
        remark = in.readString();
        isDelete = in.readByte() != 0;
        merchandiseCommonUse = in.readByte() != 0;
        editable = in.readByte() != 0;
        delimitPrice = in.readFloat();
        merchandiseType = in.readString();
        consumerBonus = in.readDouble();
        mrBonus = in.readDouble();
        hcpBonus = in.readDouble();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Alias for getMerchandiseId; both read the same field, as setProduct and setMerchandiseId
     * both write it.
     */
    public String getProduct() {
        return merchandiseId;
    }

    public String getName() {
        return name;
    }

    public String getSpecification() {
        return specification;
    }

    /**
     * Returns a fresh empty Usage when none is set but does not store it, so edits to that
     * returned object are lost unless they are passed to setUsage.
     */
    public Usage getUsage() {
        return usage == null ? new Usage() : usage;
    }

    public void setProduct(String product) {
        this.merchandiseId = product;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }


    public String getMerchandiseId() {
        return merchandiseId;
    }

    public void setMerchandiseId(String merchandiseId) {
        this.merchandiseId = merchandiseId;
    }

    /**
     * Reports 1 for any stored value of 0 or below: a stored 0 or -3 reads as 1, while 5 reads as
     * 5.
     */
    public int getNum() {
        return num <= 0 ? 1 : num;
    }

    /**
     * Clamps the same way before storing, so any value set through here is at least 1.
     */
    public void setNum(int num) {
        if (num <= 0) {
            this.num = 1;
        } else {
            this.num = num;
        }
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public float getDelimitPrice() {
        return delimitPrice;
    }

    public void setDelimitPrice(float delimitPrice) {
        this.delimitPrice = delimitPrice;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public boolean isCommonUse() {
        return commonUse;
    }

    public void setCommonUse(boolean commonUse) {
        this.commonUse = commonUse;
    }

    public boolean isMerchandiseCommonUse() {
        return merchandiseCommonUse;
    }

    public void setMerchandiseCommonUse(boolean merchandiseCommonUse) {
        this.merchandiseCommonUse = merchandiseCommonUse;
    }

    public String getMerchandiseType() {
        return merchandiseType;
    }

    public void setMerchandiseType(String merchandiseType) {
        this.merchandiseType = merchandiseType;
    }

    public double getConsumerBonus() {
        return consumerBonus;
    }

    public void setConsumerBonus(double consumerBonus) {
        this.consumerBonus = consumerBonus;
    }

    public double getMrBonus() {
        return mrBonus;
    }

    public void setMrBonus(double mrBonus) {
        this.mrBonus = mrBonus;
    }

    public double getHcpBonus() {
        return hcpBonus;
    }

    public void setHcpBonus(double hcpBonus) {
        this.hcpBonus = hcpBonus;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes num from the field, not through getNum, so a stored 0 travels as 0 and still reads as
     * 1 after the rebuild. A null usage is written as a null Parcelable and comes back null, which
     * getUsage covers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchandiseId);
        dest.writeString(name);
        dest.writeString(commonName);
        dest.writeString(specification);
        dest.writeInt(num);
        dest.writeParcelable(usage, flags);
        dest.writeString(picture);
        dest.writeFloat(price);
        dest.writeString(type);
        dest.writeString(factory);
        dest.writeByte((byte) (commonUse ? 1 : 0));
        dest.writeString(remark);
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeByte((byte) (merchandiseCommonUse ? 1 : 0));
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeFloat(delimitPrice);
        dest.writeString(merchandiseType);
        dest.writeDouble(consumerBonus);
        dest.writeDouble(mrBonus);
        dest.writeDouble(hcpBonus);
    }

    /**
     * Fixed type code 4 for this class.
     */
    @Override
    public int getItemType() {
        return 4;
    }
}
