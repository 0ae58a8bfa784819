package com.dordator.xzard.data.models;

/**
 * Body of postAvatar. No caller builds or fills it.
 */
public class AvatarRequest {
}
