/*
 * Holds one commonly used prescription record with its herb list, exposed through getters and
 * setters that store and return fields unchanged. Identifiers come in three forms: id is a long,
 * most others are strings, and prescriptionId and rpsId are untyped Object values whose runtime
 * type depends on what Gson parsed. Timestamps are kept as text, so callers parse them before any
 * arithmetic.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class TCMCommonPrecription {
    /**
     * createTime : 1567066355000
     * decoctionId : 0cdd9acf7bcd4039962936d69c4470f4
     * decoctionName : 饮片
     * diagnoses :
     * hcpId :
     * id : 598
     * pillSon : 2
     * prescriptionId : null
     * reagentType : 0
     * reagentTypes : 0
     * remark : 1.酒炙：每月2日放生，15日吃全素；
     2.水煎服：餐前30分钟内喝完；
     3.不尚辛辣油，远房事。
     * rpsId : null
     * scheme :
     * tcmCommonlyUsedRpsTcm : [{"companyUnit":"g","createTime":1516361499000,"currentUnit":"g","doseUnit":"","frequentlyDose":"10g","herbCommonName":"补骨脂","herbName":"补骨脂","id":24,"medicineId":20217730,"price":0.1,"unitConverter":1,"updateTime":1516361499000},{"companyUnit":"g","createTime":1516766252000,"currentUnit":"g","doseUnit":"","frequentlyDose":"10g","herbCommonName":"胡芦巴","herbName":"胡芦巴","id":126,"medicineId":20216765,"unitConverter":1,"updateTime":1516766252000},{"companyUnit":"g","createTime":1516766407000,"currentUnit":"g","doseUnit":"","frequentlyDose":"30g","herbCommonName":"三棱","herbName":"三棱","id":146,"medicineId":20233081,"unitConverter":1,"updateTime":1516766407000},{"companyUnit":"g","createTime":1516766438000,"currentUnit":"g","doseUnit":"","frequentlyDose":"30g","herbCommonName":"五爪龙 3","herbName":"五爪龙 3","id":157,"medicineId":20019231,"unitConverter":1,"updateTime":1516766438000}]
     * tcurId : 0cdd9acf7dddd r
     * tcurType : 1
     * updateTime : 1567066355000
     */

    private String createTime;
    private String decoctionId;
    private String decoctionName;
    private String diagnoses;
    private String hcpId;
    private long id;
    /**
     * Text even though the sample holds 2; compare against "2" or parse it first.
     */
    private String pillSon;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON: null stays null, a number
     * becomes a Double, a string becomes a String and an object becomes a map; callers must check
     * before casting.
     */
    private Object prescriptionId;
    /**
     * reagentType and reagentTypes are separate keys and separate fields; setting one leaves the
     * other unchanged.
     */
    private String reagentType;
    private String reagentTypes;
    /**
     * May contain line breaks, as the multi-line sample shows, so display code has to allow for
     * several lines.
     */
    private String remark;
    /**
     * Handled as an Object in the same way as prescriptionId; for instance, a JSON 12 comes back
     * as the Double 12.0, so casting it to Integer or Long would throw.
     */
    private Object rpsId;
    private String scheme;
    private List<TCMDrugBean> tcmCommonlyUsedRpsTcm;
    private String tcurId;
    /**
     * An int, while tcurId is text; a missing tcurType key leaves 0.
     */
    private int tcurType;
    private String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTcurId() {
        return tcurId;
    }

    public void setTcurId(String tcurId) {
        this.tcurId = tcurId;
    }

    /**
     * Returns the raw Object; see the field for the possible runtime types.
     */
    public Object getRpsId() {
        return rpsId;
    }

    public void setRpsId(Object rpsId) {
        this.rpsId = rpsId;
    }

    public String getHcpId() {
        return hcpId;
    }

    public void setHcpId(String hcpId) {
        this.hcpId = hcpId;
    }

    public int getTcurType() {
        return tcurType;
    }

    public void setTcurType(int tcurType) {
        this.tcurType = tcurType;
    }

    public Object getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(Object prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(String diagnoses) {
        this.diagnoses = diagnoses;
    }

    public String getReagentType() {
        return reagentType;
    }

    public void setReagentType(String reagentType) {
        this.reagentType = reagentType;
    }

    public String getReagentTypes() {
        return reagentTypes;
    }

    public void setReagentTypes(String reagentTypes) {
        this.reagentTypes = reagentTypes;
    }

    /**
     * Returns the internal list, not a copy, so edits by the caller show here; null when the key
     * is missing.
     */
    public List<TCMDrugBean> getTcmCommonlyUsedRpsTcm() {
        return tcmCommonlyUsedRpsTcm;
    }

    /**
     * Keeps the given list reference as is.
     */
    public void setTcmCommonlyUsedRpsTcm(List<TCMDrugBean> tcmCommonlyUsedRpsTcm) {
        this.tcmCommonlyUsedRpsTcm = tcmCommonlyUsedRpsTcm;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDecoctionId() {
        return decoctionId;
    }

    public void setDecoctionId(String decoctionId) {
        this.decoctionId = decoctionId;
    }

    public String getDecoctionName() {
        return decoctionName;
    }

    public void setDecoctionName(String decoctionName) {
        this.decoctionName = decoctionName;
    }

    public String getPillSon() {
        return pillSon;
    }

    public void setPillSon(String pillSon) {
        this.pillSon = pillSon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
