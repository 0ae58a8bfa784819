/*
 * Account authenticator that answers requests locally. Adding an account is handed to
 * LoginNewActivity through an intent, and token requests are answered from the account's stored
 * user data. Confirming credentials returns null, and the remaining operations throw
 * UnsupportedOperationException.
 */
package com.dordator.xzard.utilities.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordator.xzard.workflow.launch.LoginNewActivity;

public class XzAuthenticator extends AbstractAccountAuthenticator {

    private Context context;

    public XzAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // 获取Bundle
        Bundle bundle = new Bundle();

        // Returning KEY_INTENT instead of an account tells AccountManager to start this activity;
        // the response travels inside the intent under KEY_ACCOUNT_MANAGER_RESPONSE so the screen
        // can reach the caller's response object.
        Intent intent = new Intent( context.getApplicationContext(), LoginNewActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_MANAGER_RESPONSE, response);
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    /**
     * Requesting this operation throws UnsupportedOperationException, as do token labels,
     * credential updates and feature checks below.
     */
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        // 创建一个 Bundle 对象
        Bundle result = new Bundle();

        // Reads the token from user data under the literal key "KEY_AUTH_TOKEN", ignoring
        // authTokenType; if nothing is stored there, getUserData yields null and KEY_AUTHTOKEN
        // carries null.
        AccountManager accountManager = AccountManager.get(context);
        // 获取 authToken
        String authToken = accountManager.getUserData(account, "KEY_AUTH_TOKEN");
        // Name and type go back alongside the token, the shape AccountManager expects of a direct
        // result bundle.
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }
}
