/*
 * A notice with a date, thumbnail, title, description and id, whose detail holds a url and a share
 * url.
 */
package com.dordator.xzard.data.models;

public class NoticeBean {

    public String date;
    public String thumb;
    public DetailBean detail;
    public String id;
    public String title;
    public String desc;

    public static class DetailBean {

        public String url;
        public String shareUrl;
    }
}
