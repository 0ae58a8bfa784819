/*
 * Defines the Rong IM content type tagged "RC:RPIN", which carries wrId, oldRp, lists of Diagnose
 * and Product, and a name, sex and age. The byte-array constructor parses UTF-8 JSON with Gson
 * into a temporary instance and copies all seven fields. encode serializes a copy of the current
 * fields the same way. writeToParcel and the Parcel constructor use one fixed field order: two
 * strings, two typed lists, two strings, then an int.
 */
package com.dordator.xzard.workflow.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordator.base.os.OsConstants;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 收方消息
 */
@MessageTag(value = "RC:RPIN", flag = 3)
public class ReceiveRecipeMessage extends MessageContent {
    /**
     * Parcelable needs this static creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ReceiveRecipeMessage> CREATOR = new Parcelable.Creator<ReceiveRecipeMessage>() {
        @Override
        public ReceiveRecipeMessage createFromParcel(Parcel in) {
            return new ReceiveRecipeMessage(in);
        }

        @Override
        public ReceiveRecipeMessage[] newArray(int size) {
            return new ReceiveRecipeMessage[size];
        }
    };
    public String wrId;
    public String oldRp;
    public List<Diagnose> diagnoses;
    public List<Product> products;
    /**
     * Unlike the public fields above, name, sex and age are reached only through their getters and
     * setters.
     */
    private String name;
    private String sex;
    /**
     * A primitive, so it reads as 0 when the JSON omits it or the parse yields nothing.
     */
    private int age;

    public ReceiveRecipeMessage(String wrId, String oldRp, List<Diagnose> diagnoses, List<Product> products, String name, String sex, int age) {
        this.wrId = wrId;
        this.oldRp = oldRp;
        this.diagnoses = diagnoses;
        this.products = products;
        this.name = name;
        this.sex = sex;
        this.age = age;
    }

    /**
     * Malformed JSON throws a Gson exception out of this constructor.
     */
    public ReceiveRecipeMessage(byte[] date) {
        //将data转换成json对象
        String jsonStr = new String(date, OsConstants.UTF_8);
        Type type = new TypeToken<ReceiveRecipeMessage>() {
        }.getType();
        ReceiveRecipeMessage message = new Gson().fromJson(jsonStr, type);
        // A null parse result leaves every reference field null and age at 0.
        if (message == null) {
            return;
        }
        wrId = message.wrId;
        oldRp = message.oldRp;
        diagnoses = message.diagnoses;
        products = message.products;
        name = message.name;
        sex = message.sex;
        age = message.age;
    }

    @Override
    public byte[] encode() {
        // Serializing a copy built from the current values fixes the JSON keys to these seven
        // field names, and those are the keys the byte-array constructor parses.
        ReceiveRecipeMessage message = new ReceiveRecipeMessage(wrId, oldRp, diagnoses, products, name, sex, age);
        return new Gson().toJson(message).getBytes(OsConstants.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(wrId);
        parcel.writeString(oldRp);
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // survives a Parcel round trip.
        parcel.writeTypedList(diagnoses);
        parcel.writeTypedList(products);
        parcel.writeString(name);
        parcel.writeString(sex);
        parcel.writeInt(age);
    }

    /**
     * Must read in exactly the order writeToParcel writes; a field added to one of them without
     * the other shifts every later value.
     */
    protected ReceiveRecipeMessage(Parcel in) {
        //从Parcel容器中读取数据，赋值给字段的过程
        wrId = in.readString();
        oldRp = in.readString();
        // Each list element is rebuilt through its own CREATOR, so Diagnose and Product have to
        // stay Parcelable.
        diagnoses = in.createTypedArrayList(Diagnose.CREATOR);
        products = in.createTypedArrayList(Product.CREATOR);
        name = in.readString();
        sex = in.readString();
        age = in.readInt();
    }

    public String getWrId() {
        return wrId;
    }

    public void setWrId(String wrId) {
        this.wrId = wrId;
    }

    public String getOldRp() {
        return oldRp;
    }

    public void setOldRp(String oldRp) {
        this.oldRp = oldRp;
    }

    public List<Diagnose> getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(List<Diagnose> diagnoses) {
        this.diagnoses = diagnoses;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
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

    @Override
    public int describeContents() {
        return 0;
    }
}
