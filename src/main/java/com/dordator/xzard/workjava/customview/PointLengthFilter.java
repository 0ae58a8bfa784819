package com.dordator.xzard.workjava.customview;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits an amount to one decimal point and at most the given number of digits after it, e.g.
 * with 2: "¥12.3" may become "¥12.34" but not "¥12.345". An edit that would break the limit is
 * refused and the text stays as it was.
 */
public class PointLengthFilter implements InputFilter {
    private final int decimalLength;

    /**
     * @param decimalLength the most digits allowed after the decimal point
     */
    public PointLengthFilter(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder()
                .append(dest, 0, dstart)
                .append(source, start, end)
                .append(dest, dend, dest.length())
                .toString();
        int point = result.indexOf('.');
        if (point < 0) {
            return null;
        }
        boolean twoPoints = result.indexOf('.', point + 1) >= 0;
        if (twoPoints || result.length() - point - 1 > decimalLength) {
            // Keeps the replaced part of dest, so nothing changes.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
