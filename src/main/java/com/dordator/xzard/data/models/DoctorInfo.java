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

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSkill() {
        return skill;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getGreeting() {
        return greeting;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isApproved() {
        return approved;
    }

    /**
     * Named getUseSignature, not isUseSignature, so Kotlin callers read it as useSignature.
     */
    public boolean getUseSignature() {
        return useSignature;
    }

    /**
     * Kotlin callers read this as isDefaultInquiry. The JSON key is defaultInquiry, the same name
     * the updateDefaultInquiry call sends.
     */
    public boolean isDefaultInquiry() {
        return defaultInquiry;
    }

    public Identification getIdentification() {
        return identification;
    }

    public TrustedBean getTrusted() {
        return trusted;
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

        public IdentificationStatus getIdCard() {
            return idCard;
        }

        public IdentificationStatus getPhysicianLicense() {
            return physicianLicense;
        }

        public IdentificationStatus getWorkPermit() {
            return workPermit;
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
    }
}
