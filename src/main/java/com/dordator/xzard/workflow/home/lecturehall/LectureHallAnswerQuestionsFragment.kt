/*
 * Runs a quiz over a question list passed in through the fragment arguments. Each question's
 * options are wrapped in per-option state objects and shown in an outer RecyclerView, and each row
 * of that list hosts a nested AnswerAdapter. Tapping an option marks it right (state 1) or wrong
 * (state 2) against the question's answer indices. A wrong tap opens an error dialog that can
 * reset the question, and a question whose correct options are all marked right has its row
 * position recorded in sbAnswerCount. Submit compares that count with the number of questions,
 * then either lists unfinished questions in a dialog or calls the host activity's postQuestion.
 */
package com.dordator.xzard.workflow.home.lecturehall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.xzard.R
import com.dordator.xzard.data.models.LectureHallDetailBean.QuestionsBean
import com.dordator.xzard.data.models.PositionAndAnswersBean
import com.dordator.xzard.workflow.wrapper.StyleFragment

class LectureHallAnswerQuestionsFragment : StyleFragment() {

    /**
     * Read from the arguments in onCreate. When true, the questions are display-only: the mask and
     * the submit button are hidden, and options show the correct answers instead of tap results.
     */
    private var answered: Boolean = false
    /**
     * Set by canAnswer() and read only in onViewCreated, so it hides the mask only if it is set
     * before the view is created.
     */
    private var isCanAnswer: Boolean = false
    private lateinit var questions: ArrayList<QuestionsBean>
    /**
     * Row positions of questions whose correct options are all marked right. It is created on the
     * first option tap, so null means nothing has been tapped yet. A position is added at most
     * once and is removed again after a wrong tap on that question.
     */
    private var sbAnswerCount: MutableList<Int>? = null
    /**
     * Built by createParentAdpater during onViewCreated. AnswerAdapter's reset callback uses it to
     * rebind a single question row.
     */
    private lateinit var questionAdapter: BaseQuickAdapter<QuestionsBean, BaseViewHolder>

    companion object {
        const val EXTRA_ISANSWERED = "extra_isanswered"
        const val EXTRA_QUESTIONS = "extra_questions"

        fun getInstance(
            answered: Boolean,
            questions: ArrayList<QuestionsBean>
        ): LectureHallAnswerQuestionsFragment {
            // The two argument keys are read back in onCreate, so the flag and the questions
            // survive the system recreating the fragment.
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_ISANSWERED, answered)
            bundle.putParcelableArrayList(EXTRA_QUESTIONS, questions)
            val fragment = LectureHallAnswerQuestionsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments. A missing question list becomes an
        // empty one, and then submit goes straight to postQuestion, because 0 < 0 is false.
        val bundle = arguments!!
        this.answered = bundle.getBoolean(EXTRA_ISANSWERED)
        this.questions = bundle.getParcelableArrayList(EXTRA_QUESTIONS) ?: ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_answer_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty listener makes the mask consume taps, so the list underneath can't be used
        // while the mask group is visible.
        this.view!!.findViewById<View>(R.id.v_mask).setOnClickListener { }

        if (this.answered || this.isCanAnswer) {
            this.view!!.findViewById<Group>(R.id.g_mask).visibility = View.GONE
        }

        if (this.answered) {
            this.view!!.findViewById<Button>(R.id.bt_submit).visibility = View.GONE
        }

        val llm = LinearLayoutManager(activity)
        this.view!!.findViewById<RecyclerView>(R.id.rv_question).layoutManager = llm

        // Rebuilt on every view creation, so tap states from an earlier view of the same beans
        // start over. There is one AnsQuestion per entry of options, in the same order, and
        // AnswerAdapter compares answer indices with positions in this list.
        for (q in this.questions) {
            q.ansQuestions = ArrayList()
            for (ansTatget in q.options) {
                q.ansQuestions!!.add(QuestionsBean.AnsQuestion(ansTatget))
            }
        }

        createParentAdpater()
        this.view!!.findViewById<RecyclerView>(R.id.rv_question).adapter = this.questionAdapter
        this.view!!.findViewById<Button>(R.id.bt_submit).setOnClickListener {
            if (this.answered) return@setOnClickListener

            // sbAnswerCount holds positions of fully correct questions, so a size below the
            // question count means at least one question is unfinished.
            val errorSize = sbAnswerCount?.size ?: 0
            if (errorSize < this.questions.size) {
                val positionAndAnswers = ArrayList<PositionAndAnswersBean>()
                with(this.questions.size) {
                    var pos = 0
                    // pos is incremented inside the condition, so in the body it is 1-based: pos
                    // is the shown number and pos - 1 is the list index. Example: with three
                    // questions, sbAnswerCount = [1], and questions 0 and 2 each having two answer
                    // indices, entries are added for numbers 1 and 3.
                    while (pos++ < this) {//添加提示
                        if (sbAnswerCount == null || sbAnswerCount!!.isEmpty() || !sbAnswerCount!!.contains(
                                pos - 1
                            )
                        ) {
                            // Only unfinished questions with more than one correct option are
                            // listed. Unfinished single-answer questions add nothing, so the
                            // dialog can open with an empty list.
                            if (this@LectureHallAnswerQuestionsFragment.questions[pos - 1].answer.size > 1) {
                                positionAndAnswers.add(
                                    PositionAndAnswersBean(
                                        pos,
                                        this@LectureHallAnswerQuestionsFragment.questions[pos - 1].answer
                                    )
                                )
                            }
                        }
                        // Stops once three entries are collected, so the dialog lists at most
                        // three questions.
                        if (positionAndAnswers.size > 2)
                            break
                    }
                }
                val notEnoughDialog = AnswerNotEnoughDialog()
                notEnoughDialog.setPositionAndAnswers(positionAndAnswers)
                notEnoughDialog.show(fragmentManager!!, "AnswerNotEnoughDialog")
            } else {
                // The cast throws unless the host activity is a LectureHallDetailPageActivity.
                val lectureHallDetailPageActivity =
                    activity as LectureHallDetailPageActivity
                lectureHallDetailPageActivity.postQuestion()
            }
        }
    }

