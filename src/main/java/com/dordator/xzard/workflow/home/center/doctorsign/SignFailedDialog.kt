/*
 * Two-button dialog: cancel only dismisses, while send calls the optional OnSendListener and then
 * dismisses.
 */
package com.dordator.xzard.workflow.home.center.doctorsign

import com.dordator.xzard.R
import com.dordator.xzard.workflow.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_sign_failed.*

class SignFailedDialog : BaseDialogFragment() {
    override fun initVoid() {
        super.initVoid()
        tv_cancel.setOnClickListener { dismiss() }
        tv_send.setOnClickListener{
            // With no listener set, send only closes the dialog.
            onSendListener?.clickSend()
            dismiss()
        }
    }

    private var onSendListener:OnSendListener?=null
    // Returns this so the listener can be chained before show.
    fun setOnSendListener(onSendListener: OnSendListener):SignFailedDialog{
        this.onSendListener=onSendListener
        return this
    }

    interface OnSendListener{
        fun clickSend()
    }

    override fun widthprecent() = 0.64

    override fun mainLayout() = R.layout.dialog_sign_failed
}
