/*
 * Dialog with one button that opens DoctorSignActivity, where the stamp can be drawn, and then
 * dismisses itself.
 */
package com.dordator.xzard.workflow.home.center.doctorsign

import android.content.Intent
import com.dordator.xzard.R
import com.dordator.xzard.workflow.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_no_stamp.*

class NoStampDialog : BaseDialogFragment() {

    override fun initVoid() {
        super.initVoid()
        bt_ok.setOnClickListener {
            startActivity(Intent(activity,DoctorSignActivity::class.java))
            dismiss()
        }
    }

    override fun isWrapWidth() = true

    override fun mainLayout() = R.layout.dialog_no_stamp
}
