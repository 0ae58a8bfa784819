/*
 * Holds one promoted item as display-ready values: name, package, specification, and prices and
 * totals as strings, plus a count, a nested Usage, and product and image references. Gson fills
 * the public fields by name, except that the JSON key package is a Java keyword and lands in
 * packageX. Parcel moves the fields in the order shared by writeToParcel and the Parcel
 * constructor.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 促销数据
 */
public class PromotionBean implements Parcelable {
    public String promotion;
    /**
     * messagePush : f6251465-0add-4a7a-8de2-6be7f543b717
     * package : 盒
     * name : 肠虫清片
     * total : ¥5200.00
     * price : 10.00
     * specification : 0.3g*24片
     * usage : {"dosageUnit":"粒","byMeals":1,"everyCount":"2","totalCount":"50","dayFrequency":"2","dayCount":"7"}
     */

    @SerializedName("package")
    public String packageX;
    public String name;
    public String total;
    public String price;
    public String specification;
    public String oldTotal;
    public Usage usage;
    public int count;
    public String product;
    public String imgUrl;
    public String common;

    public PromotionBean() {
    }

    /**
     * Order: common, promotion, count, specification, packageX, name, total, oldTotal, price,
     * usage, product, imgUrl. The Parcel constructor must read the same sequence, or later values
     * shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.common);
        dest.writeString(this.promotion);
        dest.writeInt(this.count);
        dest.writeString(this.specification);
        dest.writeString(this.packageX);
        dest.writeString(this.name);
        dest.writeString(this.total);
        dest.writeString(this.oldTotal);
        dest.writeString(this.price);
        dest.writeParcelable(this.usage, flags);
        dest.writeString(this.product);
        dest.writeString(this.imgUrl);
    }

    protected PromotionBean(Parcel in) {
        this.common = in.readString();
        this.promotion = in.readString();
        this.count = in.readInt();
        this.specification = in.readString();
        this.packageX = in.readString();
        this.name = in.readString();
        this.total = in.readString();
        this.oldTotal = in.readString();
        this.price = in.readString();
        // Usage is rebuilt with its own class loader; a null written by writeToParcel comes back
        // as null.
        this.usage = in.readParcelable(Usage.class.getClassLoader());
        this.product = in.readString();
        this.imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PromotionBean> CREATOR = new Creator<PromotionBean>() {
        @Override
        public PromotionBean createFromParcel(Parcel source) {
            return new PromotionBean(source);
        }

        @Override
        public PromotionBean[] newArray(int size) {
            return new PromotionBean[size];
        }
    };
}
