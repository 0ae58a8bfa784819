/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.userinfo.UserDataProvider (not served by any
 * registry here). Written from the app's calls: the app supplies user profiles through
 * UserInfoProvider.
 */
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

public class UserDataProvider {

    public interface UserInfoProvider {
        /** The profile of the user, or null when it will come later through refreshUserInfoCache. */
        UserInfo getUserInfo(String userId);
    }
}
