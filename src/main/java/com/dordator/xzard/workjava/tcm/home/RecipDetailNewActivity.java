/*
 * Shows one electronic prescription by hosting RecipDetailNewFragment under a titled toolbar,
 * passing it the id and button flag carried in the launch intent built by getIntent.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.home.fragment.RecipDetailNewFragment;

public class RecipDetailNewActivity extends StyleActivity {

    public static Intent getIntent(Context context, String id, boolean showPreviousRecodeButton) {
        Intent intent = new Intent(context, RecipDetailNewActivity.class);
        intent.putExtra(
                "extra_id",
                id
        );
        intent.putExtra("isShowButton", showPreviousRecodeButton);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_load_fragment_layout);
        initToolBar("电子处方笺");
        translucentStatus();
        // With no intent, the screen keeps only its toolbar and an empty container.
        if (getIntent() == null) {
            return;
        }

        // A missing isShowButton extra defaults to false, and a missing extra_id arrives as null.
        RecipDetailNewFragment fragment = RecipDetailNewFragment.getInstance(
                getIntent().getStringExtra("extra_id"),
                getIntent().getBooleanExtra("isShowButton", false));
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
    }
}
