package com.dordator.xzard.data.models;

/**
 * The doctor's account status as returned by getAccountStatus. It carries the flat id/name pairs
 * read by the approval form and the nested hospital, department and title objects read by the
 * service page.
 */
public class AccountAppendInfo {
    private String id;
    private String name;
    private String hospitalId;
    private String hospitalName;
    private String subjectId;
    private String departmentName;
    private String titleId;
    private String titleName;
    private float price;
    private Hospital hospital;
    private Department department;
    private Title title;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Work title. The id is numeric; callers store it as a string.
     */
    public static class Title {
        private int id;
        private String name;
    }
}
