/*
 * Describes one form question (text, id, an int trg, an option list and an example flag) and can
 * be passed between Android components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: question, questionId, trg, options, then the flag.
 * Any field added to one side must be added at the same position on the other.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FormQuestionModel implements Parcelable {

    private String question;
    private String questionId;
    private int trg;
    private List<QuestionOption> option;
    private boolean isExample;

    public boolean isExample() {
        return isExample;
    }

    public void setExample(boolean example) {
        isExample = example;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getTrg() {
        return trg;
    }

    public void setTrg(int trg) {
        this.trg = trg;
    }

    public List<QuestionOption> getOption() {
        return option;
    }

    public void setOption(List<QuestionOption> option) {
        this.option = option;
    }

    /**
     * Empty constructor for building an instance and then filling it through the setters.
     */
    public FormQuestionModel() {
    }

    protected FormQuestionModel(Parcel in) {
        question = in.readString();
        questionId = in.readString();
        trg = in.readInt();
        // Rebuilds the options through QuestionOption's CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        this.option = in.createTypedArrayList(QuestionOption.CREATOR);
        // The flag arrives as one byte, and any nonzero byte reads back as true.
        this.isExample = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract; Android calls it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<FormQuestionModel> CREATOR = new Creator<FormQuestionModel>() {
        @Override
        public FormQuestionModel createFromParcel(Parcel in) {
            return new FormQuestionModel(in);
        }

        @Override
        public FormQuestionModel[] newArray(int size) {
            return new FormQuestionModel[size];
        }
    };

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(question);
        parcel.writeString(questionId);
        parcel.writeInt(trg);
        parcel.writeTypedList(option);
        // Written as 1 for true and 0 for false, which matches the nonzero test on the read side.
        parcel.writeByte((byte) (isExample ? 1 : 0));
    }
}
