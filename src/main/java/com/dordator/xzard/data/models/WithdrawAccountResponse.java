package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Payload of the withdraw account list.
 */
public class WithdrawAccountResponse {
    private List<WithdrawAccount> docs;

    public List<WithdrawAccount> getDocs() {
        return docs;
    }

    public void setDocs(List<WithdrawAccount> docs) {
        this.docs = docs;
    }
}
