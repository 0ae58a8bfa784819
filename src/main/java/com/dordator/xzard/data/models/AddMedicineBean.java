package com.dordator.xzard.data.models;

/**
 * Body of addMedicine: adds a merchandise to the doctor's common medicines.
 */
public class AddMedicineBean {
    private String accountId;
    private String merchandiseId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMerchandiseId() {
        return merchandiseId;
    }

    public void setMerchandiseId(String merchandiseId) {
        this.merchandiseId = merchandiseId;
    }
}
