/*
 * Dialog shown after a wrong answer: it turns the zero-based option indices of the correct answer
 * into letters and offers a retry button. Callers chain setAnswers and
 * setOnAnswerAnginClickListener before showing it, since initVoid, run by the base dialog, reads
 * both fields when building the view.
 */
package com.dordator.xzard.workflow.home.lecturehall

import android.widget.TextView
import com.dordator.xzard.R
import com.dordator.xzard.workflow.base.BaseDialogFragment

class AnswerErrorDialog : BaseDialogFragment() {
    private var answers: List<Int>? = null
    /**
     * Indices 0 to 7 map to A to H, and an index above 7 throws IndexOutOfBoundsException in
     * makeAnswerStr.
     */
    private val ansLetters: MutableList<String> = mutableListOf("A", "B", "C", "D", "E", "F", "G", "H")

    fun setAnswers(answers: List<Int>): AnswerErrorDialog {
        this.answers = answers
        return this
    }

    private var onAnswerAnginClickListener: OnAnswerAnginClickListener? = null

    fun setOnAnswerAnginClickListener(onAnswerAnginClickListener: OnAnswerAnginClickListener): AnswerErrorDialog {
        this.onAnswerAnginClickListener = onAnswerAnginClickListener
        return this
    }

    override fun initVoid() {
        super.initVoid()
        // The dialog cannot be cancelled, so the user has to close it through the retry button.
        isCancelable = false
        view!!.findViewById<TextView>(R.id.tv_right_answer).text = "正确答案：" + makeAnswerStr()
        // The listener is told about the retry before the dialog is dismissed.
        view!!.findViewById<TextView>(R.id.tv_answer_angin).setOnClickListener {
            onAnswerAnginClickListener?.clickAnswerAngin()
            dismiss()
        }
    }

    /**
     * Answers [0, 2] give "A,C", and with no answers set the result is empty.
     */
    private fun makeAnswerStr(): StringBuilder {
        val strBuilder = StringBuilder()
        answers?.let {
            for (i in answers!!.indices) {
                strBuilder.append(ansLetters[answers!![i]])
                if (i != answers!!.size - 1)
                    strBuilder.append(",")
            }
        }
        return strBuilder
    }


    override fun mainLayout(): Int = R.layout.dialog_answer_error

    interface OnAnswerAnginClickListener {
        fun clickAnswerAngin()
    }

    override fun widthprecent(): Double {
        return 0.48
    }
}
