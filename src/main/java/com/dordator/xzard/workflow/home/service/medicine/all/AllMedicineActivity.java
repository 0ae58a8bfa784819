/*
 * Hosts the full medicine catalogue in AllMedicineFragment and opens the medicine search from a
 * search bar. A non-null id list passed through getIntent switches both the fragment and the
 * search into recipe mode. When this screen was started for a result, it hands that result request
 * to the search screen and finishes itself, so the answer goes straight back to the original
 * caller.
 */
package com.dordator.xzard.workflow.home.service.medicine.all;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.home.service.medicine.MedicineListActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import java.util.ArrayList;

public class AllMedicineActivity extends StyleActivity {

    /**
     * Key for the id list; AllMedicineFragment stores and reads its arguments under the same key.
     */
    public final static String EXTRA_MEDICINEIDS = "EXTRA_MEDICINEIDS";
    public final static String EXTRA_MEDICINE = "EXTRA_MEDICINE";

    public static Intent getIntent(Context context, ArrayList<String> medicineList) {
        Intent intent = new Intent(context, AllMedicineActivity.class);
        intent.putStringArrayListExtra(EXTRA_MEDICINEIDS, medicineList);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_medicine);
        translucentStatus();
        initToolBar("全科药品");
        ArrayList<String> medicines = getIntent().getStringArrayListExtra(EXTRA_MEDICINEIDS);
        findViewById(R.id.search_clt).setOnClickListener(v -> {
            // The empty first argument stands where AllMedicineFragment passes a sub-category id;
            // medicines != null gives the same recipe flag the fragment receives.
            Intent searchIntent = MedicineListActivity.getIntent("", medicines != null, AllMedicineActivity.this, medicines);
            ComponentName componentName = AllMedicineActivity.this.getCallingActivity();
            if (componentName != null) {
                // FORWARD_RESULT moves this activity's result target to the search activity, which
                // only works together with finishing this one right after.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            startActivity(searchIntent);
            if (componentName != null) {
                AllMedicineActivity.this.finish();
            }
        });
        // After recreation the fragment manager restores the existing fragment, so adding only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fl, medicines == null ? new AllMedicineFragment() : AllMedicineFragment.newInstance(true, medicines), AllMedicineFragment.TAG)
                    .commit();
        }
    }
}
