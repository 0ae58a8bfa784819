/*
 * Holds one product's names, specification, prices, banner image addresses and instructions page
 * address, plus two status flags, each paired with its own explanation text. It has getters only
 * and no setters.
 */
package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Detail of one merchandise, as answered by getMerchandiseDetail.
 */
public class MedicineDetail {

    private String name;
    /** 通用名 */
    private String commonName;
    /** 规格 */
    private String specification;
    /**
     * price and delimitPrice are floats, so an amount such as 0.1 is held only approximately.
     */
    private float price;
    /** 划线价; shown only when above 0 */
    private float delimitPrice;
    /** 轮播图地址 */
    private List<String> bannerList;
    /** 说明书页面地址 */
    private String introduction;
    /**
     * The class does not link exchangeStatus to exchangeExplain; each is read on its own.
     */
    private boolean exchangeStatus;
    private String exchangeExplain;
    /**
     * discountStatus and discountExplain are likewise separate fields, with nothing tying one to
     * the other.
     */
    private boolean discountStatus;
    private String discountExplain;

    public String getName() {
        return name;
    }

    public String getCommonName() {
        return commonName;
    }

    public String getSpecification() {
        return specification;
    }

    public float getPrice() {
        return price;
    }

    public float getDelimitPrice() {
        return delimitPrice;
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isExchangeStatus() {
        return exchangeStatus;
    }

    public String getExchangeExplain() {
        return exchangeExplain;
    }

    public boolean isDiscountStatus() {
        return discountStatus;
    }

    public String getDiscountExplain() {
        return discountExplain;
    }
}
