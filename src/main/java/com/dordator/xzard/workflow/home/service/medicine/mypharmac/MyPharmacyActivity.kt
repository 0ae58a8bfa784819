/*
 * Base screen for the pharmacy pages. onCreate sets the shared layout, picks the toolbar title by
 * Apphelper.isTCM(), wires the right title icon, and finally asks the subclass to place its
 * content fragment through loadContentFragment.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.dordator.xzard.R
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.workflow.wrapper.StyleActivity

abstract class MyPharmacyActivity: StyleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the findViewById calls below can find the toolbar icon.
        setContentView(R.layout.act_my_pharmacy)
        super.onCreate(savedInstanceState)

        translucentStatus()

        if (Apphelper.isTCM()) {
            initToolBar("西药房")
        } else {
            initToolBar("我的药房")
        }

        findViewById<ImageView>(R.id.iv_right_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right_title).setOnClickListener {
            // The subclass hook runs before the medicine info fetch starts.
            finishConversationActivity()
            Apphelper.fetchMyMedicineInfo(this@MyPharmacyActivity, disposable)
        }

        if (Apphelper.isTCM()) {
            findViewById<ImageView>(R.id.iv_right_title).setImageResource(R.mipmap.report_shortage)
        }

        loadContentFragment()

    }

    abstract fun loadContentFragment()

    open fun finishConversationActivity() {

    }

}
