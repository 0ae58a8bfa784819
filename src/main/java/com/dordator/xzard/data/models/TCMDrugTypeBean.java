package com.dordator.xzard.data.models;

/**
 * A dictionary entry: a label to show and the value to send.
 */
public class TCMDrugTypeBean {
    private String dictLabel;
    /** Null when not set, which some lists use as "all". */
    private String dictValue;

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
