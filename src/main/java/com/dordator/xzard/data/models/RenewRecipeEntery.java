package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A past prescription of a patient, and the recipe being edited on the renewal screens. In the
 * pharmacy list it is the history entry, item type 2.
 */
public class RenewRecipeEntery implements Parcelable, BasePharmacyBean {
    private String rpId;
    private String wrId;
    private String name;
    private String sex;
    private String date;
    /**
     * Both lists start empty, so a new entry can be iterated and added to at once. A JSON null
     * still replaces them with null.
     */
    private List<Diagnose> diagnosis = new ArrayList<>();
    private List<Product> products = new ArrayList<>();

    public RenewRecipeEntery() {
    }

    protected RenewRecipeEntery(Parcel in) {
        rpId = in.readString();
        wrId = in.readString();
        name = in.readString();
        sex = in.readString();
        date = in.readString();
        diagnosis = in.createTypedArrayList(Diagnose.CREATOR);
        products = in.createTypedArrayList(Product.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rpId);
        dest.writeString(wrId);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(date);
        dest.writeTypedList(diagnosis);
        dest.writeTypedList(products);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RenewRecipeEntery> CREATOR = new Creator<RenewRecipeEntery>() {
        @Override
        public RenewRecipeEntery createFromParcel(Parcel in) {
            return new RenewRecipeEntery(in);
        }

        @Override
        public RenewRecipeEntery[] newArray(int size) {
            return new RenewRecipeEntery[size];
        }
    };

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getWrId() {
        return wrId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getDate() {
        return date;
    }

    public List<Diagnose> getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(List<Diagnose> diagnosis) {
        this.diagnosis = diagnosis;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Type 2 is the history entry of the pharmacy list (PharmacyAdapter.TYPE_HISTORY).
     */
    public int getItemType() {
        return 2;
    }
}
