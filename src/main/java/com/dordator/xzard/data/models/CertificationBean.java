package com.dordator.xzard.data.models;

/**
 * Payload of queryCertificationStatus. No caller reads its fields.
 */
public class CertificationBean {
}
