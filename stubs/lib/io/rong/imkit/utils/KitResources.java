/*
 * Part of the RongCloud IM stand-in (no counterpart the app calls): the kit builds its views in
 * code, and gives them the app's resource ids by name when the app defines them (for example
 * R.id.rc_text, which the app's text provider looks up). Names the app lacks get an id made once
 * per process. An app layout with a kit name (for example "rc_conversation_fragment") replaces the
 * kit's code-built view, as a layout override would.
 */
package io.rong.imkit.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class KitResources {

    private static final Map<String, Integer> GENERATED = new HashMap<>();

    private KitResources() {
    }

    /** The app's id of that name, or an id generated for the name. */
    public static synchronized int id(Context context, String name) {
        int id = lookup(context, name, "id");
        if (id != 0) {
            return id;
        }
        Integer generated = GENERATED.get(name);
        if (generated == null) {
            generated = View.generateViewId();
            GENERATED.put(name, generated);
        }
        return generated;
    }

    /** The app's layout of that name, or 0. */
    public static int layout(Context context, String name) {
        return lookup(context, name, "layout");
    }

    /** The app's string of that name, or the fallback. */
    public static String string(Context context, String name, String fallback) {
        int id = lookup(context, name, "string");
        if (id != 0) {
            try {
                return context.getString(id);
            } catch (RuntimeException e) {
                return fallback;
            }
        }
        return fallback;
    }

    public static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    private static int lookup(Context context, String name, String type) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
