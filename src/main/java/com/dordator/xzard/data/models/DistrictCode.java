/*
 * Holds only the code string Gson reads from the JSON key code; there is no setter.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

/**
 * 区级
 */
public class DistrictCode{

	@SerializedName(value = "code")
	String code;

	public String getCode() {
		return code;
	}
}
