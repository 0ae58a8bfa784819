/*
 * Holds the logged-in doctor's profile as flat string properties, each with a plain getter and
 * setter and no logic in between. A caller fills it through the setters and reads it back through
 * the getters. No field depends on another, and nothing here checks or converts a value.
 */
package com.dordator.xzard.data.models;

/**
 * The logged-in doctor as AccountManager stores it. Every value is a string, because each one is
 * kept as account user data. Unknown values are empty, not null, as AccountManager.getAuthToken
 * answers when logged out.
 */
public class UserEntity {
    /**
     * The "" defaults only cover fields that are never set. Giving a setter null stores null, and
     * that getter then returns null.
     */
    private String phoneNumber = "";
    private String authToken = "";
    /**
     * userId, hcpId and accountId are independent fields. None is derived from another, so each
     * must be set on its own.
     */
    private String userId = "";
    /** "TCM" for a TCM doctor (Apphelper.isTCM); "XiYi" or the server value otherwise. */
    private String roleType = "";
    private String userSign = "";
    private String hcpId = "";
    private String accountId = "";
    private String accountName = "";
    /** Avatar image url. */
    private String accountAvatar = "";
    private String accountDesc = "";
    private String accountSkill = "";
    /**
     * Hospital, department and work title each come as an id and a name that are set separately.
     * Updating one half leaves the other unchanged.
     */
    private String hospitalId = "";
    private String hospitalName = "";
    private String departmentId = "";
    private String departmentName = "";
    private String workTitleId = "";
    private String workTitleName = "";
    /**
     * Price is kept as text like every other field. A caller must parse it before doing arithmetic
     * and must handle the "" default.
     */
    private String price = "";

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Stores the token as given; setting "" gives the same state as a new object.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleType() {
        return roleType;
    }

    /**
     * Stores the role as given, without checking it against the known values.
     */
    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getHcpId() {
        return hcpId;
    }

    public void setHcpId(String hcpId) {
        this.hcpId = hcpId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountAvatar() {
        return accountAvatar;
    }

    public void setAccountAvatar(String accountAvatar) {
        this.accountAvatar = accountAvatar;
    }

    public String getAccountDesc() {
        return accountDesc;
    }

    public void setAccountDesc(String accountDesc) {
        this.accountDesc = accountDesc;
    }

    public String getAccountSkill() {
        return accountSkill;
    }

    public void setAccountSkill(String accountSkill) {
        this.accountSkill = accountSkill;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getWorkTitleId() {
        return workTitleId;
    }

    public void setWorkTitleId(String workTitleId) {
        this.workTitleId = workTitleId;
    }

    public String getWorkTitleName() {
        return workTitleName;
    }

    public void setWorkTitleName(String workTitleName) {
        this.workTitleName = workTitleName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
