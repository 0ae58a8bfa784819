/*
 * Describes a mass message: its text, id, date, whether recipient names are shown, the recipients
 * and the attached promotion items. Only the nested recipient type is Parcelable; the outer
 * message is a plain holder.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupSendMsgBean {

    public String text;
    public boolean isShowNames;
    public String massMessageId;
    public String date;
    public List<ToBean> consumer;
    public List<MedicationSuggestBean> promotions;

    /**
     * A recipient's name and id. The Parcel constructor reads name then id, matching the write
     * order in writeToParcel.
     */
    public static class ToBean implements Parcelable {

        public String name;
        public String id;

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(id);
        }

        public ToBean() {
        }

        protected ToBean(Parcel in) {
            name = in.readString();
            id = in.readString();
        }

        /**
         * Lets single recipients and recipient arrays be rebuilt from a Parcel.
         */
        public static final Creator<ToBean> CREATOR = new Creator<ToBean>() {
            @Override
            public ToBean createFromParcel(Parcel source) {
                return new ToBean(source);
            }

            @Override
            public ToBean[] newArray(int size) {
                return new ToBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
