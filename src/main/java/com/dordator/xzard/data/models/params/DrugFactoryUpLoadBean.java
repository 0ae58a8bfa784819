/*
 * Bundles the options that go with a list of TCMDrugBean items (int codes, a type id, a reagent
 * type, a pill kind and a prescription count) and lets the bundle pass between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor walk the eight fields in one shared
 * order that differs from the declaration order, so a field added to one must go at the same
 * position in the other. The public no-arg constructor leaves every field null or 0 for the
 * setters to fill.
 */
package com.dordator.xzard.data.models.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordator.xzard.data.models.TCMDrugBean;

import java.util.ArrayList;
import java.util.List;

public class DrugFactoryUpLoadBean implements Parcelable {
    /*保存类型*/
    private int type;
    private int prescriptionCount;
    private String typeId;
    /*用户类型*/
    private int userType;
    /*自煎或工厂煎*/
    private int reagentTypeSwitch;
    /*代煎方式*/
    private String reagentType;
    /*丸剂种类*/
    private String pillSon;
    private List<TCMDrugBean> tcmHerbs;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TCMDrugBean> getTcmHerbs() {
        return tcmHerbs;
    }

    public void setTcmHerbs(List<TCMDrugBean> tcmHerbs) {
        this.tcmHerbs = tcmHerbs;
    }

    public String getReagentType() {
        return reagentType;
    }

    public void setReagentType(String reagentType) {
        this.reagentType = reagentType;
    }

    public int getReagentTypeSwitch() {
        return reagentTypeSwitch;
    }

    public void setReagentTypeSwitch(int reagentTypeSwitch) {
        this.reagentTypeSwitch = reagentTypeSwitch;
    }

    public String getPillSon() {
        return pillSon;
    }

    public void setPillSon(String pillSon) {
        this.pillSon = pillSon;
    }

    public int getPrescriptionCount() {
        return prescriptionCount;
    }

    public void setPrescriptionCount(int prescriptionCount) {
        this.prescriptionCount = prescriptionCount;
    }

    public DrugFactoryUpLoadBean() {
    }

    /**
     * Reading the list anywhere but between pillSon and reagentTypeSwitch would misalign every
     * later int.
     */
    protected DrugFactoryUpLoadBean(Parcel in) {
        typeId = in.readString();
        userType = in.readInt();
        type = in.readInt();
        reagentType = in.readString();
        pillSon = in.readString();
        // A new instance has no list yet, so this check always creates one; readList adds items
        // into the list it is given instead of returning a new one.
        if (tcmHerbs == null) {
            tcmHerbs = new ArrayList<>();
        }
        in.readList(tcmHerbs, TCMDrugBean.class.getClassLoader());
        reagentTypeSwitch = in.readInt();
        prescriptionCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeId);
        dest.writeInt(userType);
        dest.writeInt( type);
        dest.writeString(reagentType);
        dest.writeString(pillSon);
        // The constructor rebuilds these elements with TCMDrugBean's class loader.
        dest.writeList(tcmHerbs);
        dest.writeInt( reagentTypeSwitch);
        dest.writeInt(prescriptionCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrugFactoryUpLoadBean> CREATOR = new Creator<DrugFactoryUpLoadBean>() {
        @Override
        public DrugFactoryUpLoadBean createFromParcel(Parcel in) {
            return new DrugFactoryUpLoadBean(in);
        }

        @Override
        public DrugFactoryUpLoadBean[] newArray(int size) {
            return new DrugFactoryUpLoadBean[size];
        }
    };
}
