/*
 * Holds the object key, file name and url of one stored image, with getters and setters for each.
 * As a Parcelable it writes key, name and url in that order, and its Parcel constructor reads them
 * back in the same order.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image stored on OSS, as answered by the image upload calls: its object key, file name and
 * url.
 */
public class ImageUploadOSSBean implements Parcelable {

    private String key;
    private String name;
    private String url;

    /**
     * Leaves all three fields null; they are filled through the setters or from a response.
     */
    public ImageUploadOSSBean() {
    }

    /**
     * Reads key, name and url in the order writeToParcel wrote them; a null field comes back as
     * null.
     */
    protected ImageUploadOSSBean(Parcel in) {
        key = in.readString();
        name = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field when it recreates the image from a Parcel
     * or makes an array of them.
     */
    public static final Creator<ImageUploadOSSBean> CREATOR = new Creator<ImageUploadOSSBean>() {
        @Override
        public ImageUploadOSSBean createFromParcel(Parcel in) {
            return new ImageUploadOSSBean(in);
        }

        @Override
        public ImageUploadOSSBean[] newArray(int size) {
            return new ImageUploadOSSBean[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
