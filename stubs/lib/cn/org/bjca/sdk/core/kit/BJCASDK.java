/*
 * Stand-in for the BJCA signing SDK entry point (cn.org.bjca.sdk.core.kit.BJCASDK), written from the
 * app's calls only. The real SDK downloads a doctor's certificate from the BJCA service and signs
 * with it; that service can't be reached here, so this stand-in never holds a certificate:
 * existsCert/existsStamp/isPinExempt/clearPin answer false, getStampPic null, the fingerprint state
 * stays off, and every operation with a callback answers on the main thread with a non-zero status
 * and a message saying that no certificate is present (or, for certDown, that the certificate
 * service is not available).
 */
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.values.EnvType;

public final class BJCASDK {
    /** Status of a call made while no certificate is on the device. */
    public static final String STATUS_NO_CERT = "1001";
    /** Status of a call the certificate service can't serve here. */
    public static final String STATUS_NOT_AVAILABLE = "1002";

    private static final String MSG_NO_CERT = "当前设备未下载证书，请先下载证书";
    private static final String MSG_NOT_AVAILABLE = "证书服务暂不可用，无法下载证书";

    private static final BJCASDK INSTANCE = new BJCASDK();

    private EnvType envType;

    private BJCASDK() {
    }

    public static BJCASDK getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(EnvType envType) {
        this.envType = envType;
    }

    /** Downloads the certificate of the doctor with this phone number: not available here. */
    public void certDown(Activity activity, String clientId, String phone, BJCAResultListener listener) {
        answer(listener, STATUS_NOT_AVAILABLE, MSG_NOT_AVAILABLE);
    }

    /** Shows the certificate details: there is none. */
    public void showCertActivity(Activity activity, String clientId, BJCAResultListener listener) {
        answer(listener, STATUS_NO_CERT, MSG_NO_CERT);
    }

    /** Lets the doctor draw a signature stamp: needs a certificate. */
    public void drawStamp(Activity activity, String clientId, BJCAResultListener listener) {
        answer(listener, STATUS_NO_CERT, MSG_NO_CERT);
    }

    /** Keeps the PIN for the given number of days: needs a certificate. */
    public void keepPin(Activity activity, String clientId, int days, BJCAResultListener listener) {
        answer(listener, STATUS_NO_CERT, MSG_NO_CERT);
    }

    /** Turns fingerprint signing on or off: needs a certificate, so the state stays off. */
    public void alterFingerSignState(Activity activity, FingerSignState state, BJCAResultListener listener) {
        answer(listener, STATUS_NO_CERT, MSG_NO_CERT);
    }

    /** Signs the given unique ids: needs a certificate. */
    public void sign(Activity activity, String clientId, List<String> uniqueIds, BJCAResultListener listener) {
        answer(listener, STATUS_NO_CERT, MSG_NO_CERT);
    }

    public boolean existsCert(Context context) {
        return false;
    }

    public boolean existsStamp(Context context) {
        return false;
    }

    /** The stamp picture as Base64 text; null when none has been drawn. */
    public String getStampPic(Context context) {
        return null;
    }

    public boolean isPinExempt(Context context) {
        return false;
    }

    /** Clears a kept PIN; false when nothing was cleared (no certificate). */
    public boolean clearPin(Context context) {
        return false;
    }

    public FingerSignState getFingerSignState(Context context) {
        return FingerSignState.off;
    }

    private static void answer(final BJCAResultListener listener, String status, String message) {
        if (listener == null) {
            return;
        }
        final String result = result(status, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.callback(result);
            }
        });
    }

    private static String result(String status, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
