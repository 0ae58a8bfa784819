package com.dordator.xzard.data.models;

/**
 * Body of closeLive, sent empty: the server closes the live its token's doctor has on air.
 */
public class CloseLiveModel {
}
