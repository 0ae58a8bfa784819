package com.dordator.xzard.data.models;

import java.util.List;

/**
 * One accessory group of the accessories dialog (for example sugar, alcohol or other): a group
 * name and the accessories offered in it.
 */
public class AccessDialogBean {
    private String name;
    private List<AccessoriesBean> accessories;

    public String getName() {
        return name;
    }

    public List<AccessoriesBean> getAccessories() {
        return accessories;
    }
}
