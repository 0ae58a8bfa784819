/*
 * Holds one live room's data as parsed from JSON by Gson, with most fields reached through getter
 * and setter pairs that store and return the field unchanged. Several Java field names differ from
 * their JSON keys, and the SerializedName annotations bind them, so a getter is named after the
 * Java field rather than the key on the wire. Primitive fields fall back to 0 or false when a key
 * is missing, and no method checks ranges or nulls.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

public class RoomInfo {

    /**
     * Gson reads this count from either readNum or onLineNumber and writes it back only as
     * readNum; if one object carries both keys, the one parsed last wins.
     */
    @SerializedName(value = "readNum", alternate = {"onLineNumber"})
    private int audienceCount;

    /**
     * Bound to livePlayUrlFlv, so renaming the Java field does not change the JSON key, but
     * editing the annotation does.
     */
    @SerializedName("livePlayUrlFlv")
    private String livePlayUrlBean;

    /**
     * 直播编号
     */
    @SerializedName("roomNumber")
    private String roomID;

    /**
     * Has no annotation, so under Gson's default naming the JSON key is the field name itself.
     */
    private String bulkType;

    private String audienceAcceleratePlayUrl;
    /**
     * 直播间名称
     */
    @SerializedName("title")
    private String roomName;
    /**
     * 发起课程直播者（String）
     */
    @SerializedName("livePersonsId")
    private String roomCreator;

    /**
     * 直播人员
     */
    private String livePersons;

    /**
     * 直播人员的图片 （String）：发起课程直播者头像
     */
    private String livePersonsImage;

    /**
     * ( integer): 直播类型 1：语音 2：视频 3：音频 4：录播 5：预定直播 6：电商直播
     */
    private int liveType;

    /**
     * （String）：课程内容介绍
     */
    @SerializedName("introduction")
    private String liveExplain;

    /**
     * livePushUrl （String）：课程录播时的推流地址
     */
    private String livePushUrl;

    /**
     * openWheat (integer)：是否连麦  0否 1是
     */
    private int openWheat;

    /**
     * liveTime（String）：直播时间
     */
    private String liveTime;

    /**
     * 直播间的封面
     */
    @SerializedName("banner")
    private String liveCover;

    /**
     * 直播回放地址
     */
    private String lookingBack;

    /**
     *status(integer):直播状态:0未开始 1开始直播 2直播结束
     */
    private int status;

    /**
     * 预约主键id ID
     */
    @SerializedName("bulkId")
    private String orderLiveId;

    /**
     * 预约倒计时 （int）
     */
    private int timeToBroadcast;

    /**
     * Package-private rather than private, so code in this package can read it without the getter;
     * it comes from liveBanner, a different key from the banner value held in liveCover.
     */
    @SerializedName("liveBanner")
    String liveBannerUrl;

    private String liveAddress;


    /**
     * Like the other int flags, a missing key leaves 0, so an absent value cannot be told apart
     * from an explicit 0.
     */
    private int likeShow;

    /**
     * Stays false when the key is absent.
     */
    private boolean likeStatus;

    /**
     *shareShow(integer):是否显示分享；0隐藏；1显示
     */
    private int shareShow;

    private String publicizeLiveLink;

    /**
     * introductionLink (String): 直播简介H5链接
     */
    private String introductionLink;

    /**
     * Returns the value of the livePlayUrlFlv key as a plain String.
     */
    public String getLivePlayUrlBean() {
        return livePlayUrlBean;
    }

    public void setLivePlayUrlBean(String livePlayUrlBean) {
        this.livePlayUrlBean = livePlayUrlBean;
    }

    public String getBulkType() {
        return bulkType;
    }

    public void setBulkType(String bulkType) {
        this.bulkType = bulkType;
    }

    /**
     * Returns the roomNumber key's value.
     */
    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    /**
     * Returns the title key's value.
     */
    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Returns the livePersonsId value, not livePersons, despite the getter name.
     */
    public String getRoomCreator() {
        return roomCreator;
    }

    public void setRoomCreator(String roomCreator) {
        this.roomCreator = roomCreator;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public String getLivePersons() {
        return livePersons;
    }

    public void setLivePersons(String livePersons) {
        this.livePersons = livePersons;
    }

    public String getLivePersonsImage() {
        return livePersonsImage;
    }

    public void setLivePersonsImage(String livePersonsImage) {
        this.livePersonsImage = livePersonsImage;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * Returns the introduction key's text.
     */
    public String getLiveExplain() {
        return liveExplain;
    }

    public void setLiveExplain(String liveExplain) {
        this.liveExplain = liveExplain;
    }

    public String getLivePushUrl() {
        return livePushUrl;
    }

    public void setLivePushUrl(String livePushUrl) {
        this.livePushUrl = livePushUrl;
    }

    public int getOpenWheat() {
        return openWheat;
    }

    public void setOpenWheat(int openWheat) {
        this.openWheat = openWheat;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    /**
     * Returns the value read from banner; getLiveBannerUrl returns the separate liveBanner value.
     */
    public String getLiveCover() {
        return liveCover;
    }

    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public String getLookingBack() {
        return lookingBack;
    }

    public void setLookingBack(String lookingBack) {
        this.lookingBack = lookingBack;
    }

    /**
     * An absent status key also yields 0, which matches the not-started code.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the value of the bulkId key.
     */
    public String getOrderLiveId() {
        return orderLiveId;
    }

    public void setOrderLiveId(String orderLiveId) {
        this.orderLiveId = orderLiveId;
    }

    public int getTimeToBroadcast() {
        return timeToBroadcast;
    }

    public void setTimeToBroadcast(int timeToBroadcast) {
        this.timeToBroadcast = timeToBroadcast;
    }

    public String getLiveBannerUrl() {
        return liveBannerUrl;
    }

    public void setLiveBannerUrl(String liveBannerUrl) {
        this.liveBannerUrl = liveBannerUrl;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public int getLikeShow() {
        return likeShow;
    }

    public void setLikeShow(int likeShow) {
        this.likeShow = likeShow;
    }

    /**
     * Named isLikeStatus rather than getLikeStatus, following the bean convention for boolean
     * fields.
     */
    public boolean isLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getShareShow() {
        return shareShow;
    }

    public void setShareShow(int shareShow) {
        this.shareShow = shareShow;
    }

    public String getAudienceAcceleratePlayUrl() {
        return audienceAcceleratePlayUrl;
    }

    public void setAudienceAcceleratePlayUrl(String audienceAcceleratePlayUrl) {
        this.audienceAcceleratePlayUrl = audienceAcceleratePlayUrl;
    }

    public String getIntroductionLink() {
        return introductionLink;
    }

    public void setIntroductionLink(String introductionLink) {
        this.introductionLink = introductionLink;
    }

    public String getPublicizeLiveLink() {
        return publicizeLiveLink;
    }

    public void setPublicizeLiveLink(String publicizeLiveLink) {
        this.publicizeLiveLink = publicizeLiveLink;
    }
}
