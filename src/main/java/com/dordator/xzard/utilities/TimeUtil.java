package com.dordator.xzard.utilities;

import com.dordator.base.os.OsConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化。
 */
public class TimeUtil {

    /**
     * The moment in the device time zone in the given pattern, e.g. "yyyy年MM月dd日" gives
     * "2020年10月29日".
     */
    public static String formatDate(long timeMillis, String pattern) {
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        return new SimpleDateFormat(pattern, OsConstants.US_Locale).format(new Date(timeMillis));
    }

    /**
     * Same as formatDate, e.g. "yyyy.MM.dd" gives "2020.10.29".
     */
    public static String getFormatTimeFromTimestamp(long timestamp, String pattern) {
        return formatDate(timestamp, pattern);
    }
}
