/*
 * Hosts RpDetailCheckFragment in android.R.id.content, using the recipe id that getIntent stores
 * under the "rpid" extra. goRpDetailFragment adds RpDetailFragment on top and puts it on the back
 * stack, so pressing back returns to the check view.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class RpDetailCheckActivity extends StyleActivity {

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, RpDetailCheckActivity.class);
        intent.putExtra("rpid", id);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        // Reads the same "rpid" extra that getIntent writes and passes it on as the fragment's
        // argument.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RpDetailCheckFragment.newInstance(getIntent().getStringExtra("rpid")), RpDetailCheckFragment.TAG)
                .commit();
    }

    public void goRpDetailFragment(String id, RenewRecipeEntery recipeEntery) {
        // add is used rather than replace, so the check fragment stays underneath while the detail
        // fragment is shown.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RpDetailFragment.newInstance(id, recipeEntery), "RpDetailFragment")
                .addToBackStack("RpDetailFragment")
                .commit();
    }
}
