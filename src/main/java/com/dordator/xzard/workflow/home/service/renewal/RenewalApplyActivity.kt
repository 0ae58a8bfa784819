/*
 * Shows the renewal application screen as two tabs, pending and processed, each a separate list
 * fragment in a view pager. The tab strip is tied to the pager so that swiping and tab taps stay
 * in step.
 */
package com.dordator.xzard.workflow.home.service.renewal

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordator.xzard.R
import com.dordator.xzard.workflow.base.BaseFragmentAdapter
import com.dordator.xzard.workflow.wrapper.StyleActivity
import kotlinx.android.synthetic.main.activity_renewal_apply.*

class RenewalApplyActivity : StyleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_renewal_apply)
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("续方申请")
        vp_renewal_apply.adapter = object :BaseFragmentAdapter<Fragment>(supportFragmentManager){
            // Hands back the stored fragment as it is, so each tab keeps the single instance
            // passed to addFragment.
            override fun reflashFragment(fragment: Fragment, position: Int): Fragment = fragment
        }
            .addFragment(RenewalApplyToBeProcessedFragment(),"待处理")
            .addFragment(RenewalApplyDisposedFragment(),"已处理")
        // Runs after the adapter is set so the tab layout can build one tab per page from the
        // adapter's titles.
        tl_renewal_apply.setupWithViewPager(vp_renewal_apply)

    }


}
