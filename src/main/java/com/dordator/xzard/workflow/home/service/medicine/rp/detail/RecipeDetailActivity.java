/*
 * Opens the recipe detail screen. getIntent packs a RecipeItem into the launch Intent, and
 * onCreate switches to a translucent status bar and passes that item to a RecipeDetailFragment
 * placed over the whole content area.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.dordator.xzard.data.models.RecipeItem;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class RecipeDetailActivity extends StyleActivity {

    private  static final String EXTRA_ITEM = "EXTRA_ITEM";

    public static Intent getIntent(Context context, RecipeItem item) {
        Intent intent = new Intent(context, RecipeDetailActivity.class);
        intent.putExtra(EXTRA_ITEM, item);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content,
                        RecipeDetailFragment.newInstance((RecipeItem)getIntent().getParcelableExtra(EXTRA_ITEM)),
                        RecipeDetailFragment.TAG )
                .commit();
    }

}
