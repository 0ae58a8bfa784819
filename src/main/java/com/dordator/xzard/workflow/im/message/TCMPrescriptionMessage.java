/*
 * Carries a prescription card as a chat message for the IM kit, tagged RC:TCMRP. The card holds
 * the prescription id, order id, patient name, sex and age, diagnosis, drug type code and display
 * name, and an int value. encode writes these fields as UTF-8 JSON, and the byte[] constructor
 * parses the same JSON back on receipt. A Parcel path writes and reads them in one fixed order.
 * TCMPrescriptionMessageItemProvider reads the patient, diagnosis and drug type name fields to
 * draw the card, and uses rspId to open the detail screen.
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

@MessageTag(value = "RC:TCMRP", flag = 3)
public class TCMPrescriptionMessage extends MessageContent {

    private String rspId;
    private String name;
    private String sex;
    private String age;
    private String diagnosis;
    private String drugType;
    private String drugTypeName;
    /**
     * Int carried with the card; it stays 0 when the JSON lacks it.
     */
    private int value;
    private String orderId;

    /**
     * The parameter order (rspId, orderId, name, ...) differs from the field order, so callers
     * must pass orderId second; encode builds its copy with this same order.
     */
    public TCMPrescriptionMessage(String rspId, String orderId, String name, String sex, String age, String diagnosis, String drugType, String drugTypeName, int value) {
        this.rspId = rspId;
        this.orderId = orderId;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.diagnosis = diagnosis;
        this.drugType = drugType;
        this.drugTypeName = drugTypeName;
        this.value = value;
    }

    /**
     * Decode path for received messages. Keys are the Java field names, so
     * {"rspId":"r1","value":2} sets only rspId and value; every other string stays null.
     */
    public TCMPrescriptionMessage(byte[] data) {
        super(data);

        String jsonStr = new String(data, OsConstants.UTF_8);
        Gson gson = new Gson();
        Type type = new TypeToken<TCMPrescriptionMessage>(){}.getType();
        TCMPrescriptionMessage message = gson.fromJson(jsonStr, type);
        // Gson can return null here; the fields then keep their defaults (null strings, value 0)
        // instead of throwing.
        if (message == null) {
            return;
        }
        this.rspId = message.rspId;
        this.name = message.name;
        this.sex = message.sex;
        this.age = message.age;
        this.diagnosis = message.diagnosis;
        this.drugType = message.drugType;
        this.drugTypeName = message.drugTypeName;
        this.value = message.value;
        this.orderId = message.orderId;
    }

    @Override
    public byte[] encode() {
        // Serializes a fresh instance built from the nine fields; by default Gson leaves null
        // fields out, and decode reads them back as null.
        TCMPrescriptionMessage message = new TCMPrescriptionMessage(rspId, orderId, name, sex, age, diagnosis, drugType, drugTypeName, value);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(message);
        return jsonStr.getBytes(OsConstants.UTF_8);
    }

    /**
     * Read order must match writeToParcel exactly: seven strings, then value as an int, then
     * orderId last. Adding a field means adding it at the same position in both methods.
     */
    protected TCMPrescriptionMessage(Parcel in) {
        rspId = in.readString();
        name = in.readString();
        sex = in.readString();
        age = in.readString();
        diagnosis = in.readString();
        drugType = in.readString();
        drugTypeName = in.readString();
        value = in.readInt();
        orderId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rspId);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(diagnosis);
        dest.writeString(drugType);
        dest.writeString(drugTypeName);
        dest.writeInt(value);
        dest.writeString(orderId);
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TCMPrescriptionMessage> CREATOR = new Parcelable.Creator<TCMPrescriptionMessage>() {
        @Override
        public TCMPrescriptionMessage createFromParcel(Parcel in) {
            return new TCMPrescriptionMessage(in);
        }

        @Override
        public TCMPrescriptionMessage[] newArray(int size) {
            return new TCMPrescriptionMessage[size];
        }
    };

    /**
     * getRpId/setRpId and getRspId/setRspId read and write the same rspId field. The item provider
     * uses getRpId to decide whether the detail screen can open.
     */
    public String getRpId() {
        return rspId;
    }

    public void setRpId(String rpId) {
        this.rspId = rpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDrugType() {
        return drugType;
    }

    public void setDrugType(String drugType) {
        this.drugType = drugType;
    }

    public String getRspId() {
        return rspId;
    }

    public void setRspId(String rspId) {
        this.rspId = rspId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDrugTypeName() {
        return drugTypeName;
    }

    public void setDrugTypeName(String drugTypeName) {
        this.drugTypeName = drugTypeName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
