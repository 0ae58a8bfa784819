/*
 * A parcelable display entry made of a path, a nested ImageBean and a show flag. Both classes
 * write their fields in the same order that their Parcel constructors read them back.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceShowBean implements Parcelable {

    public String path;
    public ImageBean image;
    public boolean show;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        // writeParcelable records the image's class along with its data and marks a null image, so
        // readParcelable below can restore it or return null.
        dest.writeParcelable(this.image, flags);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
    }

    public ServiceShowBean() {
    }

    protected ServiceShowBean(Parcel in) {
        this.path = in.readString();
        // Uses ImageBean's class loader so the nested object's class can be found when rebuilding.
        this.image = in.readParcelable(ImageBean.class.getClassLoader());
        this.show = in.readByte() != 0;
    }

    public static final Creator<ServiceShowBean> CREATOR = new Creator<ServiceShowBean>() {
        @Override
        public ServiceShowBean createFromParcel(Parcel source) {
            return new ServiceShowBean(source);
        }

        @Override
        public ServiceShowBean[] newArray(int size) {
            return new ServiceShowBean[size];
        }
    };

    public static class ImageBean implements Parcelable {

        public String url;
        public int height;
        public int width;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is url, height, width; the constructor must read height before width, or the
            // two sizes swap, e.g. 200 by 100 would come back as 100 by 200.
            dest.writeString(this.url);
            dest.writeInt(this.height);
            dest.writeInt(this.width);
        }

        public ImageBean() {
        }

        protected ImageBean(Parcel in) {
            this.url = in.readString();
            this.height = in.readInt();
            this.width = in.readInt();
        }

        public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
            @Override
            public ImageBean createFromParcel(Parcel source) {
                return new ImageBean(source);
            }

            @Override
            public ImageBean[] newArray(int size) {
                return new ImageBean[size];
            }
        };
    }
}
