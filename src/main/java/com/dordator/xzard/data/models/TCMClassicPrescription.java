/*
 * Holds one classic prescription record with its herb list, as getter and setter pairs over
 * private fields with no validation or copying. Timestamps and several values that look numeric
 * are kept as strings, while id is a long, so callers must parse those strings themselves.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class TCMClassicPrescription {
    /**
     * createTime : 1531926863000
     * id : 1
     * isCommonlyUsed : 1
     * name : 人参 1
     * prescriptionApplication :
     * prescriptionComposition : 本方由人参等10味中药组成。
     * prescriptionEffect :
     * prescriptionIndications : 本方适用于气虚体弱，面色㿠白，不思饮食，大便稀溏，或虚热喘咳。
     * prescriptionType : 调理类
     * prescriptionUsage : 每日1剂
     * provenance : 宋·王怀隐《太平圣惠方》
     * tcmClassicPrescriptionId : 4
     * tcmHerbs : [{"companyUnit":"斤","createTime":1491206231000,"currentUnit":"g","doseUnit":"","frequentlyDose":"39g","herbCommonName":"白瓜子 1","herbName":"白瓜子 1","id":15,"medicineId":10721235,"unitConverter":10,"updateTime":1491206231000},{"companyUnit":"斤","createTime":1491206231000,"currentUnit":"g","doseUnit":"","frequentlyDose":"39g","herbCommonName":"芝埼子 2","herbName":"芝埼子 2","id":29,"medicineId":10531245,"unitConverter":10,"updateTime":1491206231000}]
     * updateTime : 1531926863000
     */

    private String createTime;
    /**
     * A long, unlike tcmClassicPrescriptionId, which is text; a missing id key leaves 0.
     */
    private long id;
    /**
     * Text rather than a boolean or number; with the sample value 1, a caller compares against the
     * string "1", not the int 1.
     */
    private String isCommonlyUsed;
    private String name;
    private String prescriptionApplication;
    private String prescriptionComposition;
    private String prescriptionEffect;
    private String prescriptionIndications;
    private String prescriptionType;
    private String prescriptionUsage;
    private String provenance;
    /**
     * An identifier separate from id and held as text; in the sample id is 1 and this is 4, so the
     * two must not be swapped.
     */
    private String tcmClassicPrescriptionId;
    private String updateTime;
    /**
     * Each element is a TCMDrugBean; the list reference is stored and returned as is.
     */
    private List<TCMDrugBean> tcmHerbs;
    /**
     * Stays null when the JSON has no reagentType key.
     */
    private String reagentType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvenance() {
        return provenance;
    }

    public void setProvenance(String provenance) {
        this.provenance = provenance;
    }

    public String getTcmClassicPrescriptionId() {
        return tcmClassicPrescriptionId;
    }

    public void setTcmClassicPrescriptionId(String tcmClassicPrescriptionId) {
        this.tcmClassicPrescriptionId = tcmClassicPrescriptionId;
    }

    public String getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(String prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public String getPrescriptionEffect() {
        return prescriptionEffect;
    }

    public void setPrescriptionEffect(String prescriptionEffect) {
        this.prescriptionEffect = prescriptionEffect;
    }

    public String getPrescriptionComposition() {
        return prescriptionComposition;
    }

    public void setPrescriptionComposition(String prescriptionComposition) {
        this.prescriptionComposition = prescriptionComposition;
    }

    public String getPrescriptionUsage() {
        return prescriptionUsage;
    }

    public void setPrescriptionUsage(String prescriptionUsage) {
        this.prescriptionUsage = prescriptionUsage;
    }

    public String getPrescriptionIndications() {
        return prescriptionIndications;
    }

    public void setPrescriptionIndications(String prescriptionIndications) {
        this.prescriptionIndications = prescriptionIndications;
    }

    public String getPrescriptionApplication() {
        return prescriptionApplication;
    }

    public void setPrescriptionApplication(String prescriptionApplication) {
        this.prescriptionApplication = prescriptionApplication;
    }

    /**
     * Returns the stored text, e.g. "1531926863000"; Long.parseLong turns it into that many
     * milliseconds, and a null or non-numeric value makes parsing throw.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Uses the same text format as createTime.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIsCommonlyUsed() {
        return isCommonlyUsed;
    }

    public void setIsCommonlyUsed(String isCommonlyUsed) {
        this.isCommonlyUsed = isCommonlyUsed;
    }

    /**
     * Returns the internal list, so edits by the caller change this object; null if the key was
     * missing.
     */
    public List<TCMDrugBean> getTcmHerbs() {
        return tcmHerbs;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setTcmHerbs(List<TCMDrugBean> tcmHerbs) {
        this.tcmHerbs = tcmHerbs;
    }

    public String getReagentType() {
        return reagentType;
    }

    public void setReagentType(String reagentType) {
        this.reagentType = reagentType;
    }
}
