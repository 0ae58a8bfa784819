/*
 * Gathers the fields for scheduling a broadcast: its types, title, introduction, presenter id,
 * name and image, and start time. Accessors pass values straight through with no checks, so every
 * field must be set by the caller.
 */
package com.dordator.xzard.data.models.params;

public class YuYueLiveRequest {

  /**
   * Defaults to 0 when never set; no values for it are listed or checked.
   */
  private  int bulkType;
    private String title;
    private String introduction;
    private String livePersonsId;
    private String livePersons;
    private String livePersonsImage;
    /**
     * Plain text, never parsed, so any string, including an empty one, is accepted.
     */
    private String liveTime;
    /**
     * Because ints default to 0, a request that never calls setLiveType reads as the first option
     * in this note.
     */
    private int liveType;//0直播 1录播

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

    public String getLivePersonsId() {
        return livePersonsId;
    }

    public void setLivePersonsId(String livePersonsId) {
        this.livePersonsId = livePersonsId;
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

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }
}
