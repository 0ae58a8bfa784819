/*
 * Holds one page of medicine records: paging numbers, an hcp entry and the list of record
 * documents. Both nested types are Parcelable, so a single record or the hcp entry can be passed
 * between components; the outer page is not. Each Parcel constructor reads fields in the order its
 * writeToParcel writes them.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicineRecord {

    /**
     * Paging values taken as parsed; nothing here checks them against each other or against the
     * size of docs.
     */
    public int total;
    public int limit;
    public int page;
    public int pages;
    /**
     * Holds a name and an avatar string.
     */
    public HcpBean hcp;

    public List<DocsBean> docs;

    public static class HcpBean implements Parcelable {
        public String name;
        public String avatar;


        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(avatar);
        }

        public HcpBean() {
        }

        /**
         * Reads name then avatar, matching the write order.
         */
        protected HcpBean(Parcel in) {
            name = in.readString();
            avatar = in.readString();
        }

        /**
         * Lets hcp entries be rebuilt from a Parcel, singly or as arrays.
         */
        public static final Creator<HcpBean> CREATOR = new Creator<HcpBean>() {
            @Override
            public HcpBean createFromParcel(Parcel source) {
                return new HcpBean(source);
            }

            @Override
            public HcpBean[] newArray(int size) {
                return new HcpBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class DocsBean implements Parcelable {

        /**
         * Gson fills this from statusCode or status. Being an int, it stays 0 when neither key is
         * present.
         */
        @SerializedName(alternate = {"status"}, value = "statusCode")
        public int status;
        /**
         * A string here, unlike the int total of the outer page.
         */
        public String total;
        public String number;
        public String date;
        public String diagnoses;
        public String chatId;
        public String id;
        public String statusName;
        public String background;
        public String textColor;
        public String statusText;
        public List<Product> products;



        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Write order: status, four strings, products, then six strings. The constructor below
            // mirrors it step for step.
            parcel.writeInt(status);
            parcel.writeString(total);
            parcel.writeString(number);
            parcel.writeString(date);
            parcel.writeString(diagnoses);
            // products sit between diagnoses and chatId in the parcel. Moving this call without
            // moving the matching read shifts every later string into the wrong field.
            parcel.writeTypedList(products);
            parcel.writeString(chatId);
            parcel.writeString(id);
            parcel.writeString(statusName);
            parcel.writeString(background);
            parcel.writeString(textColor);
            parcel.writeString(statusText);
        }

        public DocsBean() {
        }

        protected DocsBean(Parcel in) {
            status = in.readInt();
            total = in.readString();
            number = in.readString();
            date = in.readString();
            diagnoses = in.readString();
            // Needs Product to be Parcelable with a CREATOR; a null list comes back as null.
            products = in.createTypedArrayList(Product.CREATOR);
            chatId = in.readString();
            id = in.readString();
            statusName = in.readString();
            background = in.readString();
            textColor = in.readString();
            statusText = in.readString();
        }

        /**
         * Lets single records and record arrays be rebuilt from a Parcel.
         */
        public static final Creator<DocsBean> CREATOR = new Creator<DocsBean>() {
            @Override
            public DocsBean createFromParcel(Parcel source) {
                return new DocsBean(source);
            }

            @Override
            public DocsBean[] newArray(int size) {
                return new DocsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
