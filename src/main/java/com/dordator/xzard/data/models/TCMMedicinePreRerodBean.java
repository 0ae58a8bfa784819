package com.dordator.xzard.data.models;

import java.util.List;

/**
 * A western-medicine prescription record. The same item serves the prescription order list, the
 * medicine record list and the renewal request lists.
 */
public class TCMMedicinePreRerodBean {
    /** Prescription id (wrId). */
    private String id;
    /** Order id, used for the logistics screen. */
    private String orderId;
    private String consumerId;
    private String name;
    private String sex;
    private int age;
    /** Order state text such as "refunded"; shown through UiUtils.getOrderState. */
    private String status;
    /** Numeric order state; 20 and 30 have logistics. */
    private int orderStatus;
    private String diagnosesStr;
    private String productsStr;
    /** 金额 */
    private double total;
    private String date;
    private String hcpDate;
    /** Id of the prescription a renewal request is based on. */
    private String oldRp;
    private List<Diagnose> diagnosesMap;
    private List<Product> wmRpOrderDetailList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getDiagnosesStr() {
        return diagnosesStr;
    }

    public void setDiagnosesStr(String diagnosesStr) {
        this.diagnosesStr = diagnosesStr;
    }

    public String getProductsStr() {
        return productsStr;
    }

    public void setProductsStr(String productsStr) {
        this.productsStr = productsStr;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHcpDate() {
        return hcpDate;
    }

    public void setHcpDate(String hcpDate) {
        this.hcpDate = hcpDate;
    }

    public String getOldRp() {
        return oldRp;
    }

    public void setOldRp(String oldRp) {
        this.oldRp = oldRp;
    }

    public List<Diagnose> getDiagnosesMap() {
        return diagnosesMap;
    }

    public void setDiagnosesMap(List<Diagnose> diagnosesMap) {
        this.diagnosesMap = diagnosesMap;
    }

    public List<Product> getWmRpOrderDetailList() {
        return wmRpOrderDetailList;
    }

    public void setWmRpOrderDetailList(List<Product> wmRpOrderDetailList) {
        this.wmRpOrderDetailList = wmRpOrderDetailList;
    }
}
