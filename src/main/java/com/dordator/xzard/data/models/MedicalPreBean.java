/*
 * Has getters only, so its fields hold whatever filled the object from outside its code, and
 * otherwise keep their defaults: null for the strings and 0 for age.
 */
package com.dordator.xzard.data.models;

/**
 * Patient and doctor data used to prefill a new medical record.
 */
public class MedicalPreBean {

    private String consumerName;
    private String sex;
    /**
     * As an int, a missing age reads as 0, not null.
     */
    private int age;
    private String birthday;
    private String department;
    private String hcpName;
    /** 医生签名 */
    private String signature;

    public String getConsumerName() {
        return consumerName;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDepartment() {
        return department;
    }

    public String getHcpName() {
        return hcpName;
    }

    public String getSignature() {
        return signature;
    }
}
