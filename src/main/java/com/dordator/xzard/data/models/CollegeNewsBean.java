/*
 * Holds one college item as a record that screens only read, with one exception: every field has
 * just a getter except favoriteStatus, which also has a setter. That makes the favourite flag the
 * one value that can change on an object after it is built. The lecture hall quiz data is kept
 * next to the display fields, so one object serves both the list and the detail screen.
 */
package com.dordator.xzard.data.models;

import java.util.ArrayList;

/**
 * An item of the college (lives, lecture hall videos and articles), also used for its detail.
 * bulkType is 1 for a live, 2 for a video and 3 for an article; roomInfo is set for lives.
 * A video with a quiz (examinationStatus) carries its questions and whether the doctor has
 * answered them.
 */
public class CollegeNewsBean {
    private String bulkId;
    /**
     * Only 1, 2 and 3 are given a meaning, so code that branches on this value needs a path for
     * any other number.
     */
    private int bulkType;
    private String bulkCategoryName;
    private String title;
    private String banner;
    private String content;
    private String contentLink;
    private String videoLink;
    private String introduction;
    private String introductionLink;
    private String publicizeLiveLink;
    private String examinationLink;
    private boolean examinationStatus;
    private String createTime;
    private int readShow;
    private int favoriteShow;
    private int shareShow;
    private boolean favoriteStatus;
    private boolean likeStatus;
    /**
     * A field that is never filled stays null, so screens reading a video or an article must
     * expect no room info here.
     */
    private RoomInfo roomInfo;
    private boolean answered;
    /**
     * Reuses LectureHallDetailBean.QuestionsBean, so quiz questions have the same shape here as in
     * the lecture hall detail; this may be null.
     */
    private ArrayList<LectureHallDetailBean.QuestionsBean> questions;

    public String getBulkId() {
        return bulkId;
    }

    public int getBulkType() {
        return bulkType;
    }

    public String getBulkCategoryName() {
        return bulkCategoryName;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getContent() {
        return content;
    }

    public String getContentLink() {
        return contentLink;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIntroductionLink() {
        return introductionLink;
    }

    public String getPublicizeLiveLink() {
        return publicizeLiveLink;
    }

    public boolean isExaminationStatus() {
        return examinationStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getReadShow() {
        return readShow;
    }

    public int getFavoriteShow() {
        return favoriteShow;
    }

    public int getShareShow() {
        return shareShow;
    }

    public boolean isFavoriteStatus() {
        return favoriteStatus;
    }

    /**
     * The only setter of the class: it changes this local object and sends nothing anywhere.
     */
    public void setFavoriteStatus(boolean favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public boolean isLikeStatus() {
        return likeStatus;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isAnswered() {
        return answered;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public ArrayList<LectureHallDetailBean.QuestionsBean> getQuestions() {
        return questions;
    }
}
