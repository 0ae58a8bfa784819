/*
 * Keeps the single logged-in user in the platform account store and mirrors it in memory and in
 * TCUserMgr. saveAccount and deleteAccount replace or remove every stored account of the app's
 * account type, while updateAccount and updateAccountAccessToken rewrite fields on the first
 * stored account. getAccount and getAuthToken read the in-memory UserEntity before falling back to
 * stored user data. Being logged in means only that a stored account of this type exists, so the
 * getters ignore an in-memory user that has no stored account. Saving or updating also logs into
 * TCUserMgr, and deleting logs out of it.
 */
package com.dordator.xzard.utilities;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.workflow.XzArdApp;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.IMLVBLiveRoomListener;
import com.dordator.xzard.workjava.zhibo.userInfo.TCUserMgr;

/**
 * Helper class for account management, using device-wise AccountManager
 */
public class AccountManager {
    /**
     * These strings are the names under which fields sit in stored user data; renaming one leaves
     * that field unreadable for accounts saved earlier.
     */
    public static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";
    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    private static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    private static final String KEY_ACCOUNT_NAME = "KEY_ACCOUNT_NAME";
    private static final String KEY_ACCOUNT_AVATAR = "KEY_ACCOUNT_AVATAR";
    private static final String KEY_HOSPITAL_ID = "KEY_HOSPITAL_ID";
    private static final String KEY_HOSPITAL_NAME = "KEY_HOSPITAL_NAME";
    private static final String KEY_DEPARTMENT_ID = "KEY_DEPARTMENT_ID";
    private static final String KEY_DEPARTMENT_NAME = "KEY_DEPARTMENT_NAME";
    private static final String KEY_WORK_TITLE_ID = "KEY_WORK_TITLE_ID";
    private static final String KEY_WORK_TITLE_NAME = "KEY_WORK_TITLE_NAME";
    private static final String KEY_ACCOUNT_DESC = "KEY_ACCOUNT_DESC";
    private static final String KEY_ACCOUNT_SKILL = "KEY_ACCOUNT_SKILL";
    private static final String KEY_HCP_ID = "KEY_HCP_ID";
    private static final String KEY_PRICE = "KEY_PRICE";

    private static final String USER_ID = "user_id";
    private static final String USER_SIGN = "userSign";
    private static final String ROLE_TYPE = "role_type";
    private static final String PASSWORD = "123456";
    /**
     * Built when the class is first loaded, using the application object from XzArdApp, so that
     * object must exist before any code touches AccountManager.
     */
    private static AccountManager myAccountManager = new AccountManager(XzArdApp.getInstance());
    private final android.accounts.AccountManager accountManager;
    /**
     * Read from a string resource; every lookup, add and removal in this class is limited to
     * accounts of this type.
     */
    private String accountType;
    /**
     * In-memory copy of the current user. getAccount returns this same object, so changes callers
     * make to it are seen by later reads.
     */
    private UserEntity user;

    private AccountManager(Context context) {
        accountManager = android.accounts.AccountManager.get(context);
        accountType = Platform.getString(R.string.account_type);
    }

    public static AccountManager get() {
        return myAccountManager;
    }

