package com.dordator.xzard.data.models;

/**
 * Payload of closing a live room. No caller reads a field of it; the response status is what
 * counts.
 */
public class SimpleResultBean {
}
