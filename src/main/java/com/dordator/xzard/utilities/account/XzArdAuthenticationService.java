/*
 * Android bound service that gives the account framework the binder of one XzAuthenticator, which
 * is created in the constructor from the Platform context.
 */
package com.dordator.xzard.utilities.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dordator.base.internal.Platform;

public class XzArdAuthenticationService extends Service {
    private XzAuthenticator authenticator;

    public XzArdAuthenticationService() {
        authenticator = new XzAuthenticator(Platform.getContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