    /**
     * Has an effect only if called before onViewCreated, which is where the flag is read to hide
     * the mask.
     */
    fun canAnswer() {
        this.isCanAnswer = true
    }

    private fun createParentAdpater() {
        this.questionAdapter =
            object : BaseQuickAdapter<QuestionsBean, BaseViewHolder>(
                R.layout.layout_question_rv_item,
                this.questions
            ) {
                // Rows are recycled, so a row that already has a nested adapter gets new data
                // through setOptionsAndAnswers rather than a new adapter. layoutPosition becomes
                // the questionPos that option taps record in sbAnswerCount and use to rebind this
                // row.
                override fun convert(helper: BaseViewHolder, item: QuestionsBean) {
                    helper.setText(R.id.tv_question, item.title)
                    val rv = helper.getView<RecyclerView>(R.id.rv_answer)
                    if (rv.layoutManager == null) {
                        rv.layoutManager =
                            LinearLayoutManager(this@LectureHallAnswerQuestionsFragment.activity)
                    }
                    if (rv.adapter == null) {
                        rv.adapter =
                            AnswerAdapter(
                                R.layout.layout_question_answer_rv_item,
                                item.ansQuestions,
                                item.answer,
                                item.multi,
                                helper.layoutPosition
                            )
                    } else {
                        (rv.adapter as AnswerAdapter).setOptionsAndAnswers(
                            item.ansQuestions,
                            item.answer,
                            item.multi,
                            helper.layoutPosition
                        )
                    }
                }
            }
    }

