/*
 * Shows a comment dialog whose post button passes the typed text to an optional listener and then
 * closes. The close icon dismisses the dialog without posting. mainLayout supplies the layout, and
 * initVoid wires both buttons.
 */
package com.dordator.xzard.workflow.home.lecturehall

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dordator.xzard.R
import com.dordator.xzard.workflow.base.BaseDialogFragment

class PostCommentDialog : BaseDialogFragment() {
    private var onPostCommentClickListener: OnPostCommentClickListener? = null

    /**
     * Returns the dialog itself, so the listener can be set in the same chained call that creates
     * it.
     */
    fun setOnPostCommentClickListener(onPostCommentClickListener: OnPostCommentClickListener): PostCommentDialog {
        this.onPostCommentClickListener = onPostCommentClickListener
        return this
    }


    override fun initVoid() {
        super.initVoid()
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_post_comment).setOnClickListener {
            // Null or empty text leaves the dialog open and posts nothing. Text made only of
            // whitespace counts as non-empty and is posted.
            val isDone = (view!!.findViewById<EditText>(R.id.et_comment).text)?.isEmpty() ?: return@setOnClickListener
            if(isDone)return@setOnClickListener
            onPostCommentClickListener?.clickPostComment(
                view!!.findViewById<EditText>(R.id.et_comment).text.toString()
            )
            dismiss()
        }
    }

    override fun mainLayout(): Int {
        return R.layout.dialog_comment
    }

    interface OnPostCommentClickListener {
        fun clickPostComment(comment: String)
    }

}
