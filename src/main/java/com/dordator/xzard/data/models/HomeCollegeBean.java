/*
 * Groups the college home content into an information list and a video list, each with its own
 * default id, behind getters and setters.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeCollegeBean {

    /**
     * Gson maps the information key here. Renaming the Java field keeps the mapping, but changing
     * the key breaks it.
     */
    @SerializedName("information")
    private List<CollegeNewsBean> informationList;

    /**
     * Likewise mapped from the video key, not from the field name.
     */
    @SerializedName("video")
    private List<CollegeNewsBean> videoList;

    /**
     * The two default ids carry no SerializedName, so Gson matches their keys by field name, and
     * renaming either field changes which key it reads.
     */
    private String videoDefaultId;
    private String informationDefaultId;


    public List<CollegeNewsBean> getInformationList() {
        return informationList;
    }

    public void setInformationList(List<CollegeNewsBean> informationList) {
        this.informationList = informationList;
    }

    public List<CollegeNewsBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<CollegeNewsBean> videoList) {
        this.videoList = videoList;
    }

    public String getVideoDefaultId() {
        return videoDefaultId;
    }

    public void setVideoDefaultId(String videoDefaultId) {
        this.videoDefaultId = videoDefaultId;
    }

    public String getInformationDefaultId() {
        return informationDefaultId;
    }

    public void setInformationDefaultId(String informationDefaultId) {
        this.informationDefaultId = informationDefaultId;
    }
}
