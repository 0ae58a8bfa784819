package com.dordator.xzard.data.models;

/**
 * The logged-in doctor, as answered by getHCP. ApphelperKt.updateDoctorInfo copies it into the
 * stored account and the shared preferences.
 */
public class DoctorInfo {

    /**
     * The doctor id. The account's userId is this id without its first two characters.
     */
    private String id;
    private String name;
    /** 头像 */
    private String avatar;
    /** 医院名称 */
    private String hospital;
    /** 科室名称 */
    private String department;
    /** 职称名称 */
    private String title;
    /** 个人简介 */
    private String desc;
    /** 擅长 */
    private String skill;
    /** 角色类型，例如 "TCM" */
    private String roleType;
    private String userSign;
    /** 问候语，显示在个人中心的名字位置 */
    private String greeting;
    /** 手写签名图片地址 */
    private String signature;
    /** 是否已认证 */
    private boolean approved;
    /** 是否开启医师电子签名 */
    private boolean useSignature;
    /** 是否默认发送问诊单 */
    private boolean defaultInquiry;
    /**
     * Null when the JSON has no identification key; callers check it before reading its
     * documents.
     */
    private Identification identification;
    /** 电子签名证书状态，null when absent */
    private TrustedBean trusted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    /**
     * Named getUseSignature, not isUseSignature, so Kotlin callers read it as useSignature.
     */
    public boolean getUseSignature() {
        return useSignature;
    }

    public void setUseSignature(boolean useSignature) {
        this.useSignature = useSignature;
    }

    /**
     * Kotlin callers read this as isDefaultInquiry. The JSON key is defaultInquiry, the same name
     * the updateDefaultInquiry call sends.
     */
    public boolean isDefaultInquiry() {
        return defaultInquiry;
    }

    public void setDefaultInquiry(boolean defaultInquiry) {
        this.defaultInquiry = defaultInquiry;
    }

    public Identification getIdentification() {
        return identification;
    }

    public void setIdentification(Identification identification) {
        this.identification = identification;
    }

    public TrustedBean getTrusted() {
        return trusted;
    }

    public void setTrusted(TrustedBean trusted) {
        this.trusted = trusted;
    }

    /**
     * The review state of each certification document. A document never uploaded is null.
     */
    public static class Identification {
        /** 半身照 */
        private IdentificationStatus halfLength;
        /** 身份证 */
        private IdentificationStatus idCard;
        /** 执业证 */
        private IdentificationStatus physicianLicense;
        /** 工作证 */
        private IdentificationStatus workPermit;

        public IdentificationStatus getHalfLength() {
            return halfLength;
        }

        public void setHalfLength(IdentificationStatus halfLength) {
            this.halfLength = halfLength;
        }

        public IdentificationStatus getIdCard() {
            return idCard;
        }

        public void setIdCard(IdentificationStatus idCard) {
            this.idCard = idCard;
        }

        public IdentificationStatus getPhysicianLicense() {
            return physicianLicense;
        }

        public void setPhysicianLicense(IdentificationStatus physicianLicense) {
            this.physicianLicense = physicianLicense;
        }

        public IdentificationStatus getWorkPermit() {
            return workPermit;
        }

        public void setWorkPermit(IdentificationStatus workPermit) {
            this.workPermit = workPermit;
        }
    }

    /**
     * The electronic-signature certificate record. It is stored as JSON under "key_trusted" and
     * read back by DoctorSignActivity; the status "通过" means passed.
     */
    public static class TrustedBean {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
