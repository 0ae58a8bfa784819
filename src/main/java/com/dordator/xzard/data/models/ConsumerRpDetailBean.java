/*
 * One prescription's detail as plain public fields from JSON: header values, review outcome and
 * reason, plus products and diagnoses lists.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class ConsumerRpDetailBean {

    public String chatId;
    public String name;
    public String date;
    public String total;
    public String status;
    public String to;
    public String number;
    public boolean reviewStatus; // 1:已回复 0:未回复
    public String reviewRemark; // 拒绝回复的理由
    public List<Product> products;

    public List<Diagnose> diagnoses;
}
