/*
 * Hosts a statistics screen whose container swaps between three fragments, gated on an approval
 * flag read from shared preferences. onCreate sets the layout and toolbar, shows either the
 * fragment container or an approval header, loads the all-data fragment and fires a one-off
 * recording request. The fragments call back through the public goto methods, and each method
 * replaces the container's content with a fragment tagged by that class's TAG.
 */
package com.dordator.xzard.workflow.home.service.datacount;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.approve.ApproveActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class DataCountActivity extends StyleActivity {
    private ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_count);
        translucentStatus();

        initToolBar("数据统计");

        // When the flag is false, only the header shows, and its button opens ApproveActivity and
        // finishes this screen so back does not return to it.
        boolean verify = SharedPreferenceUtils.getBoolean("KEY_APPROVED");
        findViewById(R.id.container).setVisibility(verify ? View.VISIBLE : View.GONE);
        findViewById(R.id.header).setVisibility(verify ? View.GONE : View.VISIBLE);
        if (!verify) {
            findViewById(R.id.query_button).setOnClickListener(new NormalClickListener() {
                @Override
                public void click(View v) {
                    startActivity(new Intent(DataCountActivity.this, ApproveActivity.class));
                    DataCountActivity.this.finish();
                }
            });
        }

        // Runs whatever the flag says, so when unapproved the fragment is placed in the hidden
        // container.
        gotoAllData();

        recordDataCount();
    }

    private void recordDataCount() {
        // The reply and any error are both ignored; the subscription is only held in disposable.
        disposable.add(
                DataRepository.getInstance().recordDataCount()
                        .subscribeOn(Platform.getIOSchedule())
                        .observeOn(Platform.getMainSchedule())
                        .subscribe(response -> {

                        }, throwable -> {
                        })
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void gotoAllData() {
        // The lookup by tag comes first, so a call while that fragment is already attached adds
        // nothing; replace without a back stack removes whatever the container held.
        AllDataFragment fragment = (AllDataFragment) getSupportFragmentManager().findFragmentByTag(AllDataFragment.TAG);
        if (fragment == null) {
            fragment = new AllDataFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, AllDataFragment.TAG).commit();
        }
    }

    public void gotoWorkCount() {
        WorkDataFragment fragment = (WorkDataFragment) getSupportFragmentManager().findFragmentByTag(WorkDataFragment.TAG);
        if (fragment == null) {
            fragment = new WorkDataFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, WorkDataFragment.TAG).commit();
        }
    }

    public void gotoRecipe() {
        RecipeFragment fragment = (RecipeFragment) getSupportFragmentManager().findFragmentByTag(RecipeFragment.TAG);
        if (fragment == null) {
            fragment = new RecipeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, RecipeFragment.TAG).commit();
        }
    }
}
