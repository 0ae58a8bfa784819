package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Payload of the second-level medicine category list.
 */
public class SecondMedicineResposne {
    private List<SecondMedicine> docs;
}
