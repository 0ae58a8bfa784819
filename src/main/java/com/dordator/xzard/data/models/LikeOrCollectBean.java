/*
 * Pairs a boolean status with an int count.
 */
package com.dordator.xzard.data.models;

public class LikeOrCollectBean {

    public boolean status;
    public int num;

}
