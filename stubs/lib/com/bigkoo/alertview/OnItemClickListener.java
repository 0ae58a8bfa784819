/*
 * Stand-in for Bigkoo AlertView's OnItemClickListener (com.bigkoo.alertview.OnItemClickListener),
 * written from the app's calls only: told which button of an AlertView was pressed.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {

    /**
     * @param o        the AlertView
     * @param position index of the pressed entry of setOthers, or -1 for the cancel button
     */
    void onItemClick(Object o, int position);
}
