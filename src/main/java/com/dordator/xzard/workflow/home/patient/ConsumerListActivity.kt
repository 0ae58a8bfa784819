/*
 * Hosts a ConsumerListFragment as the whole content of a translucent-status screen.
 */
package com.dordator.xzard.workflow.home.patient

import android.os.Bundle

import com.dordator.xzard.workflow.wrapper.StyleActivity

class ConsumerListActivity : StyleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        translucentStatus()

        // A recreated activity gets its fragment back from the fragment manager, so adding here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, ConsumerListFragment(), "ConsumerListFragment")
                .commit()
        }
    }

}
