/*
 * Holds the fields of a herbal prescription request: prescription and doctor ids, diagnosis,
 * urgency, decoction and pill choices, a remark, the id for a repeat prescription and a drug list.
 * Each accessor reads or writes one field directly, with no validation or derived values.
 */
package com.dordator.xzard.data.models.params;

import com.dordator.xzard.data.models.TCMDrugBean;

import java.util.List;

public class PrescriptionRequest {

    private String rpsId;//处方id
    private String hcpId;//根据selectAll返回数据传
    /**
     * Has no access modifier, so other classes in this package can read or write it directly
     * without going through the accessors.
     */
    String tcurType;



    /**
     * Only stored and returned; no requirement on it is enforced here.
     */
    private String diagnoses ;
    /*1 普调，非加急 2 加急*/
    private String reagentType;

    /*煎药要求 decoctionId （根据selectAll返回数据传）*/
    private String decoctionId;

    /*数据值 "1 打成丸"*/
    private String pillSon;

    private String remark;

    /*二次开方 处方id*/
    private String tcurId;


    /**
     * Null until set; the setter keeps the caller's list, so changes the caller makes afterwards
     * are visible through the getter.
     */
    private List<TCMDrugBean> tcmCommonlyUsedRpsTcm;

    public String getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(String diagnoses) {
        this.diagnoses = diagnoses;
    }

    public String getHcpId() {
        return hcpId;
    }

    public void setHcpId(String hcpId) {
        this.hcpId = hcpId;
    }

    public String getReagentType() {
        return reagentType;
    }

    public void setReagentType(String reagentType) {
        this.reagentType = reagentType;
    }

    public List<TCMDrugBean> getTcmCommonlyUsedRpsTcm() {
        return tcmCommonlyUsedRpsTcm;
    }

    public void setTcmCommonlyUsedRpsTcm(List<TCMDrugBean> tcmCommonlyUsedRpsTcm) {
        this.tcmCommonlyUsedRpsTcm = tcmCommonlyUsedRpsTcm;
    }


    public String getRpsId() {
        return rpsId;
    }

    public void setRpsId(String rpsId) {
        this.rpsId = rpsId;
    }

    public String getTcurType() {
        return tcurType;
    }

    public void setTcurType(String tcurType) {
        this.tcurType = tcurType;
    }

    public String getDecoctionId() {
        return decoctionId;
    }

    public void setDecoctionId(String decoctionId) {
        this.decoctionId = decoctionId;
    }

    public String getPillSon() {
        return pillSon;
    }

    public void setPillSon(String pillSon) {
        this.pillSon = pillSon;
    }

    public String getTcurId() {
        return tcurId;
    }

    public void setTcurId(String tcurId) {
        this.tcurId = tcurId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
