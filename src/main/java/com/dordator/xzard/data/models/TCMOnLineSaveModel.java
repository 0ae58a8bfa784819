/*
 * Bundles the whole state of an online herbal prescription form, including images, selections,
 * herb and accessory lines, and fee and discount amounts, so it can be written to a Parcel and
 * rebuilt. Lists of Parcelable beans go out through writeTypedList and come back through
 * createTypedArrayList with each type's CREATOR. Single nested beans go through writeParcelable
 * and readParcelable with their class loader. The read order in the Parcel constructor must mirror
 * writeToParcel, which follows neither the field order nor the getter order. Accessors add no
 * logic, so lists and nested beans stay null until set.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 中药在线开方 保存数据
 */
public class TCMOnLineSaveModel implements Parcelable {

    /**
     * Plain strings, parcelled with writeStringList and rebuilt as an ArrayList.
     */
    private List<String> pictureList ;
    // oss 上的 图片地址 列表
    private List<ImageUploadOSSBean> ossBeanList;

    // 当前 选择的 药厂
    private DrugFactoryBean currentDrugFactory;

    // 留样类型
    private String reagentType;
    // 留样子类型
    private String childReagenType;

    /**
     * Each TCMDrugBean goes through its own writeToParcel, so herb values cross the parcel raw,
     * before any getter clamping.
     */
    private List<TCMDrugBean> drugBeanList;

    // 当前 选中 的医生服务费
    private int currentDoctorServiceFee;
    // 医生服务 总费用
    private int totalDoctorServiceFee;

    // 煎法
    private  DrugMethodIntentBean drugMethodIntentBean;
    // 针灸 费用
    private int zhenJinPrice;
    // 工艺 满减 字段
    private float processFullReductionPrice;

    // 煎法 加工 费用
    private double processPrice;

    // 辅料 列表
    private List<AccessoriesBean> accessoriesBeanList;
    // 辅材 满减 字段
    private float accessFullReductionPrice;

    /**
     * Leaves lists and nested beans null and all amounts at 0.
     */
    public TCMOnLineSaveModel() {

    }

    /**
     * A null list is written as length -1 and comes back null, and a null nested bean also comes
     * back null, so a partly filled form keeps its nulls through the round trip.
     */
    protected TCMOnLineSaveModel(Parcel in) {
        pictureList = in.createStringArrayList();
        ossBeanList = in.createTypedArrayList(ImageUploadOSSBean.CREATOR);
        // The class loader lets the parcel locate DrugFactoryBean when recreating it.
        currentDrugFactory = in.readParcelable(DrugFactoryBean.class.getClassLoader());
        reagentType = in.readString();
        childReagenType = in.readString();
        drugBeanList = in.createTypedArrayList(TCMDrugBean.CREATOR);
        // Read directly after the herb list, even though the field is declared near the end,
        // because writeToParcel writes it in that slot.
        accessoriesBeanList = in.createTypedArrayList(AccessoriesBean.CREATOR);
        currentDoctorServiceFee = in.readInt();
        totalDoctorServiceFee = in.readInt();
        drugMethodIntentBean = in.readParcelable(DrugMethodIntentBean.class.getClassLoader());
        zhenJinPrice = in.readInt();
        // Each amount must be read at the width it was written: a float with readFloat and
        // processPrice with readDouble. A mismatch would misalign every later read.
        processFullReductionPrice = in.readFloat();
        processPrice = in.readDouble();
        accessFullReductionPrice = in.readFloat();
    }

    /**
     * Lets Intent extras and Bundles rebuild this model; Android requires the static field to be
     * named CREATOR.
     */
    public static final Creator<TCMOnLineSaveModel> CREATOR = new Creator<TCMOnLineSaveModel>() {
        @Override
        public TCMOnLineSaveModel createFromParcel(Parcel in) {
            return new TCMOnLineSaveModel(in);
        }

        @Override
        public TCMOnLineSaveModel[] newArray(int size) {
            return new TCMOnLineSaveModel[size];
        }
    };

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public DrugFactoryBean getCurrentDrugFactory() {
        return currentDrugFactory;
    }

