/*
 * Shows IntroSelfFragment in the content view, adding it only on first creation, because after
 * recreation the fragment manager restores it.
 */
package com.dordator.xzard.workflow.account.info

import android.os.Bundle

import com.dordator.xzard.workflow.wrapper.StyleActivity

class IntroSelfActivity : StyleActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    translucentStatus()
    if (savedInstanceState == null) {
      supportFragmentManager
          .beginTransaction()
          .add(android.R.id.content,IntroSelfFragment())
          .commit()
    }
  }

}
