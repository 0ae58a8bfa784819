package com.dordator.xzard.data.models;

/**
 * Element of queryBanners. No caller reads its fields.
 */
public class BannerBean {
}
