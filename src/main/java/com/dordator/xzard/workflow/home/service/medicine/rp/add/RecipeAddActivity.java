/*
 * Hosts a single RecipeAddFragment full-screen and limits the shared ChuFangDataManager selection
 * to this screen's lifetime. When the activity is brought back with a new intent, the fragment
 * reloads its medicine list from that manager.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordator.xzard.workflow.home.service.medicine.mypharmac.ChuFangDataManager;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class RecipeAddActivity extends StyleActivity {

    private final static String TAG = "RecipeAddPage";
    private RecipeAddFragment recipeAddFragment = null;

    /**
     * Builds an explicit intent with no extras, so the screen always opens on an empty form.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, RecipeAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        // Clears the shared ChuFangDataManager selection so the new recipe starts empty. onDestroy
        // clears it again when the screen finishes, so nothing outlives this screen; a recreated
        // screen keeps it.
        if (savedInstanceState == null) {
            ChuFangDataManager.getInstance().clearAllData();
        }
        // Looking the fragment up by tag first keeps the one restored after recreation; adding it
        // unconditionally would stack a second form on top.
        recipeAddFragment = (RecipeAddFragment) getSupportFragmentManager().findFragmentByTag(RecipeAddFragment.TAG);
        if (recipeAddFragment == null) {
            recipeAddFragment = RecipeAddFragment.newInstance(new Bundle());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, recipeAddFragment, RecipeAddFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from the shared ChuFangDataManager selection rather than from the new intent's
        // extras.
        if (recipeAddFragment != null) {
            recipeAddFragment.updateMedicineList();
        }
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false during a configuration change, so the selection survives rotation
        // and is wiped only on a real exit.
        if (isFinishing()) {
            ChuFangDataManager.getInstance().clearAllData();
        }
        super.onDestroy();
    }
}