    /**
     * Deleting first keeps at most one stored account of this type. With updateLatestAccount false
     * nothing is written back, so isLoggedIn turns false and getAccount returns an empty
     * UserEntity even though user is set here.
     */
    public void saveAccount(UserEntity account, boolean updateLatestAccount) {
        deleteAccount();

        if (updateLatestAccount) {
            // The phone number becomes the platform account name; updateAccount writes user data
            // only and never changes this name.
            Account accountRaw = new Account(account.getPhoneNumber(), accountType);
            Bundle userData = new Bundle();
            userData.putString(KEY_PHONE_NUMBER, account.getPhoneNumber());
            userData.putString(KEY_AUTH_TOKEN, account.getAuthToken());
            userData.putString(KEY_ACCOUNT_NAME, account.getAccountName());
            userData.putString(KEY_ACCOUNT_ID, account.getAccountId());
            userData.putString(KEY_ACCOUNT_AVATAR, account.getAccountAvatar());
            userData.putString(KEY_HOSPITAL_ID, account.getHospitalId());
            userData.putString(KEY_HOSPITAL_NAME, account.getHospitalName());
            userData.putString(KEY_DEPARTMENT_ID, account.getDepartmentId());
            userData.putString(KEY_DEPARTMENT_NAME, account.getDepartmentName());
            userData.putString(KEY_WORK_TITLE_ID, account.getWorkTitleId());
            userData.putString(KEY_WORK_TITLE_NAME, account.getWorkTitleName());
            userData.putString(KEY_ACCOUNT_DESC, account.getAccountDesc());
            userData.putString(KEY_ACCOUNT_SKILL, account.getAccountSkill());
            userData.putString(KEY_HCP_ID, account.getHcpId());
            userData.putString(KEY_PRICE, account.getPrice());

            userData.putString(USER_ID, account.getUserId());
            userData.putString(USER_SIGN, account.getUserSign());
            userData.putString(ROLE_TYPE, account.getRoleType());

            accountManager.addAccountExplicitly(accountRaw, PASSWORD, userData);
        }
        this.user = account;
        updateZhiBoLoginInfo(account, null);
    }

