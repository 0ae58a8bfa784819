/*
 * Detail screen for one article, identified by an id passed as an intent extra. onCreate reads the
 * id, wires the like and favorite buttons, then requests the detail while a skeleton placeholder
 * covers the layout. Each button sends its action string with the id and redraws its icon and
 * counter from the status and num that the server returns. Every subscription goes into the
 * disposable container inherited from StyleActivity.
 */
package com.dordator.xzard.workflow.home.service.industyinformation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.CollegeNewsBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.workflow.wrapper.StyleActivity

class IndustyInformationDetailActivity : StyleActivity() {

    companion object {

        /**
         * The same key is written by getIntent and read back in onCreate.
         */
        const val EXTRA_INDUSTYINFORMATION_ID = "extra_industyinformation_id"

        /**
         * updateLikeOrCollect compares the action against these constants to decide which icon and
         * counter to redraw.
         */
        const val ACTION_LIKE = "like"

        const val ACTION_COLLECT = "favorite"

        /**
         * The list screen calls this with a row's id.
         */
        fun getIntent(context: Context, id: String): Intent =
                Intent(context, IndustyInformationDetailActivity::class.java)
                        .putExtra(EXTRA_INDUSTYINFORMATION_ID, id)
    }

    /**
     * Assigned in onCreate before any request is made. Both request methods read it.
     */
    private lateinit var id: String

    private lateinit var skeletonScreen: SkeletonScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the content view already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.act_industry_information_detail)
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("文章详情")

        id = intent.getStringExtra(EXTRA_INDUSTYINFORMATION_ID)

        findViewById<ImageView>(R.id.iv_like).setOnClickListener {
            updateLikeOrCollect(ACTION_LIKE)
        }
        findViewById<ImageView>(R.id.iv_favorites).setOnClickListener {
            updateLikeOrCollect(ACTION_COLLECT)
        }

        queryIndustyInformationDetail()
    }

    private fun queryIndustyInformationDetail() {
        // The skeleton is shown before the request starts and hidden in both the success and the
        // error callback.
        skeletonScreen = Skeleton.bind(findViewById<ConstraintLayout>(R.id.cl_root))
                .load(R.layout.act_industry_information_detail_skeloton)
                .show()

        disposable.add(DataRepository.getInstance().queryLectureHallDetail(id)
                .compose(Platform.rxSchedulerHelper())
                .subscribe({ response ->
                    skeletonScreen.hide()
                    // Here status 0 means success. Any other status is shown to the user as a
                    // toast of the server message.
                    if (response.status == 0) {
                        response.data.run {
                            updateView(this)
                        }
                    } else {
                        ErrorUtils.toastError(response.message)
                    }
                }, {
                    skeletonScreen.hide()
                    ErrorUtils.doOnError(it)
                })
        )
    }

    private fun updateLikeOrCollect(action: String) {
        // The progress view blocks the screen during the request. Both callbacks hide it again.
        ViewUtils.showOrHideProgressView(this, true)
        disposable.add(
                DataRepository.getInstance().updateLikeOrCollect(id, action, null)
                        .compose(Platform.rxSchedulerHelper())
                        .subscribe({ response ->
                            ViewUtils.showOrHideProgressView(this, false)
                            if (response.status == 0) {
                                response.data.run {
                                    // The returned status tells whether the item is now marked and
                                    // num is the new total. For example, status true with num 12
                                    // shows the checked icon and "12".
                                    if (action == ACTION_LIKE) {
                                        findViewById<ImageView>(R.id.iv_like)
                                                .setImageResource(if (this.status) R.mipmap.ic_lecture_hall_zan_checked else R.mipmap.ic_lecture_hall_zan_uncheck)
                                        findViewById<TextView>(R.id.tv_like_num).text = this.num.toString()
                                    } else if (action == ACTION_COLLECT) {
                                        findViewById<ImageView>(R.id.iv_favorites)
                                                .setImageResource(if (this.status) R.mipmap.ic_lecture_hall_love_checked else R.mipmap.ic_lecture_hall_love_uncheck)
                                        findViewById<TextView>(R.id.tv_favorites_num).text = this.num.toString()
                                    }
                                }
                            } else {
                                ErrorUtils.toastError(response.message)
                            }
                        }, {
                            ViewUtils.showOrHideProgressView(this, false)
                            ErrorUtils.doOnError(it)
                        })
        )
    }

    private fun updateView(lectureHallDetailBean: CollegeNewsBean) {

    }
}
