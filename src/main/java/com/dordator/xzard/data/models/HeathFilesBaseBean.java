/*
 * Basic profile fields for a health file (name, sex, birthday and phone), all held as strings.
 */
package com.dordator.xzard.data.models;

public class HeathFilesBaseBean {

    public String name;
    public String sex;
    public String birthday;
    public String phone;
}
