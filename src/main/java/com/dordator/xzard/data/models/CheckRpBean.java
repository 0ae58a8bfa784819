package com.dordator.xzard.data.models;

/**
 * Payload of checkRpStatus. No caller reads its fields.
 */
public class CheckRpBean {
}
