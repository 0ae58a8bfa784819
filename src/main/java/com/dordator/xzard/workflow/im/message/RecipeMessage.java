/*
 * Carries a prescription message through the messaging kit in two forms: JSON bytes for the wire
 * and a Parcel for passing between components. encode serialises, with Gson, a fresh copy built by
 * the seven-argument constructor. The byte[] constructor parses JSON into a temporary instance and
 * copies each field from it. The Parcel constructor and writeToParcel must keep one field order,
 * and CREATOR links the parcel path to the private constructor.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.dordator.base.os.OsConstants;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Flag 3 combines MessageTag's persisted (1) and counted (2) bits. The "RC:RP" value names this
 * type on the wire, so the sending and receiving sides must agree on it.
 */
@MessageTag(value = "RC:RP", flag = 3)
public final class RecipeMessage extends MessageContent {

    private static final String TAG = "RecipeMessage";

    public static final Parcelable.Creator<RecipeMessage> CREATOR = new Parcelable.Creator<RecipeMessage>() {
        @Override
        public RecipeMessage createFromParcel(Parcel in) {
            return new RecipeMessage(in);
        }

        @Override
        public RecipeMessage[] newArray(int size) {
            return new RecipeMessage[size];
        }
    };

    private String wrId;
    private String check;

    private String name;
    private String sex;
    private int age;
    private List<Diagnose> diagnoses;

    private List<Product> products;

    private String from;

    /**
     * Reads fields in exactly the order writeToParcel writes them: wrId, check, name, sex, age,
     * diagnoses, products, from. Reordering either side shifts every later field.
     */
    private RecipeMessage(Parcel in) {
        setWrId(ParcelUtils.readFromParcel(in));
        setCheck(ParcelUtils.readFromParcel(in));

        setName(ParcelUtils.readFromParcel(in));
        setSex(ParcelUtils.readFromParcel(in));
        // age is written as a boxed Integer and read back here as an int.
        setAge(ParcelUtils.readIntFromParcel(in));
        // Typed lists are rebuilt with the element types' CREATORs, matching writeTypedList on the
        // writing side.
        diagnoses = in
                .createTypedArrayList(Diagnose.CREATOR);

        products = in.createTypedArrayList(Product.CREATOR);
        setFrom(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, wrId);
        ParcelUtils.writeToParcel(dest, check);

        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, sex);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(age));
        dest.writeTypedList(diagnoses);
        dest.writeTypedList(products);

        ParcelUtils.writeToParcel(dest, from);
    }

    /**
     * Decodes the UTF-8 JSON payload. If Gson yields no object, every field keeps its default:
     * null strings and lists, and age 0.
     */
    public RecipeMessage(byte[] data) {
        String jsonStr = new String(data, OsConstants.UTF_8);

        RecipeMessage message = new Gson().fromJson(jsonStr,RecipeMessage.class);
        if (message == null) {
            return;
        }

        this.setWrId(message.getWrId());
        this.setCheck(message.getCheck());
        this.setName(message.getName());
        this.setSex(message.getSex());
        this.setAge(message.getAge());
        this.setDiagnoses(message.getDiagnoses());
        this.setProducts(message.getProducts());
        this.setFrom(message.getFrom());
    }

    @Override
    public byte[] encode() {
        // Serialises a copy made through the public constructor, which sets from to "check". The
        // encoded JSON therefore always carries that value, whatever this instance's from holds.
        RecipeMessage message = new RecipeMessage(wrId,check,diagnoses,products,name,sex,age);
        return new Gson().toJson(message).getBytes(StandardCharsets.UTF_8);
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<Diagnose> getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(List<Diagnose> diagnoses) {
        this.diagnoses = diagnoses;
    }

    public String getWrId() {
        return wrId;
    }

    public void setWrId(String wrId) {
        this.wrId = wrId;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * from is fixed here instead of being taken as an argument, so every instance built through
     * this constructor reports "check".
     */
    public RecipeMessage(String wrId, String check, List<Diagnose> diagnoses, List<Product> products,String name, String sex, int age) {
        this.wrId = wrId;
        this.check = check;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.diagnoses = diagnoses;
        this.products = products;
        this.from =  "check";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
