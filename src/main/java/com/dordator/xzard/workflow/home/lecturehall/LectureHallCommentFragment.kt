/*
 * Shows the comments of one lecture hall and lets the user reply to any of them. The lecture hall
 * id comes from the arguments written by getInstance, is read in onCreate, and is passed with the
 * inherited page and pageSize to queryCommentList. Each refresh covers rec_view with a five-row
 * shimmer skeleton, which dataChangeBefore or throwable later hides. Because of that, refresh must
 * run before either of those two methods. Replies are handed to the hosting
 * LectureHallDetailActivity.
 */
package com.dordator.xzard.workflow.home.lecturehall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.dordator.xzard.R
import com.dordator.xzard.data.models.CommentBean
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.workflow.base.RecyViewFragment
import io.reactivex.Observable

class LectureHallCommentFragment : RecyViewFragment<CommentBean>() {

    companion object {
        /**
         * The id is stored under the key that onCreate reads, so a fragment built without this
         * factory fails at arguments!! in onCreate.
         */
        fun getInstance(id: String): LectureHallCommentFragment {
            val fragment = LectureHallCommentFragment()
            val bundle = Bundle()
            bundle.putString("extra_lecturehall_id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var id: String
    private lateinit var commentSke: SkeletonScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id = arguments!!.getString("extra_lecturehall_id")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rec_view is the parent used to inflate the empty layout that the adapter shows when the
        // list has no comments.
        adapter.setEmptyView(R.layout.layout_comment_empty_view, rec_view)
    }

    override fun createDataOb(): Observable<Response<ListData<CommentBean>>> {
        return DataRepository.getInstance().queryCommentList(id, page, pageSize)
    }

    override fun getAdapter(): BaseQuickAdapter<CommentBean, BaseViewHolder> {

        return object : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.layout_comment_rv_item) {
            override fun convert(helper: BaseViewHolder, item: CommentBean) {
                val ivHead = helper.getView<ImageView>(R.id.iv_doctor)
                Glide.with(ivHead).load(item.avatar).apply(RequestOptions.circleCropTransform()).into(ivHead)
                // The reply line is visible only when item.from is set. Its text joins the quoted
                // comment's name and value with a full-width colon, so name A and value B give
                // A：B, and a missing part becomes an empty string.
                helper.setText(R.id.tv_doctor_name, item.name)
                        .setText(R.id.tv_doctor_from, item.hospital)
                        .setText(R.id.tv_doctor_comment, item.value)
                        .setGone(R.id.tv_doctor_reply, item.from != null)
                        .setText(R.id.tv_doctor_reply, "${item.from?.name ?: ""}：${item.from?.value ?: ""}")
                        .setText(R.id.tv_comment_createtime, item.date)
                val tvReply = helper.getView<TextView>(R.id.tv_reply)
                tvReply.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The dialog is shown through childFragmentManager. The posted text goes
                        // to the host activity together with this comment's id, so the fragment
                        // must be hosted by LectureHallDetailActivity or the cast throws.
                        PostCommentDialog().setOnPostCommentClickListener(object : PostCommentDialog.OnPostCommentClickListener {
                            override fun clickPostComment(comment: String) {
                                (activity as LectureHallDetailActivity).postComment(comment, item.id)
                            }

                        }).show(childFragmentManager, "PostCommentDialog")
                    }
                })
            }
        }
    }

    override fun refresh() {
        super.refresh()

        // With adapter(adapter), rec_view's adapter is swapped for five shimmering placeholder
        // rows until hide() puts the real adapter back. This runs after super.refresh(), the
        // reverse of the order in LectureHallListFragment.
        commentSke = Skeleton.bind(rec_view)
                .shimmer(true)
                .adapter(adapter)
                .load(R.layout.layout_comment_skeloton_rv_item)
                .count(5)
                .show()
    }

    override fun dataChangeBefore(listData: ListData<CommentBean>?) {
        super.dataChangeBefore(listData)
        // rec_view holds the skeleton's placeholder adapter only while the skeleton is shown, so
        // this check hides it only if it is still showing.
        if (rec_view.adapter !is BaseQuickAdapter<*, *>)
            commentSke.hide()
    }

    override fun throwable() {
        super.throwable()
        // The skeleton is hidden unconditionally here, so commentSke must already have been set by
        // refresh or the lateinit access throws.
        commentSke.hide()
    }

    override fun isSkeletonType(): Boolean {
        return true
    }
}
