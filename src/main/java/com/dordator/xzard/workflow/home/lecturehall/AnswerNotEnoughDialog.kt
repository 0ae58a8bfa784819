/*
 * Dialog that lists, for several questions, the question number and its correct answers as
 * letters. The caller supplies the rows through setPositionAndAnswers before the dialog is shown.
 * initVoid then binds them to a vertical RecyclerView, and the confirm button only closes the
 * dialog, with no callback.
 */
package com.dordator.xzard.workflow.home.lecturehall

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.xzard.R
import com.dordator.xzard.data.models.PositionAndAnswersBean
import com.dordator.xzard.workflow.base.BaseDialogFragment

class AnswerNotEnoughDialog : BaseDialogFragment() {
    private var positionAndAnswersBeans: List<PositionAndAnswersBean>? = null
    /**
     * Maps zero-based option indices to letters, so an index above 7 throws when a row is bound.
     */
    private val ansLetters: List<String> = mutableListOf("A", "B", "C", "D", "E", "F", "G", "H")

    fun setPositionAndAnswers(positionAndAnswersBeans: List<PositionAndAnswersBean>): AnswerNotEnoughDialog {
        this.positionAndAnswersBeans = positionAndAnswersBeans
        return this
    }

    override fun initVoid() {
        super.initVoid()
        view!!.findViewById<RecyclerView>(R.id.rv_wrong_answer).layoutManager =
            LinearLayoutManager(context)
        // The adapter receives the list exactly as set, including null if setPositionAndAnswers
        // was never called.
        view!!.findViewById<RecyclerView>(R.id.rv_wrong_answer).adapter =
            object : BaseQuickAdapter<PositionAndAnswersBean, BaseViewHolder>(R.layout.layout_answer_not_enough_rv_item, positionAndAnswersBeans) {
                override fun convert(helper: BaseViewHolder, item: PositionAndAnswersBean) {
                    // Each row shows the stored position number as it is, with no offset added,
                    // followed by its answers joined into letters.
                    helper.setText(R.id.tv_answer_position, "*第${item.position}题正确答案")
                        .setText(R.id.tv_answers, makeAnswerStr(item.answers))
                }
            }

        view!!.findViewById<TextView>(R.id.tv_know).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Joins letters with the enumeration comma "、": [1, 3] gives "B、D", and an empty list gives an
     * empty string.
     */
    private fun makeAnswerStr(answers: List<Int>): StringBuilder {
        val strBuilder = StringBuilder()
        (0 until answers.size).forEach { i ->
            strBuilder.append(ansLetters[answers[i]])
            if (i != answers.size - 1) {
                strBuilder.append("、")
            }
        }
        return strBuilder
    }


    override fun mainLayout(): Int = R.layout.dialog_answer_not_enough

    override fun widthprecent(): Double {
        return 0.48
    }
}
