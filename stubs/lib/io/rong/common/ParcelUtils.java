/*
 * Stand-in for RongCloud IMLib's io.rong.common.ParcelUtils (RongCloud is not served by any registry
 * here). Written from the app's calls only: the app's message classes read and write their fields
 * with it. Strings go through Parcel.writeString/readString, so a value written with
 * Parcel.writeString can be read back here (ShowUIEmrMessage does that). Integers carry a
 * presence flag so that null survives the round trip.
 */
package io.rong.common;

import android.os.Parcel;

public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static Integer readIntFromParcel(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        return in.readInt();
    }

    public static void writeToParcel(Parcel out, Integer value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(value);
        }
    }
}
