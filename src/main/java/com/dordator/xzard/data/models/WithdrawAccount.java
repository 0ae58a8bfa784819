/*
 * Describes one withdrawal account: six strings and an availability flag that Gson maps from the
 * JSON keys in the annotations, and that Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in one shared order, the strings
 * first and the flag last as a single byte.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WithdrawAccount implements Parcelable {
    @SerializedName("bank")
    private String bank;
    @SerializedName("name")
    private String name;
    @SerializedName("open")
    private String open;
    @SerializedName("withdrawAccount")
    private String withdrawAccount;
    @SerializedName("type")
    private String type;
    @SerializedName("withdrawAccountId")
    private String withdrawAccountId;
    @SerializedName("available")
    boolean available;

    /**
     * Reads fields in the same order writeToParcel writes them. This is the only constructor, so
     * code outside this package and its subclasses gets instances through CREATOR.
     */
    protected WithdrawAccount(Parcel in) {
        bank = in.readString();
        name = in.readString();
        open = in.readString();
        withdrawAccount = in.readString();
        type = in.readString();
        withdrawAccountId = in.readString();
        // The flag travels as one byte, written as 1 or 0, and any nonzero byte read back counts
        // as true.
        available = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank);
        dest.writeString(name);
        dest.writeString(open);
        dest.writeString(withdrawAccount);
        dest.writeString(type);
        dest.writeString(withdrawAccountId);
        dest.writeByte((byte) (available ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<WithdrawAccount> CREATOR = new Creator<WithdrawAccount>() {
        @Override
        public WithdrawAccount createFromParcel(Parcel in) {
            return new WithdrawAccount(in);
        }

        @Override
        public WithdrawAccount[] newArray(int size) {
            return new WithdrawAccount[size];
        }
    };

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }

    public void setWithdrawAccount(String withdrawAccount) {
        this.withdrawAccount = withdrawAccount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWithdrawAccountId() {
        return withdrawAccountId;
    }

    public void setWithdrawAccountId(String withdrawAccountId) {
        this.withdrawAccountId = withdrawAccountId;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
