/*
 * Stores one playback record: a bulkId, two start and two end timestamps, a play date and an int
 * playType. All times are plain Strings that are never parsed or compared, so an end earlier than
 * its start is kept without complaint.
 */
package com.dordator.xzard.data.models.params;

public class VideoPlayTime {


    public String getBulkId() {
        return bulkId;
    }

    public void setBulkId(String bulkId) {
        this.bulkId = bulkId;
    }

    private String bulkId;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDateVideo() {
        return startDateVideo;
    }

    public void setStartDateVideo(String startDateVideo) {
        this.startDateVideo = startDateVideo;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDateVideo() {
        return endDateVideo;
    }

    public void setEndDateVideo(String endDateVideo) {
        this.endDateVideo = endDateVideo;
    }

    private String startDate;

    private String startDateVideo;

    private String endDate;

    private String endDateVideo;

    private String videoPlayDate;

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * Left at 0 when no setter call is made, so an unset type looks the same as an explicit 0.
     */
    private int playType;

    public String getVideoPlayDate() {
        return videoPlayDate;
    }

    public void setVideoPlayDate(String videoPlayDate) {
        this.videoPlayDate = videoPlayDate;
    }
}
