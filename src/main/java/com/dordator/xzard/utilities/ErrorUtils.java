package com.dordator.xzard.utilities;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.dordator.base.common.util.ToastUtils;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 统一的错误提示：请求失败（异常）和服务器返回的失败信息都以 Toast 告诉用户。
 */
public class ErrorUtils {

    private static final String TAG = "ErrorUtils";

    /**
     * Logs the error and shows a toast that says what kind of failure it was: no network, a time
     * out, an HTTP error code, an answer that could not be read, or a failed OSS upload. Any other
     * error, and null, shows the general failure text.
     */
    public static void doOnError(Throwable throwable) {
        Log.e(TAG, "doOnError", throwable);
        ToastUtils.show(getErrorMessage(throwable));
    }

    /**
     * Shows the server's failure message; an empty message shows the general failure text.
     */
    public static void toastError(String message) {
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show("请求失败，请稍后重试");
        } else {
            ToastUtils.show(message);
        }
    }

    private static String getErrorMessage(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        if (throwable instanceof HttpException) {
            return "服务器异常（" + ((HttpException) throwable).code() + "），请稍后重试";
        }
        if (throwable instanceof JsonParseException || throwable instanceof JSONException) {
            return "数据解析失败，请稍后重试";
        }
        if (throwable instanceof ClientException) {
            // A local failure of the OSS client, such as no network.
            return "上传失败，请检查网络";
        }
        if (throwable instanceof ServiceException) {
            return "上传失败（" + ((ServiceException) throwable).getErrorCode() + "），请稍后重试";
        }
        return "请求失败，请稍后重试";
    }
}
