/*
 * Shows one lecture's detail screen for the id passed in the intent, with a skeleton placeholder
 * while the detail loads. The loaded detail fills the header, counters, video player, HTML
 * description and a pager whose first page holds comments and whose optional second page holds
 * questions. Video playback is reported to the server: the first play posts a start record, a
 * 30-second timer then posts the play time gathered since the last report, and auto-completion
 * stops the timer, posts a final record and, if questions are still unanswered, shows the answer
 * hint. Like, favorite, comment, answer submission and playback reports each call DataRepository
 * and add their subscription to `disposable`.
 */
package com.dordator.xzard.workflow.home.lecturehall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import android.view.View

import cn.jzvd.Jzvd

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.base.wrapper.BaseFragment
import com.dordator.xzard.R
import com.dordator.xzard.data.models.LectureHallDetailBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.utilities.view.video.JZMediaIjk
import com.dordator.xzard.utilities.view.video.MyJzvdstd
import com.dordator.xzard.workflow.base.BaseFragmentAdapter
import com.dordator.xzard.workflow.wrapper.StyleActivity

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_lecture_hall_detail.*

/**
 * 讲堂-详情
 */
class LectureHallDetailActivity : StyleActivity() {

    // Lecture id read from the intent in onCreate and passed to every repository call.
    private lateinit var id: String
    lateinit var vpAdapter: BaseFragmentAdapter<BaseFragment>
    private lateinit var skeletonScreen: SkeletonScreen
    // Set in updateView. It is true only when the lecture is not yet answered and has at least one
    // question. Read at video completion.
    private var isNeedAnswer = false
    // Ensures the start record and the periodic timer are created once per activity instance, even
    // if playback pauses and resumes.
    private var isFirstPlay = true
    // Null until a postVideoRecord response succeeds. While it is null or empty, periodic reports
    // are skipped.
    var videoRecordId: String? = null
    var timesDb: Disposable? = null
    // Play time counted by onProgress, 300 per callback, and reported in seconds. Example: 100
    // callbacks give 30000, which is sent as "30" and then reset to 0 on the next tick.
    var videoPlayTime = 0
    var isFinishVideo = false
    override fun onCreate(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_lecture_hall_detail)
        super.onCreate(savedInstanceState)
        translucentStatus()
        id = intent.getStringExtra(EXTRA_LECTUREHALL_ID)

