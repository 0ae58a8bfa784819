/*
 * Holds a hospital search's keyword, district code and page number, each set and read through its
 * own setter and getter.
 */
package com.dordator.xzard.data.models;

/**
 * Parameters of the hospital search; RemoteDataSource sends them as query parameters.
 */
public class QueryHospitalRequest {

    /** 搜索关键字 */
    private String queryKey;
    /** 地区编码 */
    private String district;
    /**
     * Starts at 0 until setPageNum is called.
     */
    private int pageNum;

    public String getQueryKey() {
        return queryKey;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