    /**
     * Lists the options of one question. answers holds the indices of the correct options and is
     * compared with each option's layout position, multi picks square or round icons, and
     * questionPos is the outer row that taps report to.
     */
    inner class AnswerAdapter(
        layoutResId: Int,
        data: List<QuestionsBean.AnsQuestion>?, private var answers: List<Int>,
        private var multi: Boolean,
        var questionPos: Int
    ) :
        BaseQuickAdapter<QuestionsBean.AnsQuestion, BaseViewHolder>(layoutResId, data) {

        /**
         * Used when a recycled outer row is rebound or a question is reset. setNewData replaces
         * the options and redraws every option row.
         */
        fun setOptionsAndAnswers(
            options: List<QuestionsBean.AnsQuestion>?,
            answers: List<Int>,
            multi: Boolean,
            questionPos: Int
        ) {
            this.questionPos = questionPos
            this.answers = answers
            this.multi = multi
            setNewData(options)
        }

        override fun convert(helper: BaseViewHolder, item: QuestionsBean.AnsQuestion) {
            helper.setText(R.id.tv_answer, item.options)
            if (this.multi)
                this.answers.contains(helper.layoutPosition)
            else
                this.answers.contains(helper.layoutPosition)

            // In answered mode the stored tap state is ignored: each correct option shows the
            // right icon, the others show the normal icon, and no tap listener is attached.
            if (this@LectureHallAnswerQuestionsFragment.answered) {
                val drawableRes: Int
                if (this.multi) {
                    drawableRes = if (this.answers.contains(helper.layoutPosition))
                        R.mipmap.ic_question_rectangle_right
                    else
                        R.mipmap.ic_question_rectangle_nomal
                } else {
                    drawableRes = if (this.answers.contains(helper.layoutPosition))
                        R.mipmap.ic_question_right
                    else
                        R.mipmap.ic_question_nomal
                }
                helper.setImageResource(R.id.iv_answer_status, drawableRes)
            } else {
                var drawableRes: Int
                // State 1 means a correct tap and 2 a wrong tap. Any other value, such as 0 after
                // a reset, shows the untouched icon.
                when (item.state) {
                    1 -> {
                        drawableRes = if (this.multi)
                            R.mipmap.ic_question_rectangle_right
                        else
                            R.mipmap.ic_question_right
                        helper.setImageResource(R.id.iv_answer_status, drawableRes)
                    }
                    2 -> {
                        drawableRes = if (this.multi)
                            R.mipmap.ic_question_rectangle_error
                        else
                            R.mipmap.ic_question_error
                        helper.setImageResource(R.id.iv_answer_status, drawableRes)
                    }
                    else -> {
                        drawableRes = if (this.multi)
                            R.mipmap.ic_question_rectangle_nomal
                        else
                            R.mipmap.ic_question_nomal
                        helper.setImageResource(
                            R.id.iv_answer_status,
                            drawableRes
                        )
                    }
                }

                helper.itemView.setOnClickListener {
                    // A tap only moves an option to 1 or 2. Returning it to 0 requires the error
                    // dialog's reset.
                    item.state = if (this.answers.contains(helper.layoutPosition)) 1 else 2

                    if (this@LectureHallAnswerQuestionsFragment.sbAnswerCount == null) {
                        this@LectureHallAnswerQuestionsFragment.sbAnswerCount =
                            ArrayList<Int>()
                    }

                    // A wrong tap drops the question from the correct set, even if it was already
                    // complete, and opens a dialog given the correct indices.
                    if (item.state == 2) {
                        this@LectureHallAnswerQuestionsFragment.sbAnswerCount!!.remove(
                            this.questionPos
                        )
                        val answerErrorDialog = AnswerErrorDialog()
                        answerErrorDialog.setAnswers(this.answers)
                        answerErrorDialog.setOnAnswerAnginClickListener(object :
                            AnswerErrorDialog.OnAnswerAnginClickListener {
                            // Sets every option of this question back to 0 and rebinds the outer
                            // row. The row passes the same AnsQuestion objects through
                            // setOptionsAndAnswers, so the icons return to normal.
                            override fun clickAnswerAngin() {
                                val q =
                                    this@LectureHallAnswerQuestionsFragment.questionAdapter.getItem(
                                        this@AnswerAdapter.questionPos
                                    )!!

                                for (qq in q.ansQuestions!!) {
                                    qq.state = 0
                                }
                                this@LectureHallAnswerQuestionsFragment.questionAdapter.notifyItemChanged(
                                    this@AnswerAdapter.questionPos
                                )
                            }
                        })
                        answerErrorDialog.show(fragmentManager!!, "AnswerErrorDialog")
                    } else {
                        // The question is complete only when every correct index has state 1. An
                        // index with no item makes getItem return null, which also counts as not
                        // right. Example: with answers [0, 2], tapping option 0 leaves the
                        // question incomplete, and tapping option 2 next adds questionPos.
                        var isAllRight = true
                        for (pos in this.answers) {
                            if (getItem(pos)?.state != 1) {
                                isAllRight = false
                            }
                        }
                        // The contains check keeps each position in the list at most once, so its
                        // size stays comparable with the question count on submit.
                        if (isAllRight && !this@LectureHallAnswerQuestionsFragment.sbAnswerCount!!.contains(
                                this.questionPos
                            )
                        ) {
                            this@LectureHallAnswerQuestionsFragment.sbAnswerCount!!.add(this.questionPos)
                        }
                    }
                    // Rebinds only the tapped option; the other options keep their current icons.
                    notifyItemChanged(helper.layoutPosition)
                }
            }
        }
    }
}
