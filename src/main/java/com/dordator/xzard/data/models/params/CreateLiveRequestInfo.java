/*
 * Collects the fields of a live-session request: ids, a room number, a title, an introduction, a
 * banner, presenter details, a time, a type, a push URL and an address. All fields are strings
 * except bulkType. Each field has a plain getter and setter with no validation, so the request
 * carries whatever the caller sets, and it has no other logic.
 */
package com.dordator.xzard.data.models.params;

public class CreateLiveRequestInfo {
    private String bulkId;
    /**
     * bulkType starts at 1, while the other fields start as null; setBulkType replaces it with any
     * value, 0 included.
     */
    private int bulkType = 1;
    private String roomNumber;
    private String title;
    /*课程简介*/
    private String introduction;
    /*課程封面圖*/
    private String banner;

    /**
     * livePersonsId, livePersonsImage and livePersons are separate strings; nothing here keeps
     * them in agreement.
     */
    private String livePersonsId;
    private String livePersonsImage;

    private String livePersons;
    /**
     * liveTime and liveType are free strings with no format check, unlike the integer bulkType.
     */
    private String liveTime;
    private String liveType;
    private String pushUrl;
    private String liveAddress;

    public String getLivePersons() {
        return livePersons;
    }

    public void setLivePersons(String livePersons) {
        this.livePersons = livePersons;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getBulkId() {
        return bulkId;
    }

    public void setBulkId(String bulkId) {
        this.bulkId = bulkId;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public int getBulkType() {
        return bulkType;
    }

    public void setBulkType(int bulkType) {
        this.bulkType = bulkType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLivePersonsId() {
        return livePersonsId;
    }

    public void setLivePersonsId(String livePersonsId) {
        this.livePersonsId = livePersonsId;
    }

    public String getLivePersonsImage() {
        return livePersonsImage;
    }

    public void setLivePersonsImage(String livePersonsImage) {
        this.livePersonsImage = livePersonsImage;
    }
}
