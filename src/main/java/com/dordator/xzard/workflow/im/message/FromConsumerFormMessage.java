/*
 * Custom IM message content tagged "CM:CNFM" carrying a consumer's name, sex, age, inquiry id and
 * answer time. encode writes the fields as JSON through Gson and the byte[] constructor copies
 * them back, while writeToParcel and the Parcel constructor move them through an Android Parcel in
 * a fixed order. Any added field must go into the JSON copy steps and the parcel order alike.
 * FromConsumerFormMessageProvider reads name, sex, age and answer time for display and
 * consumerInquiryId to open the form detail screen.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordator.base.os.OsConstants;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(flag = 3, value = "CM:CNFM")
public class FromConsumerFormMessage extends MessageContent {
    //问诊单
    private String name;
    /**
     * The provider shows 1 with one label and every other value, including the default 0, with the
     * other.
     */
    private int sex;
    private int age;
    private String consumerInquiryId;
    /**
     * Kept as a string and shown as-is, with no parsing or formatting.
     */
    private String answerTime;



    public FromConsumerFormMessage(String name,int sex,int age ,String consumerInquiryId,String answerTime) {
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.consumerInquiryId = consumerInquiryId;
        this.answerTime = answerTime;
    }

    /**
     * Gson decodes into a scratch instance whose fields are copied here; a payload parsing to
     * null, or one missing keys, leaves the strings null and sex and age at 0.
     */
    public FromConsumerFormMessage(byte[] data) {
        super(data);
        String jsonStr = new String(data, OsConstants.UTF_8);
        Gson gson = new Gson();
        FromConsumerFormMessage m = gson.fromJson(jsonStr, new TypeToken<FromConsumerFormMessage>() {
        }.getType());
        if (m == null) {
            return;
        }

        this.name = m.name;
        this.sex  = m.sex;
        this.age  = m.age;
        this.consumerInquiryId = m.consumerInquiryId;
        this.answerTime = m.answerTime;
    }

    @Override
    public byte[] encode() {
        // A fresh copy built from the five fields is what Gson serializes.
        FromConsumerFormMessage m = new FromConsumerFormMessage(name,sex,age,consumerInquiryId,answerTime);
        Gson gson = new Gson();
        String s = gson.toJson(m);
        return s.getBytes(OsConstants.UTF_8);
    }


    /**
     * The order string, int, int, string, string must match the Parcel constructor exactly; a
     * Parcel carries no field names, so swapping the two writeInt calls would read age into sex.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeString(this.consumerInquiryId);
        dest.writeString(this.answerTime);
    }

    /**
     * Reads back in the same order writeToParcel used.
     */
    protected FromConsumerFormMessage(Parcel in) {
        this.name = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.consumerInquiryId = in.readString();
        this.answerTime = in.readString();
    }

    public static final Parcelable.Creator<FromConsumerFormMessage> CREATOR =
            new Parcelable.Creator<FromConsumerFormMessage>() {
                @Override
                public FromConsumerFormMessage createFromParcel(Parcel source) {
                    return new FromConsumerFormMessage(source);
                }

                @Override
                public FromConsumerFormMessage[] newArray(int size) {
                    return new FromConsumerFormMessage[size];
                }
            };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getConsumerInquiryId() {
        return consumerInquiryId;
    }

    public void setConsumerInquiryId(String consumerInquiryId) {
        this.consumerInquiryId = consumerInquiryId;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
