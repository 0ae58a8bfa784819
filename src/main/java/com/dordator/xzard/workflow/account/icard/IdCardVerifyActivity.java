/*
 * Hosts the ID card verification screen: getIntent builds a launch intent that may carry a review
 * status under STATUS, and onCreate puts one IdCardVerifyFragment, built from that status, into
 * the content area.
 */
package com.dordator.xzard.workflow.account.icard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class IdCardVerifyActivity extends StyleActivity {
    public static final String STATUS = "STATUS";

    public static Intent getIntent(Context context) {
        return new Intent(context, IdCardVerifyActivity.class);
    }

    public static Intent getIntent(Context context, String status) {
        return new Intent(context, IdCardVerifyActivity.class).putExtra(STATUS, status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();

        IdCardVerifyFragment fragment = (IdCardVerifyFragment) getSupportFragmentManager()
                .findFragmentByTag(IdCardVerifyFragment.TAG);
        // After recreation the fragment manager has already restored the tagged fragment with its
        // state, so it is reused; only a fresh launch builds one from the STATUS extra.
        IdCardVerifyFragment f = fragment == null ? IdCardVerifyFragment.newInstance(getIntent().getStringExtra(STATUS)) : fragment;

        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, f, IdCardVerifyFragment.TAG)
                .commit();
    }
}