    public void deleteAccount() {
        user = null;
        for (Account account : accountManager.getAccountsByType(accountType)) {
            // removeAccountExplicitly exists from API 22. Older releases use removeAccount, which
            // is asynchronous and here has no callback, so the account may still be listed just
            // after this returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                accountManager.removeAccountExplicitly(account);
            } else {
                accountManager.removeAccount(account, null, null);
            }
        }
        // Logout runs even when no account was stored.
        updateZhiBoLogOut();
    }

    public boolean isLoggedIn() {
        return accountManager.getAccountsByType(accountType).length > 0;
    }

    public void updateAccount(UserEntity account) {
        if (isLoggedIn()) {
            // Only the first account of this type is updated; saveAccount keeps it the only one.
            Account accountRaw = accountManager.getAccountsByType(accountType)[0];
            accountManager.setUserData(accountRaw, KEY_PHONE_NUMBER, account.getPhoneNumber());
            accountManager.setUserData(accountRaw, KEY_AUTH_TOKEN, account.getAuthToken());
            accountManager.setUserData(accountRaw, KEY_ACCOUNT_NAME, account.getAccountName());
            accountManager.setUserData(accountRaw, KEY_ACCOUNT_ID, account.getAccountId());
            accountManager.setUserData(accountRaw, KEY_ACCOUNT_AVATAR, account.getAccountAvatar());
            accountManager.setUserData(accountRaw, KEY_HOSPITAL_ID, account.getHospitalId());
            accountManager.setUserData(accountRaw, KEY_HOSPITAL_NAME, account.getHospitalName());
            accountManager.setUserData(accountRaw, KEY_DEPARTMENT_ID, account.getDepartmentId());
            accountManager.setUserData(accountRaw, KEY_DEPARTMENT_NAME, account.getDepartmentName());
            accountManager.setUserData(accountRaw, KEY_WORK_TITLE_NAME, account.getWorkTitleName());
            accountManager.setUserData(accountRaw, KEY_WORK_TITLE_ID, account.getWorkTitleId());
            accountManager.setUserData(accountRaw, KEY_ACCOUNT_DESC, account.getAccountDesc());
            accountManager.setUserData(accountRaw, KEY_ACCOUNT_SKILL, account.getAccountSkill());
            accountManager.setUserData(accountRaw, KEY_HCP_ID, account.getHcpId());
            accountManager.setUserData(accountRaw, KEY_PRICE, account.getPrice());
            accountManager.setUserData(accountRaw, USER_ID, account.getUserId());
            accountManager.setUserData(accountRaw, USER_SIGN, account.getUserSign());
            accountManager.setUserData(accountRaw, ROLE_TYPE, account.getRoleType());
        }
        // Runs whether or not an account is stored, so TCUserMgr is logged in even when the
        // platform store is empty.
        updateZhiBoLoginInfo(account, null);
        this.user = account;
    }

    private void updateZhiBoLogOut() {
        TCUserMgr.getInstance().logout();
    }

    /**
     * A null account does nothing. Otherwise the user's fields are copied into TCUserMgr before
     * login, which takes the user id and phone number; loginCallback may be null, as both callers
     * in this class pass.
     */
    public void updateZhiBoLoginInfo(UserEntity account, IMLVBLiveRoomListener.LoginCallback loginCallback) {
        if (account == null) {
            return;
        }
        TCUserMgr.getInstance().copyInfo(account);
        String userId = account.getUserId();
        String phoneNumber = account.getPhoneNumber();
        TCUserMgr.getInstance().login(userId, phoneNumber, loginCallback);
    }

    /**
     * Updates both the stored token and the cached user, so getAuthToken and the request
     * interceptor see the new token at once; if neither exists the call does nothing.
     */
    public void updateAccountAccessToken(String accessToken) {
        if (isLoggedIn()) {
            Account accountRaw = accountManager.getAccountsByType(accountType)[0];
            accountManager.setUserData(accountRaw, KEY_AUTH_TOKEN, accessToken);
        }
        if (user != null) {
            user.setAuthToken(accessToken);
        }
    }

    /**
     * Returns the cached user when present; otherwise rebuilds one field by field from stored user
     * data and caches it, so the store is read at most once until user is cleared. When nothing is
     * stored, a new empty UserEntity is returned and not cached.
     */
    public UserEntity getAccount() {
        if (isLoggedIn()) {
            if (user != null) return user;
            UserEntity account = new UserEntity();
            Account accountRaw = accountManager.getAccountsByType(accountType)[0];
            account.setPhoneNumber(accountManager.getUserData(accountRaw, KEY_PHONE_NUMBER));
            account.setAuthToken(accountManager.getUserData(accountRaw, KEY_AUTH_TOKEN));
            account.setAccountId(accountManager.getUserData(accountRaw, KEY_ACCOUNT_ID));
            account.setAccountName(accountManager.getUserData(accountRaw, KEY_ACCOUNT_NAME));
            account.setAccountAvatar(accountManager.getUserData(accountRaw, KEY_ACCOUNT_AVATAR));
            account.setHospitalId(accountManager.getUserData(accountRaw, KEY_HOSPITAL_ID));
            account.setHospitalName(accountManager.getUserData(accountRaw, KEY_HOSPITAL_NAME));
            account.setDepartmentId(accountManager.getUserData(accountRaw, KEY_DEPARTMENT_ID));
            account.setDepartmentName(accountManager.getUserData(accountRaw, KEY_DEPARTMENT_NAME));
            account.setWorkTitleId(accountManager.getUserData(accountRaw, KEY_WORK_TITLE_ID));
            account.setWorkTitleName(accountManager.getUserData(accountRaw, KEY_WORK_TITLE_NAME));
            account.setAccountDesc(accountManager.getUserData(accountRaw, KEY_ACCOUNT_DESC));
            account.setAccountSkill(accountManager.getUserData(accountRaw, KEY_ACCOUNT_SKILL));
            account.setHcpId(accountManager.getUserData(accountRaw, KEY_HCP_ID));
            account.setPrice(accountManager.getUserData(accountRaw, KEY_PRICE));
            account.setUserId(accountManager.getUserData(accountRaw, USER_ID));
            account.setUserSign(accountManager.getUserData(accountRaw, USER_SIGN));
            account.setRoleType(accountManager.getUserData(accountRaw, ROLE_TYPE));
            user = account;

            return account;
        }
        return new UserEntity();
    }

    public String getAuthToken() {
        if (isLoggedIn()) {
            // Any failure reading stored data is logged and falls through to the empty string, the
            // same result as being logged out.
            if (user != null) return user.getAuthToken();
            try {
                Account accountRaw = accountManager.getAccountsByType(accountType)[0];
                return accountManager.getUserData(accountRaw, KEY_AUTH_TOKEN);
            } catch (Exception e) {
                LogUtils.wtf(e);
            }
        }
        return "";
    }
}
