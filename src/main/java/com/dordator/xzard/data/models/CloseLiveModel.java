package com.dordator.xzard.data.models;

/**
 * Body of closeLive. No caller builds or fills it.
 */
public class CloseLiveModel {
}
