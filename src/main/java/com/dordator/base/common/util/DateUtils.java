package com.dordator.base.common.util;

import com.dordator.base.os.OsConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p> Description: 日期格式化
 */
public final class DateUtils {
  /**
   * Day only, e.g. "2024-03-09"; CrashHandler puts it in the daily crash file name.
   */
  private static final String DAY_DATE_PATTERN = "yyyy-MM-dd";
  /**
   * Digits only, down to the millisecond, e.g. "20240309143005123". Callers put it in OSS object
   * keys and file names, so it has no spaces, colons or slashes; the milliseconds keep two uploads
   * made in the same second (front and back photo) from getting the same key.
   */
  private static final String TIME_PATTERN = "yyyyMMddHHmmssSSS";

  private DateUtils() {
    throw new AssertionError("No instances.");
  }

  public static String formatDayDate(Date date) {
    return format(DAY_DATE_PATTERN, date);
  }

  public static String formatTime(Date date) {
    return format(TIME_PATTERN, date);
  }

  /**
   * SimpleDateFormat is not thread-safe, so each call builds its own. The fixed US locale keeps
   * the digits ASCII whatever the device language; the device time zone is used.
   */
  private static String format(String pattern, Date date) {
    return new SimpleDateFormat(pattern, OsConstants.US_Locale).format(date);
  }
}
