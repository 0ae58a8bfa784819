package com.dordator.xzard.data.models;

/**
 * Answer of getLiveList. No caller reads any member of it.
 */
public class GetLiveListResultBean {
}
