/*
 * Shows a paged list of activities by supplying RecyViewActivity with the request, the row
 * adapter, the screen layout and the empty-view flag. Tapping a row opens its link in
 * WebViewActivity when the link is non-empty.
 */
package com.dordator.xzard.workflow.home.service

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ActivitiesBean
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.RoundedCornersCenterCrop
import com.dordator.xzard.workflow.WebViewActivity
import com.dordator.xzard.workflow.base.RecyViewActivity
import io.reactivex.Observable

class ActivitiesActivity : RecyViewActivity<ActivitiesBean>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("活动专区")
        // Gives the list screen a white root background, replacing whatever the shared layout
        // provides.
        findViewById<LinearLayout>(R.id.llt_root).setBackgroundResource(R.color.white)
    }

    override fun createDataOb(): Observable<Response<ListData<ActivitiesBean>>> {
        // page and pageSize are inherited fields that are read on each call, so every request uses
        // the current paging position.
        return DataRepository.getInstance().queryActivitiesList(page, pageSize)
    }

    override fun getAdapter(): BaseQuickAdapter<ActivitiesBean, BaseViewHolder> {
        return object : BaseQuickAdapter<ActivitiesBean, BaseViewHolder>(R.layout.layout_activities_rv_item) {
            override fun convert(helper: BaseViewHolder, item: ActivitiesBean) {
                helper.setText(R.id.tv_activities_title, item.name)
                        .setText(R.id.tv_activities_detail, item.description)
                        .setVisible(R.id.v_bottom, helper.layoutPosition != data.size - 1)
                val view = helper.getView<ImageView>(R.id.iv_activities)
                // The 5 dp corner radius is converted to pixels before it is passed to the crop
                // transform.
                Glide.with(view).load(item.listThumb)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCrop(ConvertUtils.dp2px(5f))))
                        .into(view)
                if (TextUtils.isEmpty(item.link)) {
                    // View holders are recycled, so the listener is cleared here to stop a row
                    // without a link from keeping the click handler of the row it was last bound
                    // to.
                    helper.itemView.setOnClickListener(null)
                } else {
                    helper.itemView.setOnClickListener {
                        // The link is passed twice, together with the name, description, thumb and
                        // a true flag.
                        startActivity(WebViewActivity.getIntent(this@ActivitiesActivity, item.name, item.link, item.description, item.thumb, true, item.link))
                    }
                }
            }
        }
    }

    override fun isAddEmptyView(): Boolean {
        return true
    }

    override fun mainLayoutId(): Int {
        return R.layout.fragment_title_swip_rec
    }

}
