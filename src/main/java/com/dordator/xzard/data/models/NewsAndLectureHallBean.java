/*
 * One list item with a thumbnail, date, two titles, read count, type and id.
 */
package com.dordator.xzard.data.models;

public class NewsAndLectureHallBean {

    public String thumb;
    public String date;
    public String title1;
    public int readNum;
    public String type;
    public String title2;
    public String id;
}
