package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Details of one prescription. It is also cached as JSON by Apphelper.putRpDetails, so Gson must
 * be able to write it back and read it again.
 */
public class RpDetails {
    private String id;
    private String wrId;
    private String number;
    private String date;
    private String consumerId;
    private String name;
    private int age;
    private String sex;
    private String department;
    private List<Diagnose> diagnoses;
    private List<Diagnose> diagnosesMap;
    private String rpRemark;
    private List<Product> products;
    /** 总金额 */
    private double total;
    private String hcp;
    private String verify;
    private String checked;
    /** "expired", "invalid" or another state. */
    private String status;
    private String reviewStatus;
    private String expiryDate;
    /** Time the doctor signed. */
    public String hcpSign;
    public String reviewDate;
    /** Doctor's signature, a base64 image or an image url. */
    public String hcpSignature;
    /** Pharmacist's signature, a base64 image or an image url. */
    public String verifySignature;

    public String getWrId() {
        return wrId;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getDepartment() {
        return department;
    }

    public List<Diagnose> getDiagnosesMap() {
        return diagnosesMap;
    }

    public String getRpRemark() {
        return rpRemark;
    }

    public List<Product> getProducts() {
        return products;
    }

    public double getTotal() {
        return total;
    }

    public String getHcp() {
        return hcp;
    }

    public String getVerify() {
        return verify;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public String getReviewDate() {
        return reviewDate;
    }
}
