package com.dordator.xzard.data.models;

/**
 * Body of postAccount: the doctor's first approval step. hospital is the hospital id, department
 * the department id, title the work title dictionary value and price the consult price as typed.
 */
public class AccountAppend {
    private String name;
    private String title;
    private String hospital;
    private String department;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
