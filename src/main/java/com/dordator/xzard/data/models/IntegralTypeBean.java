/*
 * Holds one key and value pair, both strings.
 */
package com.dordator.xzard.data.models;

public class IntegralTypeBean {

    public String key;
    public String value;
}
