/*
 * Defines the Rong IM content type tagged "RC:PINJI", which carries a text and a URL. It is built
 * in one of three ways: from the two values, from JSON bytes received as the message body, or from
 * a Parcel. encode turns the two fields into UTF-8 JSON with Gson. Decoding reads that JSON
 * through PinJiBean, so a round trip holds only while that class maps the same keys. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.dordator.base.os.OsConstants;
import com.dordator.xzard.data.models.PinJiBean;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 品级基因消息
 */
@MessageTag(value = "RC:PINJI", flag = 3)
public class PinjiMessage extends MessageContent {
    /**
     * Parcelable needs this static creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PinjiMessage> CREATOR = new Parcelable.Creator<PinjiMessage>() {
        @Override
        public PinjiMessage createFromParcel(Parcel in) {
            return new PinjiMessage(in);
        }

        @Override
        public PinjiMessage[] newArray(int size) {
            return new PinjiMessage[size];
        }
    };

    private String messageContent; // 消息内容
    private String messageUrl; // 连接地址

    public PinjiMessage(String messageContent, String messageUrl) {
        this.messageContent = messageContent;
        this.messageUrl = messageUrl;
    }

    public PinjiMessage(byte[] data) {
        //将data转换成json对象
        String jsonStr = new String(data, OsConstants.UTF_8);
        // Malformed JSON throws a Gson exception out of this constructor.
        PinJiBean pinJiBean = new Gson().fromJson(jsonStr, PinJiBean.class);
        // When Gson returns null, both fields stay null.
        if (pinJiBean != null) {
            messageContent = pinJiBean.getMessageContent();
            messageUrl = pinJiBean.getMessageUrl();
        }
    }

    /**
     * Reads in the same order writeToParcel writes: content first, then URL.
     */
    protected PinjiMessage(Parcel in) {
        //从Parcel容器中读取数据，赋值给message字段的过程
        messageContent = in.readString();
        messageUrl = in.readString();
    }


    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    /**
     * 将类的数据写入外部提供的Parcel中
     * 打包需要传递的数据到Parcel容器保存，以便从Parcel容器获取数据
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 外界调用其writeToParcel()方法时，将类的变量写入进行外部提供的Parcel中
        dest.writeString(messageContent);
        dest.writeString(messageUrl);
    }

    /**
     * 消息编码，将对象转换成byte数组
     */
    @Override
    public byte[] encode() {
        // A fresh copy holding only the two current field values is what Gson serializes, so the
        // JSON keys are messageContent and messageUrl.
        PinjiMessage pinjiMessage = new PinjiMessage(messageContent, messageUrl);
        // 将JSON类数据转换成字符串
        return new Gson().toJson(pinjiMessage).getBytes(OsConstants.UTF_8);
    }


    @Override
    public int describeContents() {
        // No file descriptors are written to the Parcel, so no flags are needed.
        return 0;
    }

}
