/*
 * Carries a status string and a message, both public fields.
 */
package com.dordator.xzard.data.models;

public class SignResultBean {
    public String status;
    public String message;
}
