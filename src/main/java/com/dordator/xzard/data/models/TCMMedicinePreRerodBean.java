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

    public String getOrderId() {
        return orderId;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getStatus() {
        return status;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getDiagnosesStr() {
        return diagnosesStr;
    }

    public String getProductsStr() {
        return productsStr;
    }

    public double getTotal() {
        return total;
    }

    public String getDate() {
        return date;
    }

    public String getHcpDate() {
        return hcpDate;
    }

    public String getOldRp() {
        return oldRp;
    }

    public List<Diagnose> getDiagnosesMap() {
        return diagnosesMap;
    }

    public List<Product> getWmRpOrderDetailList() {
        return wmRpOrderDetailList;
    }
}
