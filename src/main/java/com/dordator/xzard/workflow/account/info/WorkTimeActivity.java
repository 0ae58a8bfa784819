/*
 * Hosts WorkTimeFragment in the shared container layout below a toolbar title. getIntent builds
 * the Intent that launches it.
 */
package com.dordator.xzard.workflow.account.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public final class WorkTimeActivity extends StyleActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, WorkTimeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("接诊时间");
        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_container, WorkTimeFragment.newInstance(), WorkTimeFragment.TAG)
                    .commit();
        }
    }
}
