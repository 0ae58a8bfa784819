/*
 * Lists lecture halls of the "Video" type a page at a time and opens LectureHallDetailActivity for
 * a tapped row. The fragment inflates its own layout, sets the toolbar title, and starts the first
 * refresh itself in onViewCreated, while isResumeRefresh returns false. Each refresh first covers
 * rec_view with a five-row shimmer skeleton, which dataChangeBefore or throwable hides.
 */
package com.dordator.xzard.workflow.home.lecturehall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.models.NewsAndLectureHallBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.RoundedCornersCenterCrop
import com.dordator.xzard.workflow.base.RecyViewFragment
import io.reactivex.Observable

class LectureHallListFragment : RecyViewFragment<NewsAndLectureHallBean>() {

    private lateinit var lectureHallSke: SkeletonScreen

    override fun createDataOb(): Observable<Response<ListData<NewsAndLectureHallBean>>> {
        return DataRepository.getInstance().queryNewsAndLectureHallList("Video", page, pageSize)
    }

    override fun getAdapter(): BaseQuickAdapter<NewsAndLectureHallBean, BaseViewHolder> {

        return object : BaseQuickAdapter<NewsAndLectureHallBean, BaseViewHolder>(R.layout.layout_lecture_hall_rv_item) {
            override fun convert(helper: BaseViewHolder, item: NewsAndLectureHallBean) {
                val ivHead = helper.getView<ImageView>(R.id.iv_lecture_hall)
                // Thumbnails are center-cropped with rounded corners, using a 5dp radius converted
                // to pixels for the device density.
                Glide.with(ivHead).load(item.thumb)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCrop(ConvertUtils.dp2px(5f))))
                        .into(ivHead)
                helper.setText(R.id.tv_lecture_hall_title, item.title1)
                        .setText(R.id.tv_lecture_hall_detail, item.title2)
                helper.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // context!! throws if a row is tapped after the fragment has detached.
                        // item.id selects the lecture hall that the detail screen shows.
                        startActivity(LectureHallDetailActivity.getIntent(context!!, item.id))
                    }
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lecture_hall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set in code on the toolbar_title view inside fragment_lecture_hall. refresh
        // is called here so the list loads once the view exists.
        getView()!!.findViewById<TextView>(R.id.toolbar_title).text = "云讲堂"
        refresh()
    }

    override fun isResumeRefresh(): Boolean {
        return false
    }

    override fun refresh() {

        // The skeleton is bound before super.refresh() runs, so the placeholder rows already cover
        // rec_view at that point. hide() later restores the real adapter.
        lectureHallSke = Skeleton.bind(rec_view)
                .shimmer(true)
                .adapter(adapter)
                .load(R.layout.layout_lecture_hall_skeleton_rv_item)
                .count(5)
                .show()
        super.refresh()
    }

    override fun dataChangeBefore(listData: ListData<NewsAndLectureHallBean>?) {
        super.dataChangeBefore(listData)
        // rec_view still holds the skeleton's adapter only while the placeholders show, so the
        // skeleton is hidden once, when data arrives after a refresh.
        if (rec_view.adapter !is BaseQuickAdapter<*, *>)
            lectureHallSke.hide()
    }

    override fun throwable() {
        super.throwable()
        // An error always hides the skeleton, whether or not it is still showing.
        lectureHallSke.hide()
    }

    override fun isSkeletonType(): Boolean {
        return true
    }

}
