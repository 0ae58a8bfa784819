package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product of a drug-purchase request (DrugBean "products"). Carried by BuyDrugsRequestMessage
 * and passed to BuyDrugsDetailInfoActivity as a Parcelable list.
 */
public class DrugProductBean implements Parcelable {

    /** 商品id */
    private String product;
    private String name;
    /** 规格 */
    private String specification;
    /** 图片地址 */
    private String url;
    /**
     * 单价 as text, so BigDecimal(String) keeps it exact.
     */
    private String price;
    /** 数量 as text; must parse as an integer where a total is made. */
    private String count;
    /** "rx", "otc" or "instrument" */
    private String productType;
    /** "promotion" for a discount item */
    private String activityType;
    /** 用法; null when absent */
    private Usage usage;

    public DrugProductBean() {
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected DrugProductBean(Parcel in) {
        product = in.readString();
        name = in.readString();
        specification = in.readString();
        url = in.readString();
        price = in.readString();
        count = in.readString();
        productType = in.readString();
        activityType = in.readString();
        usage = in.readParcelable(Usage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product);
        dest.writeString(name);
        dest.writeString(specification);
        dest.writeString(url);
        dest.writeString(price);
        dest.writeString(count);
        dest.writeString(productType);
        dest.writeString(activityType);
        dest.writeParcelable(usage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DrugProductBean> CREATOR = new Creator<DrugProductBean>() {
        @Override
        public DrugProductBean createFromParcel(Parcel in) {
            return new DrugProductBean(in);
        }

        @Override
        public DrugProductBean[] newArray(int size) {
            return new DrugProductBean[size];
        }
    };

    public String getProduct() {
        return product;
    }

    public String getName() {
        return name;
    }

    public String getSpecification() {
        return specification;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getProductType() {
        return productType;
    }

    public String getActivityType() {
        return activityType;
    }

    public Usage getUsage() {
        return usage;
    }
}
