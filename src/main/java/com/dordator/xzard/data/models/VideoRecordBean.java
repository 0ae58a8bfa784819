/*
 * Pairs a success flag with a video record id, as public fields without accessors.
 */
package com.dordator.xzard.data.models;

public class VideoRecordBean {

    public boolean success;
    public String videoRecordId;
}
