/*
 * Stand-in for the AMap location SDK's result (com.amap.api.location.AMapLocation), see
 * AMapLocationClient. Like the SDK's, a failed location has a non-zero error code, an error text,
 * and empty city and district code.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** The SDK's code of a location that succeeded. */
    public static final int LOCATION_SUCCESS = 0;

    /** The SDK's code for "no fix could be had" (no network / no location source). */
    static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String adCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    static AMapLocation noFix() {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = ERROR_CODE_FAILURE_LOCATION;
        location.errorInfo = "定位失败：没有可用的定位来源";
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
