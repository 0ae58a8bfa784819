/*
 * Hosts RpUsageFragment. getIntent wraps the Product in a bundle under PAGE_BUNDLE. onCreate
 * passes that same bundle to a new fragment as its arguments, where the Product is read under
 * RpUsageFragment.EXTRA_USAGE.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

/**
 * 用法用量
 */

public class RpUsageActivity extends StyleActivity {


    public static final String PAGE_BUNDLE = "bundle";

    public static Intent getIntent(Context context, Product product) {
        Intent intent = new Intent(context, RpUsageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(RpUsageFragment.EXTRA_USAGE, product);
        intent.putExtra(PAGE_BUNDLE, bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_usage);
        translucentStatus();
        if (getIntent() == null) return;
        Bundle bundle = getIntent().getBundleExtra(PAGE_BUNDLE);
        RpUsageFragment fragment = new RpUsageFragment();
        fragment.setArguments(bundle);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, and the instance built above goes unused.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }
}
