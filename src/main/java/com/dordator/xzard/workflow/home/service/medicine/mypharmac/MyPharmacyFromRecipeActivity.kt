/*
 * Pharmacy screen opened from a recipe page. getIntent packs medicine ids, product details and
 * diagnoses into the intent, and loadContentFragment copies them, together with three page-origin
 * flags, into the arguments of MyPharmacyFromRecipeFragment. Pressing back reports RESULT_OK to
 * the caller.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dordator.xzard.R
import com.dordator.xzard.data.models.Diagnose
import com.dordator.xzard.data.models.Product
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.fragment.MyPharmacyFromRecipeFragment

import java.util.ArrayList

class MyPharmacyFromRecipeActivity : MyPharmacyActivity() {

    companion object {

        /**
         * loadContentFragment reads these three flag keys, but getIntent does not set them. A
         * caller must add them to the intent itself, or each one defaults to false.
         */
        const val IS_FROM_RP_DETAIL_PAGE = "isFromRpDetailFragment"
        const val IS_FROM_RECIP_DETAIL_PAGE = "isFromRecipeDetailPage"
        const val IS_FROM_ADD_RECIP_PAGE = "isFromAddRecipePage"
        const val EXTRA_MEDICINES_IDS = "extra_medicineIds"
        const val EXTRA_MEDICINES = "extra_medicines"
        const val EXTRA_DISEASE = "extra_disease"


        /**
         * The three lists are stored under separate keys, and Product and Diagnose must be
         * Parcelable for putParcelableArrayListExtra. A list missing from the intent arrives in
         * the fragment as null.
         */
        fun getIntent(
                context: Context,
                medicineIds: ArrayList<String>,
                medicineInfoList: ArrayList<Product>,
                diseaseList: ArrayList<Diagnose>
        ): Intent {

            val intent = Intent(context, MyPharmacyFromRecipeActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_MEDICINES_IDS, medicineIds)
            intent.putParcelableArrayListExtra(EXTRA_MEDICINES, medicineInfoList)
            intent.putParcelableArrayListExtra(EXTRA_DISEASE, diseaseList)

            return intent
        }

    }

    override fun loadContentFragment() {
        val extraBundle = Bundle()
        extraBundle.putStringArrayList(EXTRA_MEDICINES_IDS, intent?.getStringArrayListExtra(EXTRA_MEDICINES_IDS))
        extraBundle.putParcelableArrayList(EXTRA_MEDICINES, intent?.getParcelableArrayListExtra(EXTRA_MEDICINES))
        extraBundle.putParcelableArrayList(EXTRA_DISEASE, intent.getParcelableArrayListExtra(EXTRA_DISEASE))
        extraBundle.putBoolean(IS_FROM_RP_DETAIL_PAGE, intent?.getBooleanExtra(IS_FROM_RP_DETAIL_PAGE, false) ?: false)
        extraBundle.putBoolean(IS_FROM_RECIP_DETAIL_PAGE, intent?.getBooleanExtra(IS_FROM_RECIP_DETAIL_PAGE, false) ?: false)
        extraBundle.putBoolean(IS_FROM_ADD_RECIP_PAGE, intent?.getBooleanExtra(IS_FROM_ADD_RECIP_PAGE, false) ?: false)
        MyPharmacyFromRecipeFragment().let {
            it.arguments = extraBundle
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, it)
                    .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so going back always gives the
        // caller RESULT_OK with an empty intent and returns no data this way.
        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }
}
