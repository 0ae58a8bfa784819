/*
 * Holds one decoction factory and passes it between screens as a Parcelable. tcpHerbsNew is the
 * only field with a setter, so the herb list is the one part a screen can replace after loading.
 * The parcel constructor and writeToParcel must handle all thirteen fields in the same order and
 * with matching read and write kinds, because a Parcel stores no field names. If one field
 * shifted, singlePay's string would be fed into processingPrice's readDouble.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 煎药机构（加工厂）. Answered by getDecoctionCenterByType, passed between screens as a Parcelable
 * and kept in TCMOnLineSaveModel.
 */
public class DrugFactoryBean implements Parcelable {

    /** 煎药机构id */
    private String decoctionId;
    /** 煎药机构名称 */
    private String decoctionName;
    /** 煎药机构图标 */
    private String decoctionUrl;
    /** 明细id, compared with the selected factory id */
    private String detailId;
    /** 药房编码, used as factory code for the herb search */
    private String tcmEs;
    /** 子剂型/标签列表 */
    private List<DrugFactoryFlagBean> detailStringName;
    /** 标签列表, used when detailStringName is empty */
    private List<DrugFactoryFlagBean> tipList;
    /** 缺药说明; empty when every herb is available */
    private String lackOfMedicine;
    /** 单剂药费 */
    private String singlePay;
    /** 加工费 */
    private double processingPrice;
    /** 加工说明 */
    private String remark;
    /** 医生服务费比例, parsed with Double.parseDouble */
    private String totalHcpCut;
    /** 该机构下的药材 */
    private List<TCMDrugBean> tcpHerbsNew;

    /**
     * Leaves every field at its default: null, or 0.0 for processingPrice.
     */
    public DrugFactoryBean() {
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected DrugFactoryBean(Parcel in) {
        decoctionId = in.readString();
        decoctionName = in.readString();
        decoctionUrl = in.readString();
        detailId = in.readString();
        tcmEs = in.readString();
        // createTypedArrayList rebuilds the list with DrugFactoryFlagBean.CREATOR and pairs with
        // writeTypedList, so a list written as null is read back as null.
        detailStringName = in.createTypedArrayList(DrugFactoryFlagBean.CREATOR);
        tipList = in.createTypedArrayList(DrugFactoryFlagBean.CREATOR);
        lackOfMedicine = in.readString();
        singlePay = in.readString();
        // processingPrice is the only primitive: readDouble pairs with writeDouble, and an unset
        // price travels as 0.0.
        processingPrice = in.readDouble();
        remark = in.readString();
        totalHcpCut = in.readString();
        // Uses TCMDrugBean.CREATOR, so each herb is unparcelled by its own class, in that class's
        // own field order.
        tcpHerbsNew = in.createTypedArrayList(TCMDrugBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(decoctionId);
        dest.writeString(decoctionName);
        dest.writeString(decoctionUrl);
        dest.writeString(detailId);
        dest.writeString(tcmEs);
        dest.writeTypedList(detailStringName);
        dest.writeTypedList(tipList);
        dest.writeString(lackOfMedicine);
        dest.writeString(singlePay);
        dest.writeDouble(processingPrice);
        dest.writeString(remark);
        dest.writeString(totalHcpCut);
        dest.writeTypedList(tcpHerbsNew);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final CREATOR by name to unparcel the type, for example
     * from an Intent extra.
     */
    public static final Creator<DrugFactoryBean> CREATOR = new Creator<DrugFactoryBean>() {
        @Override
        public DrugFactoryBean createFromParcel(Parcel in) {
            return new DrugFactoryBean(in);
        }

        @Override
        public DrugFactoryBean[] newArray(int size) {
            return new DrugFactoryBean[size];
        }
    };

    public String getDecoctionId() {
        return decoctionId;
    }

    public String getDecoctionName() {
        return decoctionName;
    }

    public String getDecoctionUrl() {
        return decoctionUrl;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getTcmEs() {
        return tcmEs;
    }

    public List<DrugFactoryFlagBean> getDetailStringName() {
        return detailStringName;
    }

    public List<DrugFactoryFlagBean> getTipList() {
        return tipList;
    }

    public String getLackOfMedicine() {
        return lackOfMedicine;
    }

    public String getSinglePay() {
        return singlePay;
    }

    public double getProcessingPrice() {
        return processingPrice;
    }

    public String getRemark() {
        return remark;
    }

    public String getTotalHcpCut() {
        return totalHcpCut;
    }

    /**
     * Returns the stored list itself, so edits the caller makes change this factory's herbs.
     */
    public List<TCMDrugBean> getTcpHerbsNew() {
        return tcpHerbsNew;
    }

    /**
     * Replaces only the list reference; a later writeToParcel writes whatever list is set here,
     * null included.
     */
    public void setTcpHerbsNew(List<TCMDrugBean> tcpHerbsNew) {
        this.tcpHerbsNew = tcpHerbsNew;
    }
}
