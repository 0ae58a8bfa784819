/*
 * A request body carrying the current and new password, which Gson writes under the current and
 * password keys.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

public class ModifyPwdRequest {
    @SerializedName("current")
    String current;
    @SerializedName("password")
    String password;

    /**
     * Both values are fixed at construction, since there are no setters.
     */
    public ModifyPwdRequest(String current, String password){
        this.current = current;
        this.password = password;
    }

    public String getCurrent() {
        return current;
    }

    public String getPassword() {
        return password;
    }
}
