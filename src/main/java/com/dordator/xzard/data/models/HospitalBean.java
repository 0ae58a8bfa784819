package com.dordator.xzard.data.models;

import java.util.List;

/**
 * One page of hospitals answered by queryHospital.
 */
public class HospitalBean {

    /** null when the JSON has no recordList key */
    private List<Hospital> recordList;

    public List<Hospital> getRecordList() {
        return recordList;
    }
}
