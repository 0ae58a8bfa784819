/*
 * Hosts the approval flow. It shows a single StepFirstFragment in the container and closes with
 * RESULT_OK for the caller when that step reports completion through ApproveStep. The only-check
 * flag travels from the launching intent into the fragment's arguments.
 */
package com.dordator.xzard.workflow.approve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.approve.first.StepFirstFragment;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

/**
 * @description 审批页面
 */
public final class ApproveActivity extends StyleActivity implements ApproveStep {

    public static final String EXTRA_ONLY_CHECK = "extra_only_check";

    /**
     * Builds the launch intent. gotoFirstStep reads the flag back with getBooleanExtra, which
     * gives false when the extra is absent.
     */
    public static Intent getIntent(Context context,boolean isOnlyCheck) {
        Intent intent = new Intent(context, ApproveActivity.class);
        intent.putExtra(EXTRA_ONLY_CHECK,isOnlyCheck);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert);
        translucentStatus();
        initToolBar("医生认证");
        gotoFirstStep();
    }

    @Override
    public void gotoFirstStep() {
        // Looking up by tag first keeps a recreated activity, whose fragment manager has already
        // restored the step, from adding a second copy.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(StepFirstFragment.TAG);
        if (fragment == null){
            boolean isOnlyCheck = getIntent().getBooleanExtra(EXTRA_ONLY_CHECK,false);
            fragment = StepFirstFragment.getInstance(isOnlyCheck);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container,fragment,StepFirstFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void finishApproveStep() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void gotoNextStep() { }
}
