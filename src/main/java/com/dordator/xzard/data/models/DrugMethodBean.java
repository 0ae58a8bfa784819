package com.dordator.xzard.data.models;

/**
 * One tag of the drug-method dialog (服药时间 or 服药禁忌) with its selected flag.
 */
public class DrugMethodBean {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
