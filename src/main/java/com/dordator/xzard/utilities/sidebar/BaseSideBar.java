package com.dordator.xzard.utilities.sidebar;

/**
 * A list item that the letter sidebar sorts and groups by the first letter of its name.
 */
public abstract class BaseSideBar {

    protected String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
