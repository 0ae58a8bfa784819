/*
 * Carries an agreement-prescription card as a chat message for the IM kit, tagged RC:PARTIES. The
 * card holds a name, drug count, usage, card id and an int source. To send, encode turns these
 * five fields into UTF-8 JSON. On receipt, the byte[] constructor parses that JSON back into the
 * same fields. A separate Parcel path writes and reads the five fields in a fixed order, so the
 * object can move between Android components.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordator.base.os.OsConstants;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Type;

/**
 * 发送协定处方卡片
 * */
@MessageTag(value = "RC:PARTIES", flag = 3)
public class TCMAgreementPrescriptionMessage extends MessageContent {
    private String name;	//协定处方名称
    private String drugCount;	//中药品种
    private String usage;   //用药天数
    private String agreementRpId;   //协定处方卡片id
    /**
     * Int carried with the card; it stays 0 when the incoming JSON lacks it.
     */
    private int source;

    public TCMAgreementPrescriptionMessage(String name, String drugCount, String usage, String agreementRpId, int source) {
        this.name = name;
        this.drugCount = drugCount;
        this.usage = usage;
        this.agreementRpId = agreementRpId;
        this.source = source;
    }

    /**
     * Decode path for received messages: the bytes are read as UTF-8 JSON, Gson fills a temporary
     * instance, and its fields are copied into this one. Keys are the Java field names, so
     * {"name":"A","source":1} sets name and source and leaves the other three null.
     */
    public TCMAgreementPrescriptionMessage(byte[] data) {
        super(data);

        String jsonStr = new String(data, OsConstants.UTF_8);
        Gson gson = new Gson();
        Type type = new TypeToken<TCMAgreementPrescriptionMessage>(){}.getType();
        TCMAgreementPrescriptionMessage message = gson.fromJson(jsonStr, type);
        // Gson can return null here; the fields then keep their defaults (null strings, source 0)
        // and no exception is thrown.
        if (message == null) {
            return;
        }
        this.name = message.name;
        this.drugCount = message.drugCount;
        this.usage = message.usage;
        this.agreementRpId = message.agreementRpId;
        this.source = message.source;
    }

    @Override
    public byte[] encode() {
        // Serializes a fresh instance built from the five fields; by default Gson omits null
        // fields, and the decode constructor reads them back as null.
        TCMAgreementPrescriptionMessage message = new TCMAgreementPrescriptionMessage(name, drugCount, usage, agreementRpId, source);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(message);
        return jsonStr.getBytes(OsConstants.UTF_8);
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, then the int. Changing one
     * order without the other shifts values into the wrong fields.
     */
    protected TCMAgreementPrescriptionMessage(Parcel in) {
        name = in.readString();
        drugCount = in.readString();
        usage = in.readString();
        agreementRpId = in.readString();
        source = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(drugCount);
        dest.writeString(usage);
        dest.writeString(agreementRpId);
        dest.writeInt(source);
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TCMAgreementPrescriptionMessage> CREATOR = new Parcelable.Creator<TCMAgreementPrescriptionMessage>() {
        @Override
        public TCMAgreementPrescriptionMessage createFromParcel(Parcel in) {
            return new TCMAgreementPrescriptionMessage(in);
        }

        @Override
        public TCMAgreementPrescriptionMessage[] newArray(int size) {
            return new TCMAgreementPrescriptionMessage[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDrugCount() {
        return drugCount;
    }

    public void setDrugCount(String drugCount) {
        this.drugCount = drugCount;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getAgreementRpId() {
        return agreementRpId;
    }

    public void setAgreementRpId(String agreementRpId) {
        this.agreementRpId = agreementRpId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
