package com.dordator.xzard.data.models;

/**
 * Element of the static province file read by getAddressAll. No caller reads its fields.
 */
public class AllAddressJsonBean {
}
