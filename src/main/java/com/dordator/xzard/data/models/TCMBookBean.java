/*
 * Holds one book as parsed. The collection flag is the only field with a setter, so it can change
 * in place while every other value stays as read.
 */
package com.dordator.xzard.data.models;

/**
 * A TCM classic book.
 */
public class TCMBookBean {
    /**
     * An int, so a missing id reads as 0.
     */
    private int id;
    private String title;
    private String author;
    private String briefIntroduction;
    private String imgUrl;
    /** Source of the book file, passed to the PDF viewer. */
    private String content;
    /** 0 not collected, 1 collected. */
    private int isCollection;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public int getIsCollection() {
        return isCollection;
    }

    /**
     * Stores any int unchecked; only 0 and 1 have a meaning.
     */
    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }
}
