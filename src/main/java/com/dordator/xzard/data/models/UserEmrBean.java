/*
 * Holds one patient record as strings plus an integer age, with a getter and setter for each field
 * and no other logic. It implements Serializable, and every field is a String or an int, so Java
 * serialization can write the whole object with no custom code. No setter checks or converts its
 * value, and no field is derived from another.
 */
package com.dordator.xzard.data.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's shape;
 * adding, removing or retyping a field changes it, and bytes saved under the old shape then fail
 * to deserialize.
 */
public class UserEmrBean implements Serializable {
    /*诊断类型*/
    private String diagType;
    private String diagnosis; //诊断

    /*性别*/
    private String sex;

    private String consumerName;
    private String consumer; //患者

    private String guominshi;
    private String zhusu;
    private String diagDesc;

    /*现病史*/
    private String xianbingshi;
    private String jibingcode;
    private String jiwangshi;
    private String hcpName;
    private String department;
    private String signature;
    /**
     * birthday is a free string kept apart from age; nothing here keeps the two consistent.
     */
    private String birthday;

    /**
     * date and date2 are plain strings with no format check.
     */
    private String date;
    private String date2;

    /**
     * An int defaults to 0, so an age that was never set reads the same as an age of 0.
     */
    private int age;

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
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

    public String getDiagType() {
        return diagType;
    }

    public void setDiagType(String diagType) {
        this.diagType = diagType;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getGuominshi() {
        return guominshi;
    }

    public void setGuominshi(String guominshi) {
        this.guominshi = guominshi;
    }

    public String getZhusu() {
        return zhusu;
    }

    public void setZhusu(String zhusu) {
        this.zhusu = zhusu;
    }

    public String getDiagDesc() {
        return diagDesc;
    }

    public void setDiagDesc(String diagDesc) {
        this.diagDesc = diagDesc;
    }

    public String getXianbingshi() {
        return xianbingshi;
    }

    public void setXianbingshi(String xianbingshi) {
        this.xianbingshi = xianbingshi;
    }

    public String getJibingcode() {
        return jibingcode;
    }

    public void setJibingcode(String jibingcode) {
        this.jibingcode = jibingcode;
    }

    public String getJiwangshi() {
        return jiwangshi;
    }

    public void setJiwangshi(String jiwangshi) {
        this.jiwangshi = jiwangshi;
    }

    public String getHcpName() {
        return hcpName;
    }

    public void setHcpName(String hcpName) {
        this.hcpName = hcpName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }
}
