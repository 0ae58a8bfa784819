/*
 * Lists news items page by page. The base RecyViewActivity owns the page and pageSize state and
 * calls createDataOb to fetch each page. getAdapter binds every NewsAndLectureHallBean into a row.
 * onCreate sets up the toolbar and background, then calls refreshData to load the first page.
 * Tapping a row opens IndustyInformationDetailActivity with that item's id.
 */
package com.dordator.xzard.workflow.home.service.industyinformation

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.models.NewsAndLectureHallBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.RoundedCornersCenterCrop
import com.dordator.xzard.workflow.base.RecyViewActivity

import io.reactivex.Observable

class IndustyInformationActivity : RecyViewActivity<NewsAndLectureHallBean>() {

    override fun mainLayoutId(): Int = R.layout.fragment_title_swip_rec

    override fun isResumeRefresh() =  false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("行业资讯")
        findViewById<LinearLayout>(R.id.llt_root).setBackgroundResource(R.color.white)
        // The first load is triggered explicitly here, after the views are ready.
        refreshData()
    }

    override fun createDataOb(): Observable<Response<ListData<NewsAndLectureHallBean>>> {
        // The "News" argument selects news entries from the shared news and lecture-hall listing.
        // page and pageSize come from the base class, so each call fetches whichever page it
        // currently points at.
        return DataRepository.getInstance().queryNewsAndLectureHallList("News", page, pageSize)
    }

    override fun getAdapter(): BaseQuickAdapter<NewsAndLectureHallBean, BaseViewHolder> =
            object : BaseQuickAdapter<NewsAndLectureHallBean, BaseViewHolder>(R.layout.layout_industy_information_rv_item) {
                override fun convert(helper: BaseViewHolder, item: NewsAndLectureHallBean) {
                    // Captured because this inside the anonymous adapter refers to the adapter,
                    // not the activity.
                    val mActivity = this@IndustyInformationActivity
                    val thumbView = helper.getView<ImageView>(R.id.iv_news_thumb)
                    // The corner radius is 5dp converted to pixels, e.g. 15px on a 3x density
                    // screen. The placeholder stays visible until the thumbnail loads.
                    Glide.with(thumbView).load(item.thumb)
                            .apply(
                                    RequestOptions.bitmapTransform(RoundedCornersCenterCrop(ConvertUtils.dp2px(5f)))
                                            .placeholder(R.mipmap.ic_lecture_hall_placeholder)
                            )
                            .into(thumbView)

                    // title1 fills the headline and title2 fills the source line.
                    helper.setText(R.id.tv_news_tile, item.title1)
                            .setText(R.id.tv_news_provenance, item.title2)
                            .setText(R.id.tv_news_date, item.date)
                    // The listener is set again on every bind, so a recycled row opens the item it
                    // currently shows.
                    helper.itemView.setOnClickListener {
                        mActivity.startActivity(IndustyInformationDetailActivity.getIntent(mActivity,item.id))
                    }
                }
            }

}
