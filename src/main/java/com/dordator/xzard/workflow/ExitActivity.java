/*
 * Closes itself as soon as it is created; where finishAffinity is available it also finishes the
 * activities beneath it that share this task affinity.
 */
package com.dordator.xzard.workflow;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dordator.base.common.util.ApiLevelHelper;

public final class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ApiLevelHelper.isAtLeastJELLY_BEAN())
            finishAffinity();
        else
            finish();
    }
}
