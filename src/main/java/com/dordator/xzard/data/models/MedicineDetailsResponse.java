package com.dordator.xzard.data.models;

import java.util.List;

/**
 * One page of merchandise answered by the medicine search.
 */
public class MedicineDetailsResponse {

    /** null when the JSON has no docs key */
    private List<Product> docs;

    public List<Product> getDocs() {
        return docs;
    }
}
