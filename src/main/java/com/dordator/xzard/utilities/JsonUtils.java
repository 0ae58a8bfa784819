package com.dordator.xzard.utilities;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON 工具。
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The object as JSON text, e.g. for a log line.
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The value of key in a JSON object text, as text: {"name":"张三","age":3} with "name" gives
     * "张三" and with "age" gives "3". A missing key, a JSON null, a non-object text or text that
     * is not JSON gives "". A nested object or array comes back as its JSON text.
     */
    public static String getValue(String json, String key) {
        if (TextUtils.isEmpty(json) || key == null) {
            return "";
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return "";
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
