package com.dordator.xzard.data.models;

import java.util.List;

/**
 * One page of medical records answered by queryMedicalsInfo.
 */
public class MedicalResultBean {

    private List<MedicalBean> docs;

    public List<MedicalBean> getDocs() {
        return docs;
    }
}
