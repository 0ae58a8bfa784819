/*
 * Shows WorkPermitUpdateFragment, built with the status int passed by the intent that getIntent
 * creates.
 */
package com.dordator.xzard.workflow.account.info

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dordator.xzard.workflow.wrapper.StyleActivity

class WorkPermitUpdateActivity : StyleActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    translucentStatus()
    // After recreation the fragment found by the tag is reused. Otherwise a new one gets
    // extra_status, which defaults to 0 when absent.
    val fragment = supportFragmentManager
        .findFragmentByTag("WorkPermitUpdatePage")
        ?: WorkPermitUpdateFragment.getInstance(intent.getIntExtra("extra_status",0))
    supportFragmentManager
        .beginTransaction()
        .replace(android.R.id.content, fragment, "WorkPermitUpdatePage")
        .commit()
  }

  companion object {
    fun getIntent(context: Context, status: Int): Intent {
      val intent = Intent(context, WorkPermitUpdateActivity::class.java)
      // The key must match the one onCreate reads.
      intent.putExtra("extra_status", status)
      return intent
    }
  }
}
