/*
 * Holds a success flag and a bonus string.
 */
package com.dordator.xzard.data.models;

/**
 * 问诊奖励类
 */

public class QuestionRewardBean {
    public boolean success;
    public String bonus;   //如是有数据，表示可以领取奖励
}
