/*
 * Holds one room member's ID and a raw JSON string, userInfo. transferUserInfo parses that string
 * to fill userName and userAvatar, and prints the stack trace if the JSON cannot be parsed.
 */
package com.dordator.xzard.workjava.zhibo.puller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module:   AudienceInfo
 * <p>
 * 房间内的用户信息对象
 */
public class AudienceInfo {
    public String userID;                  // 用户ID
    public String userInfo;
    public String userName;
    public String userAvatar;

    public void transferUserInfo() {
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            userName = jsonObject.optString("userName");
            userAvatar = jsonObject.optString("userAvatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
