package com.dordator.xzard.data.models;

/**
 * A banner. type 5 opens the lecture hall detail whose id is content; other types open link in
 * the web view.
 */
public class DaoQunBannerBean {
    private int type;
    private String title;
    private String picture;
    private String link;
    private String content;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }
}
