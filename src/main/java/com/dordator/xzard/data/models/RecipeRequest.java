package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Body of the add and update calls for a doctor's common prescription. It is also posted on
 * EventBus after a save, and receivers only use its type.
 */
public class RecipeRequest {
    private String accountId;
    /**
     * Only set when an existing common prescription is updated.
     */
    private String hcpRpId;
    private List<Diagnose> diagnoses;
    private List<Product> products;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setHcpRpId(String hcpRpId) {
        this.hcpRpId = hcpRpId;
    }

    public void setDiagnoses(List<Diagnose> diagnoses) {
        this.diagnoses = diagnoses;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
