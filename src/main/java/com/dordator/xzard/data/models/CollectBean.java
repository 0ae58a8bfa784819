package com.dordator.xzard.data.models;

/**
 * An entry of "my collection". type is "News" or "Video"; id is the news or lecture hall id.
 */
public class CollectBean {
    private String id;
    private String type;
    private String thumb;
    private String title1;
    private String title2;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }
}
