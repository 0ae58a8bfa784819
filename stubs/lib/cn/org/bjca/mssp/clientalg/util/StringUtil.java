/*
 * Stand-in for the BJCA signing SDK's string helper (cn.org.bjca.mssp.clientalg.util.StringUtil),
 * written from the app's calls only.
 */
package cn.org.bjca.mssp.clientalg.util;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null or a string of no characters. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
