/*
 * IM message content tagged "RC:MPPIN" that carries a total string, a Product list and an
 * hcpAccountId in public fields. encode writes these as JSON through Gson and the byte[]
 * constructor copies them back; the Parcel pair writes and reads total, then the typed product
 * list through Product.CREATOR, then hcpAccountId. GroupSendPromotionalDrugsItemProvider reads
 * total and the first product from it.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordator.base.os.OsConstants;
import com.dordator.xzard.data.models.Product;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.List;

@MessageTag(flag = 3, value = "RC:MPPIN")
public class GroupSendPromotionalDrugsMessage extends MessageContent {
    public String total;
    public List<Product> products;
    public String hcpAccountId;

    public GroupSendPromotionalDrugsMessage(String total,List<Product> products, String hcpAccountId) {
        this.total = total;
        this.products = products;
        this.hcpAccountId = hcpAccountId;
    }

    /**
     * Gson decodes into a scratch instance, building Product elements from the list field's
     * declared type; a payload that parses to null leaves all three fields null.
     */
    public GroupSendPromotionalDrugsMessage(byte[] data) {
        String jsonStr = new String(data, OsConstants.UTF_8);

        Gson gson = new Gson();
        GroupSendPromotionalDrugsMessage m = gson.fromJson(jsonStr, new TypeToken<GroupSendPromotionalDrugsMessage>() {
        }.getType());
        if (m == null) {
            return;
        }

        this.total = m.total;
        this.products = m.products;
        this.hcpAccountId = m.hcpAccountId;
    }

    @Override
    public byte[] encode() {
        // A fresh copy built from the three fields is what Gson serializes.
        GroupSendPromotionalDrugsMessage m = new GroupSendPromotionalDrugsMessage(total,products, hcpAccountId);
        Gson gson = new Gson();
        String s = gson.toJson(m);
        return s.getBytes(OsConstants.UTF_8);
    }

    public static final Parcelable.Creator<GroupSendPromotionalDrugsMessage> CREATOR = new Parcelable.Creator<GroupSendPromotionalDrugsMessage>() {
        @Override
        public GroupSendPromotionalDrugsMessage createFromParcel(Parcel source) {
            return new GroupSendPromotionalDrugsMessage(source);
        }

        @Override
        public GroupSendPromotionalDrugsMessage[] newArray(int size) {
            return new GroupSendPromotionalDrugsMessage[size];
        }
    };

    protected GroupSendPromotionalDrugsMessage(Parcel in) {
        this.total = in.readString();
        // createTypedArrayList pairs with writeTypedList below and must use Product.CREATOR; a
        // null list written there comes back as null.
        this.products = in.createTypedArrayList(Product.CREATOR);
        this.hcpAccountId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order total, products, hcpAccountId must match the Parcel constructor, since a Parcel
        // carries no field names.
        dest.writeString(total);
        dest.writeTypedList(products);
        dest.writeString(hcpAccountId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
