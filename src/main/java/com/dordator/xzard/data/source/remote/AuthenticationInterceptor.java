/*
 * OkHttp interceptor that adds the stored login token and the app version name as headers to
 * requests whose path contains one of four API prefixes. Paths in a fixed exclusion list, such as
 * the login and SMS endpoints, pass through untouched, as does every path outside the prefixes.
 * The token is read from AccountManager on each request, so a token refreshed there applies to the
 * next call.
 */
package com.dordator.xzard.data.source.remote;

import android.text.TextUtils;

import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.XzArdApp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * An interceptor for editing HTTP header
 */
public final class AuthenticationInterceptor implements Interceptor {

    private static final String PREFIX_API = "/sapi";
    private static final String TCM_API = "/hapi";
    private static final String W_API = "/wmapi";
    private static final String DAOQUN_COLLEGE = "/daoqun-hcp";
    private static final String HEADER_TOKEN = "x-token";
    private static final String HEADER_VERSION = "version";

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (isAddHeadToken(url.encodedPath())) {

            if (isDeleteToken(request)) {
                return chain.proceed(request);
            } else {
                // OkHttp's addHeader rejects a null value, so a missing version name becomes an
                // empty string. addHeader also appends rather than replaces, so a header of the
                // same name already on the request is sent alongside the new one.
                String version = Apphelper.getAppVersionName(XzArdApp.getInstance());
                version = TextUtils.isEmpty(version) ? "" : version;
                String authToken = AccountManager.get().getAccount().getAuthToken();

                request = request
                        .newBuilder()
                        .addHeader(HEADER_TOKEN, authToken)
                        .addHeader(HEADER_VERSION, version)
                        .build();
            }
        }
        return chain.proceed(request);
    }

    private boolean isDeleteToken(Request request) {
        // Matching is by substring on the encoded path, so /wmapi/login is excluded and so is any
        // longer path that contains it.
        return request.url().encodedPath().contains("/hapi/oss/uploadImg")
                || request.url().encodedPath().contains("/wmapi/smsLogin")
                || request.url().encodedPath().contains("/wmapi/login")
                || request.url().encodedPath().contains("/wmapi/send")
                || request.url().encodedPath().contains("/wmapi/saveUser")
                || request.url().encodedPath().contains("oss/uploadSignature");
    }

    private boolean isAddHeadToken(String path) {
        if (path.contains(PREFIX_API) || path.contains(TCM_API) || path.contains(W_API) || path.contains(DAOQUN_COLLEGE)) {
            return true;
        }
        return false;
    }

}
