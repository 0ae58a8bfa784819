/*
 * Holds five instruction categories, each as a list of strings paired with one free-text string
 * whose name ends in NoDictionary, and moves them through an Android Parcel. writeToParcel and the
 * Parcel constructor handle the ten values in the same alternating order, list then string, so the
 * two must change together. After unparceling, every list is a non-null ArrayList.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊说明
 */
public class SpecialInstructions implements Parcelable {
    /**
     * prescriptionMethod : null
     * prescriptionMethodNoDictionary : null
     * prescriptionTaboo : null
     * prescriptionTabooNoDictionary : null
     * accessories : null
     * accessoriesNoDictionary : null
     * specialMark : null
     * specialMarkNoDictionary : null
     * packagingRequirements : null
     * packagingRequirementsNoDictionary : null
     */

    private List<String> prescriptionMethod;
    /**
     * Paired with prescriptionMethod; the list and this string are stored independently and no
     * method keeps them consistent.
     */
    private String prescriptionMethodNoDictionary;
    private List<String> prescriptionTaboo;
    private String prescriptionTabooNoDictionary;
    private List<String> accessories;
    private String accessoriesNoDictionary;
    private List<String> specialMark;
    private String specialMarkNoDictionary;
    private List<String> packagingRequirements;
    private String packagingRequirementsNoDictionary;

    /**
     * Public no-argument constructor; every field starts as null, including the lists, until a
     * setter fills it.
     */
    public SpecialInstructions() {
    }

    /**
     * Returns the stored list itself, so changes made by the caller are visible in this object.
     */
    public List<String> getPrescriptionMethod() {
        return prescriptionMethod;
    }

    /**
     * Stores the given reference without copying it, so later changes to that list show up here;
     * null is accepted.
     */
    public void setPrescriptionMethod(List<String> prescriptionMethod) {
        this.prescriptionMethod = prescriptionMethod;
    }

    public String getPrescriptionMethodNoDictionary() {
        return prescriptionMethodNoDictionary;
    }

    public void setPrescriptionMethodNoDictionary(String prescriptionMethodNoDictionary) {
        this.prescriptionMethodNoDictionary = prescriptionMethodNoDictionary;
    }

    public List<String> getPrescriptionTaboo() {
        return prescriptionTaboo;
    }

    public void setPrescriptionTaboo(List<String> prescriptionTaboo) {
        this.prescriptionTaboo = prescriptionTaboo;
    }

    public String getPrescriptionTabooNoDictionary() {
        return prescriptionTabooNoDictionary;
    }

    public void setPrescriptionTabooNoDictionary(String prescriptionTabooNoDictionary) {
        this.prescriptionTabooNoDictionary = prescriptionTabooNoDictionary;
    }

    public List<String> getAccessories() {
        return accessories;
    }

    public void setAccessories(List<String> accessories) {
        this.accessories = accessories;
    }

    public String getAccessoriesNoDictionary() {
        return accessoriesNoDictionary;
    }

    public void setAccessoriesNoDictionary(String accessoriesNoDictionary) {
        this.accessoriesNoDictionary = accessoriesNoDictionary;
    }

    public List<String> getSpecialMark() {
        return specialMark;
    }

    public void setSpecialMark(List<String> specialMark) {
        this.specialMark = specialMark;
    }

    public String getSpecialMarkNoDictionary() {
        return specialMarkNoDictionary;
    }

    public void setSpecialMarkNoDictionary(String specialMarkNoDictionary) {
        this.specialMarkNoDictionary = specialMarkNoDictionary;
    }

    public List<String> getPackagingRequirements() {
        return packagingRequirements;
    }

    public void setPackagingRequirements(List<String> packagingRequirements) {
        this.packagingRequirements = packagingRequirements;
    }

    public String getPackagingRequirementsNoDictionary() {
        return packagingRequirementsNoDictionary;
    }

    public void setPackagingRequirementsNoDictionary(String packagingRequirementsNoDictionary) {
        this.packagingRequirementsNoDictionary = packagingRequirementsNoDictionary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.prescriptionMethod);
        dest.writeString(this.prescriptionMethodNoDictionary);
        dest.writeList(this.prescriptionTaboo);
        dest.writeString(this.prescriptionTabooNoDictionary);
        dest.writeList(this.accessories);
        dest.writeString(this.accessoriesNoDictionary);
        dest.writeList(this.specialMark);
        dest.writeString(this.specialMarkNoDictionary);
        dest.writeList(this.packagingRequirements);
        dest.writeString(this.packagingRequirementsNoDictionary);
    }

    /**
     * Reads the ten values in exactly the order writeToParcel wrote them; a single mismatch shifts
     * every later read and fills fields with the wrong data or fails.
     */
    protected SpecialInstructions(Parcel in) {
        // No field has an initializer, so at this point each list is null and a new ArrayList is
        // always made; readList then appends the parceled strings into it.
        if (this.prescriptionMethod == null) {
            this.prescriptionMethod = new ArrayList<String>();
        }
        // String.class.getClassLoader() returns null, which Parcel accepts; strings need no app
        // class to be loaded.
        in.readList(this.prescriptionMethod, String.class.getClassLoader());
        this.prescriptionMethodNoDictionary = in.readString();
        if (this.prescriptionTaboo == null) {
            this.prescriptionTaboo = new ArrayList<String>();
        }
        in.readList(this.prescriptionTaboo, String.class.getClassLoader());
        this.prescriptionTabooNoDictionary = in.readString();
        if (this.accessories == null) {
            this.accessories = new ArrayList<String>();
        }
        in.readList(this.accessories, String.class.getClassLoader());
        this.accessoriesNoDictionary = in.readString();
        if (this.specialMark == null) {
            this.specialMark = new ArrayList<String>();
        }
        in.readList(this.specialMark, String.class.getClassLoader());
        this.specialMarkNoDictionary = in.readString();
        if (this.packagingRequirements == null) {
            this.packagingRequirements = new ArrayList<String>();
        }
        in.readList(this.packagingRequirements, String.class.getClassLoader());
        this.packagingRequirementsNoDictionary = in.readString();
    }

    /**
     * Static creator that Android calls to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<SpecialInstructions> CREATOR = new Parcelable.Creator<SpecialInstructions>() {
        @Override
        public SpecialInstructions createFromParcel(Parcel source) {
            return new SpecialInstructions(source);
        }

        @Override
        public SpecialInstructions[] newArray(int size) {
            return new SpecialInstructions[size];
        }
    };
}
