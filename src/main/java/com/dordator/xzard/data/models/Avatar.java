package com.dordator.xzard.data.models;

/**
 * Payload of postAvatar. No caller reads its fields.
 */
public class Avatar {
}
