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
    private float price;
    /** 划线价; shown only when above 0 */
    private float delimitPrice;
    /** 轮播图地址 */
    private List<String> bannerList;
    /** 说明书页面地址 */
    private String introduction;
    private boolean exchangeStatus;
    private String exchangeExplain;
    private boolean discountStatus;
    private String discountExplain;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getDelimitPrice() {
        return delimitPrice;
    }

    public void setDelimitPrice(float delimitPrice) {
        this.delimitPrice = delimitPrice;
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(boolean exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    public String getExchangeExplain() {
        return exchangeExplain;
    }

    public void setExchangeExplain(String exchangeExplain) {
        this.exchangeExplain = exchangeExplain;
    }

    public boolean isDiscountStatus() {
        return discountStatus;
    }

    public void setDiscountStatus(boolean discountStatus) {
        this.discountStatus = discountStatus;
    }

    public String getDiscountExplain() {
        return discountExplain;
    }

    public void setDiscountExplain(String discountExplain) {
        this.discountExplain = discountExplain;
    }
}
