/*
 * Named, typed group of mixed items such as Product and RecipeItem.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class PharmacyBean {
    public String name;
    public String type;
    public List<BasePharmacyBean> data;
}
