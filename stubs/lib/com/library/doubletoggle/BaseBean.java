/*
 * Stand-in for DoubleToggleView's BaseBean (com.library.doubletoggle.BaseBean), written from the
 * app's use only: an entry of the two lists. The app's model Item extends it and supplies
 * getValue(), the label a list row shows.
 */
package com.library.doubletoggle;

public abstract class BaseBean {

    /** The text shown for this entry. */
    public abstract String getValue();
}
