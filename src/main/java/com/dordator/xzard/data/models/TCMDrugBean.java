/*
 * Holds one herb line of a prescription being written: names, per-gram price, grams, ids, edit
 * flags, dosage limit and conversion values. Gson fills it from JSON and also accepts "name" for
 * herbsName and "tcmPrice" for herbsPrice, and Parcelable carries it between Android components.
 * Several getters repair raw values on read: a negative price or gram count reads as 0, a
 * non-positive default weight as 1.0, and missing conversion text as "1" or "0". isOutUsage builds
 * on those getters to compare the converted amount against highestDosage.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * 添加中药 参数信息
 */

public class TCMDrugBean implements Parcelable{

    // 开方界面 中药名称
    @SerializedName(value = "herbsName",alternate = "name")
    private String herbsName;
    // 开方界面 中药规格
    private String tcmSpecifications;
    // 开方界面 中药单克价格
    @SerializedName(value = "herbsPrice",alternate = "tcmPrice")
    private double herbsPrice;
    private String tcmName;
    // 中药id tcmId
    private String tcmId;
    // 开方界面 配方颗粒克数
    private double herbsGrams;
    // 处方中 tcu 表主键Id
    private String tcurId;
    // 开方界面 中药添加编辑标签
    private boolean isEdited;
    // 中草药名称 是否编辑 默认为 false
    private boolean isNameEdited;
    // 开方界面 处方id
    private String prescriptionId;
    // 开方界面 草药 符号类型
    private int symbol;

    private String decoctionId;
    // 中药 添加状态
    private String tcmStatus;

    // 煎法
    private String decoctionMethod;
    // 签名状态
    private int signatureStatus;

    // 最大用量
    private double highestDosage;
    private int upToStandard;


    // 适应其他 中药重量 和 换算比例
    // 默认克重 默认 1.0
    private double defaultGramWeight;
    // 转化比例
    private String conversionFactor;
    // 转化后的结果
    private String conversionGrams;

    /**
     * Leaves every field at its Java default (null, 0, false), which the clamping getters below
     * turn into 0, 1.0, "1" or "0".
     */
    public TCMDrugBean() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two lines, or adding a
     * field on one side only, shifts every later read onto the wrong bytes. Each boolean comes
     * back from a single byte, and any nonzero byte means true. Raw values are restored, so a
     * negative herbsGrams survives the round trip even though its getter hides it.
     */
    protected TCMDrugBean(Parcel in) {
        tcurId = in.readString();
        herbsGrams = in.readDouble();
        prescriptionId = in.readString();
        isEdited = in.readByte() != 0;
        isNameEdited = in.readByte() != 0;
        decoctionId = in.readString();
        tcmStatus = in.readString();
        symbol = in.readInt();
        herbsPrice = in.readDouble();
        tcmId = in.readString();
        herbsName = in.readString();
        tcmSpecifications = in.readString();
        tcmName = in.readString();
        signatureStatus = in.readInt();
        decoctionMethod = in.readString();
        highestDosage = in.readDouble();
        upToStandard = in.readInt();
        defaultGramWeight = in.readDouble();
        conversionFactor = in.readString();
        conversionGrams = in.readString();
    }

    /**
     * Android finds this static field by its name to rebuild beans, including whole lists read
     * through createTypedArrayList.
     */
    public static final Creator<TCMDrugBean> CREATOR = new Creator<TCMDrugBean>() {
        @Override
        public TCMDrugBean createFromParcel(Parcel in) {
            return new TCMDrugBean(in);
        }

        @Override
        public TCMDrugBean[] newArray(int size) {
            return new TCMDrugBean[size];
        }
    };

    public String getTcurId() {
        return tcurId;
    }

    public void setTcurId(String tcurId) {
        this.tcurId = tcurId;
    }

    public String getTcmId() {
        return tcmId;
    }

    public void setTcmId(String tcmId) {
        this.tcmId = tcmId;
    }

    /**
     * Clamps only on read: a stored -2.5 returns 0 here, while the field keeps -2.5 and is still
     * written to the parcel.
     */
    public double getHerbsGrams() {
        if (herbsGrams < 0 )
            return 0;
        return herbsGrams;
    }

