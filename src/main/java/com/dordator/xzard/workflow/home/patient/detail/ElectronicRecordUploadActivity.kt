/*
 * Hosts an ElectronicRecordUploadFragment over the whole content area, handing it the consumer id
 * that callers put in the launch intent through getBundle.
 */
package com.dordator.xzard.workflow.home.patient.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordator.xzard.workflow.wrapper.StyleActivity

class ElectronicRecordUploadActivity : StyleActivity() {
    companion object {
        const val EXTRA_CONSUMERID = "extra_consumerid"

        /**
         * Builds the launch extras; onCreate requires this key and throws if the extras or the id
         * are absent.
         */
        fun getBundle(consumerId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(EXTRA_CONSUMERID, consumerId)
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        translucentStatus()

        // The fragment manager restores the tagged fragment after recreation, so a new one is
        // built only on first creation.
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag("ElectronicFragment")
        if (null == fragment) {
            val consumerId = intent.extras!!.getString(EXTRA_CONSUMERID)
            fragment = ElectronicRecordUploadFragment.getInstance(consumerId!!)
        }
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, "ElectronicFragment")
            .commit()
    }
}
