package com.dordator.xzard.workjava.utils;

import android.os.Parcel;
import android.text.TextUtils;

import com.dordator.base.os.OsConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 数字格式化、列表取值与时间换算。
 */
public class MathUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The item at position, or null when the list is null or the position is out of range.
     */
    public static <T> T getDataFromList(List<T> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    /**
     * 去掉数字多余的小数位：整数不显示小数点，其余去掉末尾的 0。
     * For example "12.0" gives "12", "12.50" gives "12.5" and "0.0" gives "0". Text that is not a
     * number is returned unchanged, and null gives "".
     */
    public static String getIntegerStr(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(number.trim());
            return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * The same display form for a double: 170.0 gives "170", 62.5 gives "62.5".
     */
    public static String getDoubleStr(double number) {
        return getIntegerStr(String.valueOf(number));
    }

    /**
     * 保留 scale 位小数（四舍五入）。The text always has exactly scale decimals, so scale 0 gives a
     * whole number without a decimal point: 29.5 gives "30", and 12.345 with 2 gives "12.35".
     */
    public static String subDoubleNum(double number, int scale) {
        return new BigDecimal(String.valueOf(number)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the device time zone to milliseconds; 0 when the text does not
     * parse.
     */
    public static long dateToStamp(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, OsConstants.US_Locale);
        try {
            Date date = format.parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * True when both texts are the same, or both parse to the same number ("19.0" and "19", "12."
     * and "12"); a text that does not parse makes them differ.
     */
    public static boolean isSameNumber(String first, String second) {
        if (first.equals(second)) {
            return true;
        }
        try {
            return Float.parseFloat(first) == Float.parseFloat(second);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DATE_TIME_PATTERN, OsConstants.US_Locale).format(new Date());
    }

    /**
     * A deep copy made by writing the object to a Parcel and reading it back, so a Parcelable
     * (through its CREATOR) or a Serializable comes back as a new object with copies of its
     * fields. Any other type throws RuntimeException.
     */
    public static Object deepCopy(Object object) {
        if (object == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeValue(object);
            parcel.setDataPosition(0);
            return parcel.readValue(object.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
