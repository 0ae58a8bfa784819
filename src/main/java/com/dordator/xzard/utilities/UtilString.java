package com.dordator.xzard.utilities;

/**
 * 字符串判断。
 */
public class UtilString {

    /**
     * null, "" and text of blanks only count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
