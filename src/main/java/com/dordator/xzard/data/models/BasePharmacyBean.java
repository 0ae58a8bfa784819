package com.dordator.xzard.data.models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the pharmacy list. The item type tells the row kinds apart (see PharmacyAdapter):
 * ChildCategroyBean 1 or 5, RenewRecipeEntery 2, RecipeItem 3, Product 4.
 */
public interface BasePharmacyBean extends MultiItemEntity {
}
