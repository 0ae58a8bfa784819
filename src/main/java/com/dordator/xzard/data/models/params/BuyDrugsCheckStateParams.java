package com.dordator.xzard.data.models.params;

/**
 * One product of BuyDrugsCheckStateRequest.
 */
public class BuyDrugsCheckStateParams {
    /** Product id. */
    private String id;
    /** "promotion" for a discounted product, "" otherwise. */
    private String activityType;

    public void setId(String id) {
        this.id = id;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
