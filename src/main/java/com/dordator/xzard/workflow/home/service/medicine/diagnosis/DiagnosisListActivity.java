/*
 * Hosts the diagnosis picker. getIntent packs an already selected list into the launching intent,
 * and onCreate reads it back and places a DiagnosisListFragment holding that list over the whole
 * content area.
 */
package com.dordator.xzard.workflow.home.service.medicine.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import java.util.ArrayList;

public class DiagnosisListActivity extends StyleActivity {

    public final static String TAG = "DiagnosisListActivity";

    /**
     * The literal key equals DiagnosisListFragment.EXTRA_SELECT, which onCreate reads with, and
     * the fragment returns its result under the same key.
     */
    public static Intent getIntent(Context context, ArrayList<Diagnose> diagnoses) {
        Intent intent = new Intent(context, DiagnosisListActivity.class);
        intent.putParcelableArrayListExtra("EXTRA_SELECT", diagnoses);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        ArrayList<Diagnose> selectDiagnoses = getIntent().getParcelableArrayListExtra(DiagnosisListFragment.EXTRA_SELECT);
      // Adds the fragment only on first creation, because after recreation the fragment manager
      // restores it and adding again would stack a second copy.
      if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DiagnosisListFragment.newInstance(selectDiagnoses), DiagnosisListFragment.TAG).commit();
    }
}
