/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.AndroidPopupActivity (not served by any
 * registry here). Written from the app's subclass (PopupPushActivity): the activity a tapped push
 * notification opens. It reads the notification from its intent and hands it to
 * onSysNoticeOpened: the extras "title" and "summary", and the extra parameters either as the JSON
 * object string in "ext" or, without "ext", as every other string extra.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_EXT = "ext";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dispatch(intent);
    }

    private void dispatch(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            onNotPushData(intent);
            return;
        }
        String title = extras.getString(KEY_TITLE);
        String summary = extras.getString(KEY_SUMMARY);
        Map<String, String> extraMap = new HashMap<>();
        String ext = extras.getString(KEY_EXT);
        if (ext != null) {
            try {
                JSONObject json = new JSONObject(ext);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extraMap.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                Log.w("AndroidPopupActivity", "ext is not a JSON object: " + ext);
            }
        } else {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!KEY_TITLE.equals(key) && !KEY_SUMMARY.equals(key) && value instanceof String) {
                    extraMap.put(key, (String) value);
                }
            }
        }
        onSysNoticeOpened(title, summary, extraMap);
    }

    /** Called with the tapped notification's title, summary and extra parameters. */
    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);

    /** Called when the activity was opened without notification data. */
    protected void onNotPushData(Intent intent) {
    }
}
