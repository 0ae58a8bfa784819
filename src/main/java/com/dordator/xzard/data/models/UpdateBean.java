package com.dordator.xzard.data.models;

/**
 * Public fields, no accessors; unset update and must read false.
 */
public class UpdateBean {
    //标志是否需要更新
    public boolean update;
    //版本信息
    public String version;
    //是否强制更新
    public boolean must;
    //更新信息
    public String text;
    //更新地址
    public String url;
}