    public void setCurrentDrugFactory(DrugFactoryBean currentDrugFactory) {
        this.currentDrugFactory = currentDrugFactory;
    }

    public List<ImageUploadOSSBean> getOssBeanList() {
        return ossBeanList;
    }

    public void setOssBeanList(List<ImageUploadOSSBean> ossBeanList) {
        this.ossBeanList = ossBeanList;
    }

    public String getReagentType() {
        return reagentType;
    }

    public void setReagentType(String reagentType) {
        this.reagentType = reagentType;
    }

    public List<TCMDrugBean> getDrugBeanList() {
        return drugBeanList;
    }

    public void setDrugBeanList(List<TCMDrugBean> drugBeanList) {
        this.drugBeanList = drugBeanList;
    }

    public int getCurrentDoctorServiceFee() {
        return currentDoctorServiceFee;
    }

    public void setCurrentDoctorServiceFee(int currentDoctorServiceFee) {
        this.currentDoctorServiceFee = currentDoctorServiceFee;
    }

    public int getTotalDoctorServiceFee() {
        return totalDoctorServiceFee;
    }

    public void setTotalDoctorServiceFee(int totalDoctorServiceFee) {
        this.totalDoctorServiceFee = totalDoctorServiceFee;
    }

    public String getChildReagenType() {
        return childReagenType;
    }

    public void setChildReagenType(String childReagenType) {
        this.childReagenType = childReagenType;
    }

    public List<AccessoriesBean> getAccessoriesBeanList() {
        return accessoriesBeanList;
    }

    public void setAccessoriesBeanList(List<AccessoriesBean> accessoriesBeanList) {
        this.accessoriesBeanList = accessoriesBeanList;
    }

    public DrugMethodIntentBean getDrugMethodIntentBean() {
        return drugMethodIntentBean;
    }

    public void setDrugMethodIntentBean(DrugMethodIntentBean drugMethodIntentBean) {
        this.drugMethodIntentBean = drugMethodIntentBean;
    }

    public int getZhenJinPrice() {
        return zhenJinPrice;
    }

    public void setZhenJinPrice(int zhenJinPrice) {
        this.zhenJinPrice = zhenJinPrice;
    }

    public float getProcessFullReductionPrice() {
        return processFullReductionPrice;
    }

    public void setProcessFullReductionPrice(float processFullReductionPrice) {
        this.processFullReductionPrice = processFullReductionPrice;
    }

    public float getAccessFullReductionPrice() {
        return accessFullReductionPrice;
    }

    public void setAccessFullReductionPrice(float accessFullReductionPrice) {
        this.accessFullReductionPrice = accessFullReductionPrice;
    }

    public double getProcessPrice() {
        return processPrice;
    }

    public void setProcessPrice(double processPrice) {
        this.processPrice = processPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Nested beans receive the same flags i that were passed in here.
        parcel.writeStringList(pictureList);
        parcel.writeTypedList(ossBeanList);
        parcel.writeParcelable(currentDrugFactory, i);
        parcel.writeString(reagentType);
        parcel.writeString(childReagenType);
        parcel.writeTypedList(drugBeanList);
        // Must stay directly after drugBeanList to match the constructor's read order.
        parcel.writeTypedList(accessoriesBeanList);
        parcel.writeInt(currentDoctorServiceFee);
        parcel.writeInt(totalDoctorServiceFee);
        parcel.writeParcelable(drugMethodIntentBean, i);
        parcel.writeInt(zhenJinPrice);
        parcel.writeFloat(processFullReductionPrice);
        parcel.writeDouble(processPrice);
        parcel.writeFloat(accessFullReductionPrice);
    }
}
