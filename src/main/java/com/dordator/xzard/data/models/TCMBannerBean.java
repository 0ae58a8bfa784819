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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
