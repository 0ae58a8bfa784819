/*
 * Groups service data into four public parts with no accessors: entry counters, an HcpBean
 * profile, a banner list and an activity list. Only HcpBean implements Parcelable; the outer class
 * and EntriesBean do not, so only the HcpBean part can be put into a Bundle as a Parcelable.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServiceBean {
    public EntriesBean entries;
    public HcpBean hcp;
    public List<TCMBannerBean> banners;
    public List<ActivitiesBean> activities;

    public static class HcpBean implements Parcelable {
        public String name;
        public String phone;
        public String avatar;
        public boolean approved;
        public String hospital;
        public String department;
        public String title;
        public int consumerCount;
        public double bonus;
        public String days;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.phone);
            dest.writeString(this.avatar);
            dest.writeByte(this.approved ? (byte) 1 : (byte) 0);
            dest.writeString(this.hospital);
            dest.writeString(this.department);
            dest.writeString(this.title);
            dest.writeInt(this.consumerCount);
            dest.writeDouble(this.bonus);
            dest.writeString(this.days);
        }

        public HcpBean() {
        }

        /**
         * Mirrors writeToParcel; any byte other than 0 reads back as approved true.
         */
        protected HcpBean(Parcel in) {
            this.name = in.readString();
            this.phone = in.readString();
            this.avatar = in.readString();
            this.approved = in.readByte() != 0;
            this.hospital = in.readString();
            this.department = in.readString();
            this.title = in.readString();
            this.consumerCount = in.readInt();
            this.bonus = in.readDouble();
            this.days = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this static creator to rebuild HcpBean from a Parcel and to size arrays of
         * it.
         */
        public static final Parcelable.Creator<HcpBean> CREATOR = new Parcelable.Creator<HcpBean>() {
            @Override
            public HcpBean createFromParcel(Parcel source) {
                return new HcpBean(source);
            }

            @Override
            public HcpBean[] newArray(int size) {
                return new HcpBean[size];
            }
        };
    }

    public static class EntriesBean {
        public int consumers;
        public int rpApply;
    }
}
