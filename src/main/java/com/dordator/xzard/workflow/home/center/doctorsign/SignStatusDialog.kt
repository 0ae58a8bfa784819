/*
 * Dialog that explains why a signature action is blocked, in one of two modes chosen by
 * statusType: review not yet passed, or certificate not downloaded. The mode picks the background,
 * title and text from three parallel lists. When the dialog is opened with the flag from
 * setIsFromRpPage, OK also goes to DoctorSignActivity.
 */
package com.dordator.xzard.workflow.home.center.doctorsign

import android.content.Intent
import com.dordator.xzard.R
import com.dordator.xzard.workflow.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_sign_not_ok.*

class SignStatusDialog : BaseDialogFragment() {

    companion object {
        const val UNDERREVIEWTYPE = 0
        const val CERTIFIVATNOTDOWNLOAD = 1
    }

    // Indexes bgs, titles and contents, so it must be 0 or 1; the default is the under-review
    // mode.
    private var statusType = UNDERREVIEWTYPE
    fun setStatusType(statusType: Int): SignStatusDialog {
        this.statusType = statusType
        return this
    }

    // The three lists must stay in the same order as the companion constants.
    private var bgs = mutableListOf(
            R.mipmap.sign_not_ok_bg,
            R.mipmap.sign_not_download_bg
    )
    private var titles = mutableListOf(
            R.string.under_review,
            R.string.certifivat_not_download)

    private var contents = mutableListOf(
            R.string.complete_info_hint,
            R.string.complete_certifivat_hint)

    private var isFromRpPage=false
    fun setIsFromRpPage(isFromRp:Boolean):SignStatusDialog{
        isFromRpPage=isFromRp
        return this
    }

    override fun initVoid() {
        super.initVoid()
        iv_bg.setImageResource(bgs[statusType])
        tv_title.setText(titles[statusType])
        tv_content.setText(contents[statusType])
        bt_ok.setOnClickListener {
            // Without the flag, OK only dismisses, as when the dialog is shown from
            // DoctorSignActivity itself.
            if (isFromRpPage)  startActivity(Intent(activity,DoctorSignActivity::class.java))
            dismiss()
        }
    }

    override fun isWrapWidth() = true

    override fun mainLayout()= R.layout.dialog_sign_not_ok
}
