/*
 * Pharmacy screen opened from home. It places MyPharmacyFromHomeFragment in the shared content
 * area with an empty argument bundle, so the fragment gets no consumer id or page flags.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac

import android.os.Bundle

import com.dordator.xzard.R
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.fragment.MyPharmacyFromHomeFragment

class MyPharmacyFromHomeActivity: MyPharmacyActivity() {

    override fun loadContentFragment() {
        val extraBundle = Bundle()
        MyPharmacyFromHomeFragment().let {
            it.arguments = extraBundle
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, it)
                    .commitAllowingStateLoss()
        }
    }
}
