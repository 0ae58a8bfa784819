package com.dordator.xzard.data.models;

/**
 * Payload of addBank. Callers only look at the response status, so no field is read.
 */
public class AddBankResponse {
}
