package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address: the receiver's name and phone and the full address text. Sent as the body
 * of addAddress, listed by getAddressList and handed back from the address list as a Parcelable.
 */
public class AddressListMode implements Parcelable {
    /**
     * Server id of a saved address; the address list's delete sends it as addressId. Null for a
     * new address.
     */
    private String id;
    private String name;
    private String phone;
    private String fulltext;

    public AddressListMode() {
    }

    /**
     * Read order must match writeToParcel: id, name, phone, fulltext.
     */
    protected AddressListMode(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        fulltext = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(fulltext);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressListMode> CREATOR = new Creator<AddressListMode>() {
        @Override
        public AddressListMode createFromParcel(Parcel in) {
            return new AddressListMode(in);
        }

        @Override
        public AddressListMode[] newArray(int size) {
            return new AddressListMode[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFulltext() {
        return fulltext;
    }

    public void setFulltext(String fulltext) {
        this.fulltext = fulltext;
    }
}
