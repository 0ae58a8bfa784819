/*
 * Single-fragment screen that lists either common prescriptions or classic formulas. The int type
 * extra set by getIntent picks the toolbar title and the fragment that replaces content_layout.
 * Type 1 gives TCMCommonUsePresListFragment and type 2 gives TCMHomeClassicListFragment with
 * argument 1. Any other value, including the default 0, leaves the content empty and makes no
 * toolbar call.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMCommonUsePresListFragment;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMHomeClassicListFragment;
import com.dordator.xzard.workjava.utils.ViewUitls;

/**
 * 常用方和经典方列表
 * TCMPrescriptionListActivity
 */
public class TCMPrescriptionListActivity extends StyleActivity {

    /**
     * The "type" key must match the literal read in onCreate.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, TCMPrescriptionListActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_with_empty_fragment);
        translucentStatus();
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            initToolBar("常用方");
            // replace rather than add means that when onCreate runs again after recreation, the
            // fragment restored in content_layout is swapped out instead of stacked.
            // commitAllowingStateLoss avoids a throw if the state was already saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_layout, TCMCommonUsePresListFragment.getInstance(true))
                    .commitAllowingStateLoss();
        } else if (type == 2) {
            initToolBar("经典方");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_layout, TCMHomeClassicListFragment.getInstance(1))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStop() {
        // Hides the soft keyboard whenever the screen stops being visible, so it does not stay
        // open on the next screen.
        ViewUitls.hideSoftKeyboard(this);
        super.onStop();
    }
}
