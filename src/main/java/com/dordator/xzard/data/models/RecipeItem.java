/*
 * Describes one prescription record: its id from hcpRpId, a creation time, diagnoses and the
 * Product lines, plus an editable flag. Only id, diagnoses and products go through Parcel, so
 * editable and createdAt come back at their defaults after a round trip. As a BasePharmacyBean it
 * reports item type 3.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecipeItem implements Parcelable, BasePharmacyBean {
    public boolean editable;
    @SerializedName("diagnosesMap")
    List<Diagnose> diagnose;
    @SerializedName("wmRpOrderDetailList")
    List<Product> products;
    @SerializedName("createdAt")
    String createdAt;
    @SerializedName("hcpRpId")
    String id;

    public RecipeItem() {
    }

    /**
     * Lists are created only when the array has entries, so an empty list that was written out
     * comes back null. After that, getDiagnose yields an empty list but getProducts yields null.
     */
    private RecipeItem(Parcel in) {
        id = in.readString();
        Parcelable[] parcelableDiagnose = in.readParcelableArray(Diagnose[].class.getClassLoader());
        if (parcelableDiagnose != null && parcelableDiagnose.length != 0) {
            diagnose = new ArrayList<>(parcelableDiagnose.length);
            for (Parcelable x : parcelableDiagnose) {
                diagnose.add((Diagnose) x);
            }
        }
        Parcelable[] parcelableProducts = in.readParcelableArray(Product[].class.getClassLoader());
        if (parcelableProducts != null && parcelableProducts.length != 0) {
            products = new ArrayList<>(parcelableProducts.length);
            for (Parcelable x : parcelableProducts) {
                products.add((Product) x);
            }
        }
    }

    public static final Creator<RecipeItem> CREATOR = new Creator<RecipeItem>() {
        @Override
        public RecipeItem createFromParcel(Parcel in) {
            return new RecipeItem(in);
        }

        @Override
        public RecipeItem[] newArray(int size) {
            return new RecipeItem[size];
        }
    };

    public String getCreatedAt() {
        return createdAt;
    }


    /**
     * Returns a new empty list when unset but does not store it, so adding to that result does not
     * change the item.
     */
    public List<Diagnose> getDiagnose() {
        return diagnose == null ? new ArrayList<>() : diagnose;
    }


    public List<Product> getProducts() {
        return products;
    }

    public String getId() {
        return id;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDiagnose(List<Diagnose> diagnose) {
        this.diagnose = diagnose;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setId(String hcpRpId) {
        this.id = hcpRpId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Diagnoses are always written as an array, empty when unset, because getDiagnose never
     * returns null. Products are written as a null array when unset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        Diagnose[] diagnoses = new Diagnose[getDiagnose().size()];
        getDiagnose().toArray(diagnoses);
        dest.writeParcelableArray(diagnoses, 0);
        Product[] products1 = products == null ? null : new Product[products.size()];
        if (products != null) {
            products.toArray(products1);
        }
        dest.writeParcelableArray(products1, 0);
    }

    /**
     * Fixed type code 3 for this class.
     */
    @Override
    public int getItemType() {
        return 3;
    }
}
