/*
 * Holds the text of one answer option. As a Parcelable it writes and reads that single string, so
 * it can travel inside a parcelled question.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of an inquiry-form question. Parcelable because FormQuestionModel writes its options.
 */
public class QuestionOption implements Parcelable {

    private String content;

    /**
     * Leaves content null until setContent is called.
     */
    public QuestionOption() {
    }

    /**
     * Reads back the one string that writeToParcel wrote; a null content comes back as null.
     */
    protected QuestionOption(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this public static CREATOR field to rebuild options, one at a time or as an
     * array, when a parcelled question's options are read.
     */
    public static final Creator<QuestionOption> CREATOR = new Creator<QuestionOption>() {
        @Override
        public QuestionOption createFromParcel(Parcel in) {
            return new QuestionOption(in);
        }

        @Override
        public QuestionOption[] newArray(int size) {
            return new QuestionOption[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
