/*
 * Result of an import: the list of imported drug entries, a list of names marked as repeated, and
 * a map under repelTcm from a string key to a list of strings.
 */
package com.dordator.xzard.data.models;

import java.util.List;
import java.util.Map;

public class ImportRpResponse {
    /*recipe中导入的中药信息的列表*/
    private List<TCMDrugBean> tcmList;


    /**
     * Holds bare name strings, not full drug beans, so matching them to tcmList entries is left to
     * the caller.
     */
    private List<String> repeatTcm;

    /**
     * The shown code sets no rule on what the keys or value lists contain.
     */
    private Map<String, List<String>> repelTcm;

    public List<TCMDrugBean> getTcmList() {
        return tcmList;
    }

    public void setTcmList(List<TCMDrugBean> tcmList) {
        this.tcmList = tcmList;
    }

    public List<String> getRepeatTcm() {
        return repeatTcm;
    }

    public void setRepeatTcm(List<String> repeatTcm) {
        this.repeatTcm = repeatTcm;
    }

    public Map<String, List<String>> getRepelTcm() {
        return repelTcm;
    }

    public void setRepelTcm(Map<String, List<String>> repelTcm) {
        this.repelTcm = repelTcm;
    }
}