    public void setHerbsGrams(double herbsGrams) {
        this.herbsGrams = herbsGrams;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean isNameEdited() {
        return isNameEdited;
    }

    public void setNameEdited(boolean nameEdited) {
        isNameEdited = nameEdited;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getDecoctionId() {
        return decoctionId;
    }

    public void setDecoctionId(String decoctionId) {
        this.decoctionId = decoctionId;
    }

    public String getTcmStatus() {
        return tcmStatus;
    }

    public void setTcmStatus(String tcmStatus) {
        this.tcmStatus = tcmStatus;
    }

    public int getSymbol() {
        return symbol;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    public String getTcmSpecifications() {
        return tcmSpecifications;
    }

    public void setTcmSpecifications(String tcmSpecifications) {
        this.tcmSpecifications = tcmSpecifications;
    }

    public String getTcmName() {
        return tcmName;
    }

    public void setTcmName(String tcmName) {
        this.tcmName = tcmName;
    }

    /**
     * Same read-side clamp as getHerbsGrams: a price of -1.0 reads as 0.
     */
    public double getHerbsPrice() {
        if (herbsPrice < 0)
            return 0;
        return herbsPrice;
    }

    public void setHerbsPrice(double herbsPrice) {
        this.herbsPrice = herbsPrice;
    }

    public String getHerbsName() {
        return herbsName;
    }

    public void setHerbsName(String herbsName) {
        this.herbsName = herbsName;
    }

    public String getDecoctionMethod() {
        return decoctionMethod;
    }

    public void setDecoctionMethod(String decoctionMethod) {
        this.decoctionMethod = decoctionMethod;
    }

    public int getSignatureStatus() {
        return signatureStatus;
    }

    public void setSignatureStatus(int signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public double getHighestDosage() {
        return highestDosage;
    }

    public void setHighestDosage(double highestDosage) {
        this.highestDosage = highestDosage;
    }

    public int getUpToStandard() {
        return upToStandard;
    }

    public void setUpToStandard(int upToStandard) {
        this.upToStandard = upToStandard;
    }

    public String getConversionFactor() {

        // Empty text, null and the literal text "null" all fall back to "1".
        if (TextUtils.isEmpty(conversionFactor) || "null".equals(conversionFactor) ){
            return "1";
        }else if (Double.parseDouble(conversionFactor) <=0) {
            return "1";
        }

        return conversionFactor;
    }

    public void setConversionFactor(String conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    // 判断是否大于最大药量，无法计算时视为超量
    public boolean isOutUsage(){
        boolean isOutUsage;
        try {
            // getConversionGrams never returns null or empty. A missing value becomes "0", and the
            // product of 0 counts as over only when highestDosage is negative. Non-numeric text
            // makes this constructor throw.
            BigDecimal b1 = new BigDecimal(getConversionGrams());
            // Double.toString gives the short decimal text, so 2.0 becomes "2.0", not the binary
            // expansion kept by new BigDecimal(double). Example: "12.5" times 2.0 is 25.0, which
            // is over a limit of 20 and also over an unset limit of 0.
            BigDecimal b2 = new BigDecimal(Double.toString(getDefaultGramWeight()));
            // 中药换算后的克数 * 默认克重 是否大于 最大药量
            isOutUsage = b1.multiply(b2).doubleValue() > getHighestDosage();
        }catch (Exception e){
            // Also catches the NumberFormatException from unparsable text such as "abc".
            isOutUsage= true;
        }
        return isOutUsage;
    }

    /**
     * An unset (0) or negative weight reads as 1.0, so isOutUsage multiplies by 1 instead of
     * zeroing the product.
     */
    public double getDefaultGramWeight() {
        return (defaultGramWeight <=0 )? 1.0d:defaultGramWeight;
    }

    public void setDefaultGramWeight(double defaultGramWeight) {
        this.defaultGramWeight = defaultGramWeight;
    }

    /**
     * Missing text, or the literal "null", reads as "0"; any other text, numeric or not, is
     * returned as stored.
     */
    public String getConversionGrams() {
        if (TextUtils.isEmpty(conversionGrams) || "null".equals(conversionGrams))
            return "0";
        return conversionGrams;
    }

    public void setConversionGrams(String conversionGrams) {
        this.conversionGrams = conversionGrams;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes raw fields rather than getter results, so defaulted values stay unset after
     * unparcelling and the getters apply the same fallbacks again.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tcurId);
        parcel.writeDouble(herbsGrams);
        parcel.writeString(prescriptionId);
        parcel.writeByte((byte) (isEdited ? 1 : 0));
        parcel.writeByte((byte) (isNameEdited ? 1 : 0));
        parcel.writeString(decoctionId);
        parcel.writeString(tcmStatus);
        parcel.writeInt(symbol);
        parcel.writeDouble(herbsPrice);
        parcel.writeString(tcmId);
        parcel.writeString(herbsName);
        parcel.writeString(tcmSpecifications);
        parcel.writeString(tcmName);
        parcel.writeInt(signatureStatus);
        parcel.writeString(decoctionMethod);
        parcel.writeDouble(highestDosage);
        parcel.writeInt(upToStandard);
        parcel.writeDouble(defaultGramWeight);
        parcel.writeString(conversionFactor);
        parcel.writeString(conversionGrams);
    }
}
