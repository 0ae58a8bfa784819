/*
 * Holds a group's name, member count and id for JSON parsing and for passing through a Parcel.
 * Gson reads the name from the groupName key.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupBean implements Parcelable {

    @SerializedName("groupName")
    public String name;
    public int count;
    public String groupId;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeInt(count);
        parcel.writeString(groupId);
    }

    public GroupBean() {
    }

    protected GroupBean(Parcel in) {
        name = in.readString();
        count = in.readInt();
        groupId = in.readString();
    }

    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel source) {
            return new GroupBean(source);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
