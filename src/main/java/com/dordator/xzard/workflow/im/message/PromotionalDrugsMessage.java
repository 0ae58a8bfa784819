/*
 * Defines the Rong IM content type tagged "RC:PPIN", which carries a consumer name and a list of
 * PromotionBean entries. JSON bytes are decoded by parsing them into a temporary instance of this
 * class and copying its two fields. encode serializes a copy of the current fields the same way.
 * The Parcel form writes the name and then the typed list, and the Parcel constructor reads them
 * back in that order.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordator.base.os.OsConstants;
import com.dordator.xzard.data.models.PromotionBean;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Type;
import java.util.List;

@MessageTag(value = "RC:PPIN", flag = 3)
public class PromotionalDrugsMessage extends MessageContent {
    public String consumerName;
    /**
     * May be null after decoding when the JSON has no promotions key; the item provider treats
     * null the same as an empty list.
     */
    public List<PromotionBean> promotions;

    public PromotionalDrugsMessage(String consumerName, List<PromotionBean> promotions) {
        this.consumerName = consumerName;
        this.promotions = promotions;
    }

    public PromotionalDrugsMessage(byte[] data) {
        //将data转换成json对象
        String jsonStr = new String(data, OsConstants.UTF_8);
        // The TypeToken lets Gson fill the generic List<PromotionBean> field while it decodes into
        // a throwaway instance of this same class.
        Type type = new TypeToken<PromotionalDrugsMessage>() {
        }.getType();
        PromotionalDrugsMessage message = new Gson().fromJson(jsonStr, type);
        // When the parse yields null, both fields stay null.
        if (message != null) {
            consumerName = message.consumerName;
            promotions = message.promotions;
        }
    }

    @Override
    public byte[] encode() {
        PromotionalDrugsMessage message = new PromotionalDrugsMessage(consumerName, promotions);
        // 将JSON类数据转换成字符串
        return new Gson().toJson(message).getBytes(OsConstants.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(consumerName);
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // survives a Parcel round trip.
        parcel.writeTypedList(promotions);
    }

    protected PromotionalDrugsMessage(Parcel in) {
        //从Parcel容器中读取数据，赋值给字段的过程
        consumerName = in.readString();
        // Each list element is rebuilt through PromotionBean.CREATOR, so PromotionBean has to stay
        // Parcelable.
        promotions = in.createTypedArrayList(PromotionBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PromotionalDrugsMessage> CREATOR = new Parcelable.Creator<PromotionalDrugsMessage>() {
        @Override
        public PromotionalDrugsMessage createFromParcel(Parcel in) {
            return new PromotionalDrugsMessage(in);
        }

        @Override
        public PromotionalDrugsMessage[] newArray(int size) {
            return new PromotionalDrugsMessage[size];
        }
    };
}
