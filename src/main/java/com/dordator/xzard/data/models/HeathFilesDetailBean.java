/*
 * Holds a health profile's details. Each single-choice item keeps both an int code and a display
 * text, and each multi-choice item pairs a code list with a text list, alongside free-text
 * descriptions.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeathFilesDetailBean {

    public String height;
    public String weight;
    public int blood;
    public String bloodText;
    public int medicalInsurance;
    public String medicalInsuranceText;
    public int smoke;
    public String smokeText;
    public int drink;
    public String drinkText;
    public String medicalHistoryDesc;
    public String allergiesDesc;
    public String unhealthDesc;
    public List<Integer> medicalHistory;
    public List<String> medicalHistoryText;
    public List<Integer> allergies;
    public List<String> allergiesText;
    public List<Integer> unhealth;
    /**
     * Gson fills this list from the habit key rather than from a key named after the field.
     */
    @SerializedName("habit")
    public List<String> unhealthText;

}
