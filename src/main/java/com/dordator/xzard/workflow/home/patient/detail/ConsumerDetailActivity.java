/*
 * Host screen for one consumer. It reads the entity passed in its intent, shows the detail
 * fragment in a shared container, and lets that fragment place the remark fragment on top of it.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

public class ConsumerDetailActivity extends StyleActivity  {
    private static final String EXTRA_ENTRY = "EXTRA_ENTRY";
    private ConsumerEntity entity;

    /**
     * Builds the launch intent; the entity travels as a Parcelable extra under EXTRA_ENTRY and is
     * read back in onCreate.
     */
    public static Intent getIntent(Context context, ConsumerEntity entity){
        Intent intent = new Intent(context, ConsumerDetailActivity.class);
        intent.putExtra(EXTRA_ENTRY, entity);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        translucentStatus();

        entity = getIntent().getParcelableExtra(EXTRA_ENTRY);

        gotoDetail();
    }

    private void gotoDetail(){
        initToolBar("详细资料");
        ConsumerDetailFragment consumerDetailFragment = (ConsumerDetailFragment) getSupportFragmentManager().findFragmentByTag("ConsumerDetailFragment");
        // After recreation the fragment manager restores the existing fragment under this tag, so
        // adding only when it is missing avoids a duplicate detail page.
        if (consumerDetailFragment == null){
            consumerDetailFragment = ConsumerDetailFragment.getIntent(entity);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_container, consumerDetailFragment, "ConsumerDetailFragment").commit();
        }
    }

    public void gotoRemark(ConsumerEntity entity){
        initToolBar("备注");
        ConsumerRemarkFragment remarkFragment = (ConsumerRemarkFragment) getSupportFragmentManager().findFragmentByTag("ConsumerRemarkFragment");
        if (remarkFragment == null){
            remarkFragment = ConsumerRemarkFragment.newInstance(entity);
            // The remark page is added to the back stack so the back key removes it and shows the
            // detail page again; the tag check likewise stops a second remark page from being
            // added.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_container, remarkFragment, "ConsumerRemarkFragment").addToBackStack("ConsumerRemarkFragment").commit();
        }
    }
}
