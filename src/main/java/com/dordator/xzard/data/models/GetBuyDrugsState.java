/*
 * Holds one JSON field, handled, which Gson reads into a boolean that stays false when the key is
 * absent.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

public class GetBuyDrugsState {

    @SerializedName("handled")
    boolean handled;

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
