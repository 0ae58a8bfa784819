package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Payload of the common prescription list.
 */
public class RecipeResponse {
    private List<RecipeItem> recipeItem;
}
