/*
 * Input filter that turns a typed ASCII comma into a full-width comma and leaves other input
 * unchanged.
 */
package com.dordator.xzard.workjava.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DiagnosesFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Matches only when the whole inserted text is one comma; pasted text that contains commas
        // passes through unchanged.
        if (",".equals(source.toString())) {
            return "，";
        }
        return null;
    }
}
