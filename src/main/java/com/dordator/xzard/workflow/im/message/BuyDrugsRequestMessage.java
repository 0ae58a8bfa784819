/*
 * Carries a drug purchase request as custom IM message content: a consumer name, a list of drug
 * products and an rp string. encode turns these fields into UTF-8 JSON with Gson. The byte[]
 * constructor reads such a payload back through DrugBean's getters, and leaves every field null
 * when Gson yields no object. writeToParcel and the Parcel constructor, reached through CREATOR,
 * move the same three fields across Android parcels, so both must keep the same order.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.dordator.base.os.OsConstants;
import com.dordator.xzard.data.models.DrugBean;
import com.dordator.xzard.data.models.DrugProductBean;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.List;

@MessageTag(value = "RC:PAIN", flag = 3)
public class BuyDrugsRequestMessage extends MessageContent {

    private static final String TAG = "BuyDrugsRequestMessage";
    public String consumerName;
    public List<DrugProductBean> productBeanList;
    public String rp;

    public BuyDrugsRequestMessage(String consumerName, List<DrugProductBean> productBeanList, String rp) {
        this.consumerName = consumerName;
        this.productBeanList = productBeanList;
        this.rp = rp;
    }

    public BuyDrugsRequestMessage(byte[] data) {
        String jsonStr = new String(data, OsConstants.UTF_8);
        Gson gson = new Gson();
        // An empty payload makes Gson return null, and the check below then leaves all three
        // fields unset rather than failing.
        DrugBean drugBean = gson.fromJson(jsonStr, DrugBean.class);
        if (drugBean != null) {
            this.consumerName = drugBean.getConsumerName();
            this.productBeanList = drugBean.getDrugProductBeanList();
            this.rp = drugBean.getRp();
        }
    }

    @Override
    public byte[] encode() {
        // Serializes a new instance built from the current three fields, so the JSON holds exactly
        // the name, list and rp.
        BuyDrugsRequestMessage drugBean = new BuyDrugsRequestMessage(consumerName, productBeanList, rp);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(drugBean);
        return jsonStr.getBytes(OsConstants.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here must match the Parcel constructor exactly (name, list, then rp);
        // swapping any two would read the wrong values back.
        parcel.writeString(this.consumerName);
        parcel.writeTypedList(this.productBeanList);
        parcel.writeString(this.rp);
    }

    protected BuyDrugsRequestMessage(Parcel parcel) {
        this.consumerName = parcel.readString();
        this.productBeanList = parcel.createTypedArrayList(DrugProductBean.CREATOR);
        this.rp = parcel.readString();
    }

    public static final Parcelable.Creator<BuyDrugsRequestMessage> CREATOR = new Parcelable.Creator<BuyDrugsRequestMessage>() {
        @Override
        public BuyDrugsRequestMessage createFromParcel(Parcel parcel) {
            return new BuyDrugsRequestMessage(parcel);
        }

        @Override
        public BuyDrugsRequestMessage[] newArray(int i) {
            return new BuyDrugsRequestMessage[i];
        }
    };
}
