package com.dordator.xzard.data.models;

/**
 * One banner slide.
 */
public class TCMBannerBean {
    private String title;
    private String picture;
    private String link;
    /**
     * Type 5 opens a lecture-hall page with content as its id; other types open link in a web
     * page.
     */
    private int type;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
