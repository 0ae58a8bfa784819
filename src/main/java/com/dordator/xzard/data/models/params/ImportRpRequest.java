/*
 * Pairs two lists of TCMDrugBean, one for input and one for import, with a decoction name, each
 * behind a plain getter and setter. The getters return the stored lists themselves, so a caller
 * that changes a returned list changes this request.
 */
package com.dordator.xzard.data.models.params;

import com.dordator.xzard.data.models.TCMDrugBean;

import java.util.List;

public class ImportRpRequest {
    private List<TCMDrugBean> inputTcmList;
    private List<TCMDrugBean> importTcmList;
    private String decoctionName;

    public List<TCMDrugBean> getInputTcmList() {
        return inputTcmList;
    }

    public void setInputTcmList(List<TCMDrugBean> inputTcmList) {
        this.inputTcmList = inputTcmList;
    }

    public List<TCMDrugBean> getImportTcmList() {
        return importTcmList;
    }

    public void setImportTcmList(List<TCMDrugBean> importTcmList) {
        this.importTcmList = importTcmList;
    }

    public String getDecoctionName() {
        return decoctionName;
    }

    public void setDecoctionName(String decoctionName) {
        this.decoctionName = decoctionName;
    }
}
