package com.dordator.xzard.data.models;

/**
 * Payload of the TCM prescription count request. No caller reads a field of it.
 */
public class TCMPrescriptionCountBean {
}
