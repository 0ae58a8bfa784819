/*
 * One prescription record for a patient, with its diagnoses and products held as plain public
 * lists.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class ConsumerMedicineRecordBean {

    public String status;
    public String date;
    public String rpId;
    public String id;
    public List<Diagnose> diagnosis;

    public List<Product> products;
}
