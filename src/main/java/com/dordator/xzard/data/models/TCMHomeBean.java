/*
 * Groups the two lists of the TCM home screen, to-do items and banner entries, behind plain
 * accessors; either list stays null until set.
 */
package com.dordator.xzard.data.models;

import java.util.List;

/**
 * 中医首页 待办列表 和 轮播图
 */

public class TCMHomeBean {
    private List<TCMToDoBean> backlog;
    private List<TCMBannerBean> banner;

    public List<TCMToDoBean> getBacklog() {
        return backlog;
    }

    public void setBacklog(List<TCMToDoBean> backlog) {
        this.backlog = backlog;
    }

    public List<TCMBannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<TCMBannerBean> banner) {
        this.banner = banner;
    }
}
