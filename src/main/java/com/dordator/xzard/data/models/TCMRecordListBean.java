/*
 * Holds the fields of one prescription record in its shorter list form: patient details, status
 * text, dates, a total and a list of TCMDrugBean columns. It has only a pair of accessors per
 * field, with no logic. Unlike TCMPreRecordBean, it stores total as a float, and it adds
 * allScheme, prescription, answerTime, consumerInquiryId and the int rpType. Values shared with
 * the fuller record are not linked in any way, so each bean must be filled on its own.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class TCMRecordListBean {
    private String name;
    private int age;
    private String sex;
    private String reagentType;
    private String reviewStatus;
    private String diagnoses;
    private String scheme;
    /**
     * A float keeps about seven significant digits. For example, 12345.67 is stored as
     * 12345.669921875, which Float.toString still prints as 12345.67, so larger amounts lose cents
     * sooner than the double total in TCMPreRecordBean.
     */
    private float total;
    private String hcpDate;
    private String rpsId;
    private String to;
    /**
     * A plain int code, defaulting to 0 when not set.
     */
    private int source;
    // 订单状态
    private String orderStatusStr;
    // 处方类型
    private int rpType;
    /**
     * Separate from scheme above; setting either one leaves the other untouched.
     */
    private String allScheme;
    private String prescription;
    private String answerTime;
    private String consumerInquiryId;
    private List<TCMDrugBean> columns;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getReagentType() {
        return reagentType;
    }

    public void setReagentType(String reagentType) {
        this.reagentType = reagentType;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(String diagnoses) {
        this.diagnoses = diagnoses;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getHcpDate() {
        return hcpDate;
    }

    public void setHcpDate(String hcpDate) {
        this.hcpDate = hcpDate;
    }

    public String getRpsId() {
        return rpsId;
    }

    public void setRpsId(String rpsId) {
        this.rpsId = rpsId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    public int getRpType() {
        return rpType;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public String getAllScheme() {
        return allScheme;
    }

    public void setAllScheme(String allScheme) {
        this.allScheme = allScheme;
    }

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getConsumerInquiryId() {
        return consumerInquiryId;
    }

    public void setConsumerInquiryId(String consumerInquiryId) {
        this.consumerInquiryId = consumerInquiryId;
    }

    /**
     * Returns the stored list itself, not a copy. It is null if nothing was set, so callers
     * iterating it need a null check.
     */
    public List<TCMDrugBean> getColumns() {
        return columns;
    }

    public void setColumns(List<TCMDrugBean> columns) {
        this.columns = columns;
    }
}
