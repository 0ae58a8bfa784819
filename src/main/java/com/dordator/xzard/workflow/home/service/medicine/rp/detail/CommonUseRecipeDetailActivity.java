/*
 * Hosts the prescription detail fragment. getIntent packs a RecipeItem as an extra. onCreate adds
 * the fragment to the content view under its TAG unless one is already attached. onNewIntent asks
 * that fragment to reload its medicine list from the shared selection store.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordator.xzard.data.models.RecipeItem;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class CommonUseRecipeDetailActivity extends StyleActivity {

    private static final String EXTRA_ITEM = "EXTRA_ITEM";

    private CommonUseRecipeDetailFragment commonUseRecipeDetailFragment = null;

    public static Intent getIntent(Context context, RecipeItem recipeItem) {
        Intent intent = new Intent(context, CommonUseRecipeDetailActivity.class);
        intent.putExtra(EXTRA_ITEM, recipeItem);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translucentStatus();

        // Looking up by tag first reuses the fragment the FragmentManager restored after
        // recreation, so a second copy is not added on top.
        commonUseRecipeDetailFragment = (CommonUseRecipeDetailFragment) getSupportFragmentManager().findFragmentByTag(CommonUseRecipeDetailFragment.TAG);
        if (commonUseRecipeDetailFragment == null) {
            commonUseRecipeDetailFragment = CommonUseRecipeDetailFragment.newInstance(getIntent().getParcelableExtra(EXTRA_ITEM));

            getSupportFragmentManager().beginTransaction().add(android.R.id.content, commonUseRecipeDetailFragment, CommonUseRecipeDetailFragment.TAG).commit();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the medicine list is reloaded; the extras of the new intent are not read.
        if (commonUseRecipeDetailFragment != null) {
            commonUseRecipeDetailFragment.updateMedicineList();
        }
    }
}
