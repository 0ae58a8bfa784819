/*
 * Dialog that congratulates the user on earned points. It inserts the bonus set through setBouns
 * into a string resource and colours the middle of that text, and the confirm image closes it.
 */
package com.dordator.xzard.workflow.home.lecturehall

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.workflow.base.BaseDialogFragment

class AnswerSuccessDialog : BaseDialogFragment() {

    private var bonus: String? = null

    fun setBouns(bonus: String): AnswerSuccessDialog {
        this.bonus = bonus
        return this
    }

    override fun initVoid() {
        super.initVoid()
        // A null bonus is formatted as an empty string.
        val str: CharSequence = this.getString(R.string.congratulations_on_your_points, bonus
                ?: "")
        val ss = SpannableString(str)
        // Colours from index 5 to length minus 2, so the resource must keep the bonus between a
        // five-character lead and a two-character tail; a 12-character result colours indices 5
        // through 9, and text shorter than 7 characters makes setSpan throw.
        ss.setSpan(
                ForegroundColorSpan(Platform.getColor(R.color.color_ec6941)),
                5,
                ss.length - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view!!.findViewById<TextView>(R.id.tv_points).text = ss

        view!!.findViewById<ImageView>(R.id.iv_sure).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The dialog takes the width of its content rather than a fixed fraction like the answer
     * dialogs.
     */
    override fun isWrapWidth(): Boolean {
        return true
    }

    override fun mainLayout(): Int = R.layout.dialog_answer_success
}
