package com.dordator.xzard.data.models;

/**
 * An entry of the activity area: text, images and the page link.
 */
public class ActivitiesBean {
    private String name;
    private String description;
    private String link;
    private String thumb;
    private String listThumb;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getThumb() {
        return thumb;
    }

    public String getListThumb() {
        return listThumb;
    }
}
