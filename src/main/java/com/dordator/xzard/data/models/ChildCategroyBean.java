package com.dordator.xzard.data.models;

/**
 * A pharmacy category. As a tab it holds the group name, the group type (httpType, e.g.
 * "hcpProduct") and position, the adapter index of the group's header row. In the pharmacy list
 * it is the header row (item type 5) or the add-recipe row (item type 1).
 */
public class ChildCategroyBean implements BasePharmacyBean {
    private int position;
    private String name;
    private String httpType;
    /** 5 is PharmacyAdapter.TYPE_TITLE, the header row; 1 (TYPE_ADD) is passed for the add row. */
    private int itemType = 5;

    public ChildCategroyBean(int position, String name) {
        this.position = position;
        this.name = name;
    }

    public ChildCategroyBean(int position, String name, String httpType) {
        this.position = position;
        this.name = name;
        this.httpType = httpType;
    }

    public ChildCategroyBean(int position, String name, int itemType) {
        this.position = position;
        this.name = name;
        this.itemType = itemType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getHttpType() {
        return httpType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