        //ViewPager
        vpAdapter = object : BaseFragmentAdapter<BaseFragment>(supportFragmentManager) {
            // Only the answer page gets canAnswer() when refreshed; any other fragment is returned
            // unchanged.
            override fun reflashFragment(fragment: BaseFragment, position: Int): BaseFragment {
                if (fragment is LectureHallAnswerQuestionsFragment) {
                    fragment.canAnswer()
                }
                return fragment
            }
        }
        // The comment page is added first, so it sits at index 0. onPageSelected and postComment's
        // updateFragment(0) depend on that position.
        vpAdapter.addFragment(LectureHallCommentFragment.getInstance(id), "评论")
        vp_lecture_hall.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The post-comment bar is shown only on the comment page. The 50dp bottom margin
                // keeps the pager content clear of that bar and is removed on other pages.
                cl_post_comment.visibility = if (position == 0) View.VISIBLE else View.GONE
                val layoutParams = vp_lecture_hall.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.setMargins(0, 0, 0, if (position == 0) ConvertUtils.dp2px(50f) else 0)
            }

        })


        //介绍
        tv_switch_wv.setOnClickListener {
            // The rotation is read from the visibility before it is flipped. A visible description
            // gives 0f and then hides, while a hidden one gives 180f and then shows.
            iv_switch_wv.rotation = if (wv_detail.visibility == View.VISIBLE) 0f else 180f
            wv_detail.visibility = if (wv_detail.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        iv_switch_wv.setOnClickListener {
            // Same toggle as the text label, so tapping the arrow behaves identically.
            iv_switch_wv.rotation = if (wv_detail.visibility == View.VISIBLE) 0f else 180f
            wv_detail.visibility = if (wv_detail.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        //喜欢
        iv_like.setOnClickListener {
            updateLikeOrCollect(ACTION_LIKE)

        }
        //收藏
        iv_favorites.setOnClickListener {
            updateLikeOrCollect(ACTION_COLLECT)
        }

        //评论
        v_post_comment.setOnClickListener {
            // A comment sent from this dialog is posted as a top-level comment, with a null
            // replyId.
            PostCommentDialog().setOnPostCommentClickListener(object : PostCommentDialog.OnPostCommentClickListener {
                override fun clickPostComment(comment: String) {
                    postComment(comment, null)
                }
            }).show(supportFragmentManager, "PostCommentDialog")
        }

        //视频播放回调
        js_lecture_hall.setVideoCallBack(object : MyJzvdstd.VideoCallBack {
            override fun onStatePlaying() {
                if (isFirstPlay) {
                    isFirstPlay = false

                    //第一次开始播放，开始计时器
                    postVideoRecord(null, Date().toString(), Date().toString(), null, null, null)

                    // The first tick comes 30 seconds after the first play and then every 30
                    // seconds. Each tick resets videoPlayTime even when no record id exists yet,
                    // so time gathered before the id arrives is not reported.
                    timesDb = Observable.interval(30, 30, TimeUnit.SECONDS)
                            .compose(Platform.rxSchedulerHelper())
                            .subscribe {
                                if (!videoRecordId.isNullOrEmpty())
                                    postVideoRecord(videoRecordId, null, null, null, Date().toString(), (videoPlayTime / 1000).toString())
                                videoPlayTime = 0
                            }
                    disposable.add(timesDb!!)
                }
            }

            override fun onProgress() {
                // Each progress callback counts as 300 units of play time.
                videoPlayTime += 300
            }

            override fun onAutoCompletion() {
                //停止计时
                timesDb?.dispose()

                // These are done before the answer check, so completion is recorded and the last
                // play time reported even when there is nothing to answer.
                isFinishVideo = true
                // The final report carries the end timestamps and the seconds gathered since the
                // last tick. videoPlayTime is not reset here.
                postVideoRecord(videoRecordId, null, null, Date().toString(), Date().toString(), (videoPlayTime / 1000).toString())
                //弹出答题领奖
                if (!isNeedAnswer) {
                    return
                }
                iv_question_hint_bg.visibility = View.VISIBLE
                iv_question_close.visibility = View.VISIBLE

                //进入答题模式
                if (vpAdapter.count > 1)
                    // Refreshes the answer page only when it exists, since index 1 is added only
                    // for lectures that have questions.
                    vpAdapter.updateFragment(1)


            }
        })

        //答题提示
        iv_question_close.setOnClickListener {
            iv_question_hint_bg.visibility = View.GONE
            iv_question_close.visibility = View.GONE
        }

        queryLectureHallDetail()
    }

    /** 查询讲堂详情 */
    private fun queryLectureHallDetail() {
        // The skeleton covers cl_root until the request either succeeds or fails; both paths hide
        // it.
        skeletonScreen = Skeleton.bind(cl_root)
                .load(R.layout.activity_lecture_hall_detail_skeloton)
                .show()
        disposable.add(DataRepository.getInstance()
                .queryLectureHallDetail(id)
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    skeletonScreen.hide()
                    // A status of 0 marks success in these responses. Any other status shows the
                    // server message.
                    if (it.status == 0) {
                        updateView(it.data)
                    } else {
                        ErrorUtils.toastError(it.message)
                    }
                }, {
                    skeletonScreen.hide()
                    ErrorUtils.doOnError(it)

                }))
    }


    private fun updateView(lectureHallDetailBean: LectureHallDetailBean) {
        tv_title.text = lectureHallDetailBean.title1
        tv_detail.text = lectureHallDetailBean.title2
        tv_read_num.text = "阅读:${lectureHallDetailBean.read}"
        tv_favorites_num.text = lectureHallDetailBean.favorites.toString()
        tv_like_num.text = lectureHallDetailBean.likes.toString()

        iv_favorites.setImageResource(if (lectureHallDetailBean.favorited) R.mipmap.ic_lecture_hall_love_checked else R.mipmap.ic_lecture_hall_love_uncheck)
        iv_like.setImageResource(if (lectureHallDetailBean.liked) R.mipmap.ic_lecture_hall_zan_checked else R.mipmap.ic_lecture_hall_zan_uncheck)


        js_lecture_hall.setUp(lectureHallDetailBean.video.url, "", Jzvd.SCREEN_WINDOW_NORMAL, JZMediaIjk::class.java)
        Glide.with(js_lecture_hall.thumbImageView).load(lectureHallDetailBean.video.thumb).into(js_lecture_hall.thumbImageView)
        // The description HTML is wrapped by Apphelper.getHtmlData and loaded with an empty base
        // URL.
        wv_detail.loadDataWithBaseURL("", Apphelper.getHtmlData(lectureHallDetailBean.desc), "text/html",
                "utf-8", "")

        Glide.with(iv_avatar).load(lectureHallDetailBean.avatar).apply(RequestOptions.circleCropTransform()).into(iv_avatar)


        // For example, answered == false with two questions makes this true. answered == true, or
        // a null or empty question list, makes it false.
        isNeedAnswer = (lectureHallDetailBean.answered==false&&!lectureHallDetailBean.questions.isNullOrEmpty())
        if (!lectureHallDetailBean.questions.isNullOrEmpty()) {
            //设置顺序，评论-答题
            vpAdapter.addFragment(LectureHallAnswerQuestionsFragment.getInstance(lectureHallDetailBean.answered, lectureHallDetailBean.questions as ArrayList<LectureHallDetailBean.QuestionsBean>), "答题")
            tl_lecture_hall.visibility = View.VISIBLE
            tl_lecture_hall.setupWithViewPager(vp_lecture_hall)
        } else {
            llt_comment.visibility=View.VISIBLE
        }
        // The adapter is set only after every page has been added, so the pager sees the final
        // page count.
        vp_lecture_hall.adapter = vpAdapter

    }

    /**
     * 操作
     * @param action like，favorite
     */
    private fun updateLikeOrCollect(action: String) {
        ViewUtils.showOrHideProgressView(this, true)
        // The request sends the action string, ACTION_LIKE or ACTION_COLLECT. The response's
        // data.status and data.num drive the icon and the counter shown.
        disposable.add(DataRepository.getInstance()
                .updateLikeOrCollect(id, action)
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    ViewUtils.showOrHideProgressView(this@LectureHallDetailActivity, false)
                    if (it.status == 0) {

                        when (action) {
                            ACTION_COLLECT -> {
                                // The icon and count come from the server's state rather than
                                // being toggled locally, so the screen matches the stored result.
                                iv_favorites.setImageResource(if (it.data.status) R.mipmap.ic_lecture_hall_love_checked else R.mipmap.ic_lecture_hall_love_uncheck)
                                tv_favorites_num.text = it.data.num.toString()
                            }
                            ACTION_LIKE -> {
                                iv_like.setImageResource(if (it.data.status) R.mipmap.ic_lecture_hall_zan_checked else R.mipmap.ic_lecture_hall_zan_uncheck)
                                tv_like_num.text = it.data.num.toString()
                            }
                        }

                    } else {
                        ErrorUtils.toastError(it.message)
                    }
                }, {
                    ViewUtils.showOrHideProgressView(this@LectureHallDetailActivity, false)
                    ErrorUtils.doOnError(it)
                }))
    }

    // Public so other screens or fragments can post replies by passing a replyId. On success, the
    // comment page at index 0 is refreshed.
    fun postComment(comment: String, replyId: String?) {
        ViewUtils.showOrHideProgressView(this, true)
        disposable.add(DataRepository.getInstance()
                .postComment(id, comment, replyId)
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    ViewUtils.showOrHideProgressView(this@LectureHallDetailActivity, false)
                    if (it.status == 0) {
                        (vp_lecture_hall.adapter as BaseFragmentAdapter<BaseFragment>).updateFragment(0)
                    } else {
                        ErrorUtils.toastError(it.message)
                    }
                }, {
                    ViewUtils.showOrHideProgressView(this@LectureHallDetailActivity, false)
                    ErrorUtils.doOnError(it)
                }))
    }

    // Submits the answers for this lecture. The bonus dialog appears only when status is 0 and
    // data.success is true; otherwise the message is toasted.
    fun postQuestion() {
        ViewUtils.showOrHideProgressView(this, true)
        disposable.add(DataRepository.getInstance()
                .postQuestion(id)
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    ViewUtils.showOrHideProgressView(this@LectureHallDetailActivity, false)
                    if (it.status == 0 && it.data.success) {
                        AnswerSuccessDialog().setBouns(it.data.bonus).show(supportFragmentManager, "AnswerSuccessDialog")
                    } else {
                        ErrorUtils.toastError(it.message)
                    }
                }, {
                    ViewUtils.showOrHideProgressView(this@LectureHallDetailActivity, false)
                    ErrorUtils.doOnError(it)
                }))
    }

    // The parameter shadows the field of the same name. A null id asks for a new record, and every
    // successful response overwrites the stored videoRecordId with the returned one.
    fun postVideoRecord(
        videoRecordId: String?,
        startDate: String?,
        startDateVideo: String?,
        endDate: String?,
        endDateVideo: String?,
        videoPlayDate: String?
    ) {

        disposable.add(DataRepository.getInstance()
                .postVideoRecord(id, videoRecordId, startDate, startDateVideo, endDate, endDateVideo, videoPlayDate)
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    if (it.status == 0 && it.data.success) {
                        this.videoRecordId = it.data.videoRecordId
                    } else {
                        ErrorUtils.toastError(it.message)
                    }
                }, {
                    ErrorUtils.doOnError(it)

                }))
    }

    override fun onBackPressed() {
        // When the player handles the back press itself, the activity is not finished.
        if (cn.jzvd.Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // Pauses playback whenever the activity leaves the foreground.
        js_lecture_hall.pause()

        super.onPause()
    }

    override fun onDestroy() {
        // Releases the player before the activity is destroyed.
        js_lecture_hall.destory()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_LECTUREHALL_ID = "extra_lecturehall_id"
        const val ACTION_LIKE = "like"
        const val ACTION_COLLECT = "favorite"
        /**
         * Builds the launch intent with the id extra that onCreate reads.
         */
        fun getIntent(context: Context, lectureHallId: String): Intent {
            val intent = Intent(context, LectureHallDetailActivity::class.java)
            intent.putExtra(EXTRA_LECTUREHALL_ID, lectureHallId)
            return intent
        }
    }
}
