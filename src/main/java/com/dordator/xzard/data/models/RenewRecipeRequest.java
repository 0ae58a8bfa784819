/*
 * Holds the fields of a create-prescription call. The caller fills it through setters and sends
 * the whole object as the body. Fields with no setter call keep their defaults: null for objects
 * and 0 for age.
 */
package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Body of the call that creates a prescription for a patient, new or renewed.
 */
public class RenewRecipeRequest {
    /** Patient id, the receiver of the prescription. */
    private String to;
    private String consumerName;
    /**
     * An int, so an age that is never set is sent as 0 rather than left out.
     */
    private int age;
    private String sex;
    private String rpRemark;
    private String wrId;
    /** Id of the prescription this one replaces. */
    private String oldRp;
    /**
     * Has no initializer, so both lists stay null until they are set, unlike RenewRecipeEntery,
     * whose lists start empty.
     */
    private List<Diagnose> diagnoses;
    private List<Product> products;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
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

    /**
     * The remark has a setter but no getter in this class.
     */
    public void setRpRemark(String rpRemark) {
        this.rpRemark = rpRemark;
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

    /**
     * Keeps the caller's own list, not a copy, so later changes to that list also show up here.
     */
    public void setDiagnoses(List<Diagnose> diagnoses) {
        this.diagnoses = diagnoses;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
