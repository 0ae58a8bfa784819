/*
 * Shows RpDetailFragment in full screen. getIntent writes products, diagnoses, ids, the old rp
 * value and two flags into extras. onCreate reads them back under the same keys, builds the
 * fragment from them and places it in the window's content container. When a new intent reaches a
 * running instance, the fragment is asked to refresh its medicine data instead of being recreated.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import java.util.ArrayList;
import java.util.List;

public class RpDetailActivity extends StyleActivity {

    private static String TAG = "rpDetailPage";

    public final static String PRODUCT_LIST = "productList";
    public final static String DIAGNOSES_LIST = "diagnosesList";
    public final static String WR_ID = "wrId";
    public final static String CONSUMER_ID = "consumerId";
    public final static String OLD_RP = "oldRp";
    public final static String IS_START_CHART = "isStartChart";
    public final static String IS_NEED_EDIT = "isNeedEdit";

    private RpDetailFragment rpDetailFragment;

    public static Intent getIntent(Context context, List<Product> productList, List<Diagnose> diagnosesList, String consumerId, String wrId, String oldRp, boolean isStartChart, boolean isNeedEdit) {

        Intent intent = new Intent(context, RpDetailActivity.class);
        // Each list is copied into an ArrayList because putParcelableArrayListExtra accepts only
        // ArrayList. A null list adds no extra, so the fragment later receives null for that list.
        if (productList != null) {
            ArrayList<Product> productArrayList = new ArrayList<>();
            productArrayList.addAll(productList);
            intent.putParcelableArrayListExtra(RpDetailActivity.PRODUCT_LIST, productArrayList);
        }
        if (diagnosesList != null) {
            ArrayList<Diagnose> diagnoseArrayList = new ArrayList<>();
            diagnoseArrayList.addAll(diagnosesList);
            intent.putParcelableArrayListExtra(RpDetailActivity.DIAGNOSES_LIST, diagnoseArrayList);
        }
        // Null strings are stored as they are and read back as null.
        intent.putExtra(RpDetailActivity.CONSUMER_ID, consumerId);
        intent.putExtra(RpDetailActivity.WR_ID, wrId);
        intent.putExtra(RpDetailActivity.OLD_RP, oldRp);
        intent.putExtra(RpDetailActivity.IS_START_CHART, isStartChart);
        intent.putExtra(RpDetailActivity.IS_NEED_EDIT, isNeedEdit);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();

        if (getIntent() == null){
            Log.i(TAG, "intent is null");
            return;
        }

        // A missing boolean extra reads as false, and a missing list extra reads as null.
        rpDetailFragment = RpDetailFragment.newInstance(getIntent().getStringExtra(RpDetailActivity.CONSUMER_ID), getIntent().<Product>getParcelableArrayListExtra(RpDetailActivity.PRODUCT_LIST), getIntent().<Diagnose>getParcelableArrayListExtra(RpDetailActivity.DIAGNOSES_LIST), getIntent().getStringExtra(RpDetailActivity.WR_ID), getIntent().getStringExtra(RpDetailActivity.OLD_RP), getIntent().getBooleanExtra(RpDetailActivity.IS_START_CHART, false), getIntent().getBooleanExtra(RpDetailActivity.IS_NEED_EDIT, false));

        // Using android.R.id.content lets the fragment fill the window without a separate activity
        // layout.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, rpDetailFragment)
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Extras on the new intent are not passed on; only updateMedicine is called.
        // rpDetailFragment stays null if onCreate returned early, and then nothing is refreshed.
        super.onNewIntent(intent);

        //需要更新药品数据
        if (rpDetailFragment != null){
            rpDetailFragment.updateMedicine();
        }
    }

}
