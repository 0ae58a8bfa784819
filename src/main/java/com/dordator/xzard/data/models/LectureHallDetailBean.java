/*
 * Holds an item's detail: titles, thumbnail, counters, the user's liked, favorited and answered
 * flags, an optional video and a list of questions. Each question can travel through a Parcel, and
 * its constructor reads title, multi flag, answer list and options in the order writeToParcel
 * writes them.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LectureHallDetailBean {

    public String title1;
    public String title2;
    public String thumb;
    public String id;
    public String date;
    /**
     * Both id and _id exist, and Gson fills each from its own key.
     */
    public String _id;
    public int read;
    public int likes;
    public int favorites;
    public boolean liked;
    public boolean favorited;
    public boolean answered;
    public String desc;
    public String avatar;
    public String type;
    public VideoBean video;
    public List<QuestionsBean> questions;
    public String survey;

    public static class VideoBean {
        public String type;
        public String url;
        public String duration;
        public String thumb;
        public String title;
    }

    public static class QuestionsBean implements Parcelable {

        public List<AnsQuestion> ansQuestions;
        public String title;
        public boolean multi;
        public List<Integer> answer;
        public List<String> options;

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            // The multi flag travels as a byte: 1 for true, 0 for false.
            parcel.writeByte(multi ? (byte) 1 : (byte) 0);
            // writeList tags each element with its type, so readList can rebuild them as Integers.
            parcel.writeList(answer);
            parcel.writeStringList(options);
        }

        public QuestionsBean() {
        }

        protected QuestionsBean(Parcel in) {
            title = in.readString();
            multi = in.readByte() != 0;
            // readList appends into an existing list, so one must be created first; without it the
            // read throws a NullPointerException.
            answer = new ArrayList<>();
            in.readList(answer,Integer.class.getClassLoader());
            // Builds a fresh list from what writeStringList wrote.
            options = in.createStringArrayList();
        }

        public static final Creator<QuestionsBean> CREATOR = new Creator<QuestionsBean>() {
            @Override
            public QuestionsBean createFromParcel(Parcel source) {
                return new QuestionsBean(source);
            }

            @Override
            public QuestionsBean[] newArray(int size) {
                return new QuestionsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One option's text with an int state that starts at 0 and is set by the code using it.
         */
        public static class AnsQuestion {
            public AnsQuestion(String options) {
                this.options = options;
            }

            public String options;
            public int state;
        }

    }
}
