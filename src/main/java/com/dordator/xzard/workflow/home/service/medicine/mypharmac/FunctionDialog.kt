/*
 * Shows a two-button confirmation dialog whose message and button labels are set through chained
 * setters before it is shown. initVoid copies any texts that were set into the dialog_func views,
 * and leaves the layout's own text wherever a field is still null. The left button only dismisses
 * the dialog. The right button calls the registered listener, if there is one, and then dismisses.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac

import com.dordator.xzard.R
import com.dordator.xzard.workflow.base.BaseDialogFragment

import kotlinx.android.synthetic.main.dialog_func.*

/**
 * 功能性弹窗
 */
class FunctionDialog : BaseDialogFragment() {
    private var onFuncClickListener: OnFuncClickListener? = null

    private var contentStr: String? = null
    private var rightStr: String? = null
    private var leftStr: String? = null

    // Each setter returns this so calls can be chained. They must run before initVoid copies the
    // fields into the views, because a later call only changes the field and not what is shown.
    fun setOnFuncClickListener(onFuncClickListener: OnFuncClickListener): FunctionDialog {
        this.onFuncClickListener = onFuncClickListener
        return this
    }

    fun setContentStr(contentStr: String): FunctionDialog {
        this.contentStr = contentStr
        return this
    }

    fun setRightStr(rightStr: String): FunctionDialog {
        this.rightStr = rightStr
        return this
    }

    fun setLeftStr(leftStr: String): FunctionDialog {
        this.leftStr = leftStr
        return this
    }


    override fun initVoid() {
        super.initVoid()

        contentStr?.run {
            tv_content.text = this
        }

        rightStr?.run {
            tv_right.text = this
        }

        leftStr?.run {
            tv_left.text = this
        }

        tv_left.setOnClickListener {
            dismiss()
        }

        tv_right.setOnClickListener {
            onFuncClickListener?.clickRight()

            dismiss()
        }
    }

    override fun mainLayout(): Int {
        return R.layout.dialog_func
    }

    interface OnFuncClickListener {
        fun clickRight()
    }
}
