/*
 * Shows the user's collected items in a paged list and lets them remove several at once. Paging
 * and loading come from RecyViewActivity, which calls createDataOb and dataChangeBefore, while
 * this class binds rows and handles edit mode. A menu item toggles isEdit, which shows the row
 * checkboxes and the bottom bar, and checked rows are stored in selectCollectBean by list
 * position. The cancel button sends the selected ids to DataRepository.deleteCollects and, on
 * success, removes those rows locally without reloading. The selection is reset on a first-page
 * load, on each mode switch and after a successful delete, because its position keys go stale.
 */
package com.dordator.xzard.workflow.home.center

import android.os.Bundle
import androidx.constraintlayout.widget.Group
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.base.common.util.ToastUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.CollectBean
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.models.params.CancelCollectParams
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.RoundedCornersCenterCrop
import com.dordator.xzard.workflow.base.RecyViewActivity
import com.dordator.xzard.workflow.home.lecturehall.LectureHallDetailActivity
import com.dordator.xzard.workflow.home.service.industyinformation.IndustyInformationDetailActivity

import io.reactivex.Observable

class MyCollectActivity : RecyViewActivity<CollectBean>() {
    /**
     * Drives checkbox visibility in convert, the visible menu item and the bottom group; it is
     * flipped only in onOptionsItemSelected.
     */
    private var isEdit = false

    // Selected items keyed by their layout position in the list
    private val selectCollectBean = SparseArray<CollectBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("我的收藏")
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_data, rec_view, false)
        emptyView.findViewById<TextView>(R.id.empty_view).text = "您暂时还没有收藏，快去收藏吧"
        adapter.emptyView = emptyView
        // An empty selection is ignored, so no request is sent without ids.
        findViewById<TextView>(R.id.tv_cancel_collect).setOnClickListener {
            if (selectCollectBean.size() == 0) return@setOnClickListener
            deleteCollects()
        }
    }

    override fun dataChangeBefore(listData: ListData<CollectBean>?) {
        super.dataChangeBefore(listData)
        // A first-page load replaces the whole list, so the stored positions no longer match and
        // the selection and count label are reset.
        if (page == 1) {
            selectCollectBean.clear()
            findViewById<TextView>(R.id.tv_cancel_collect).text = "取消收藏"
        }
    }

    /**
     * Reads the page and pageSize values kept by the base class, so each call fetches the page it
     * currently points to.
     */
    override fun createDataOb(): Observable<Response<ListData<CollectBean>>> = DataRepository.getInstance().queryCollect(page, pageSize)

    override fun getAdapter(): BaseQuickAdapter<CollectBean, BaseViewHolder> = object : BaseQuickAdapter<CollectBean, BaseViewHolder>(R.layout.layout_lecture_hall_rv_item) {
        override fun convert(helper: BaseViewHolder, item: CollectBean?) {
            item?.run {
                val ivLectureHall = helper.getView<ImageView>(R.id.iv_lecture_hall)
                Glide.with(ivLectureHall).load(item.thumb)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCrop(ConvertUtils.dp2px(5f))))
                        .into(ivLectureHall)
                helper.setText(R.id.tv_lecture_hall_title, item.title1)
                        .setText(R.id.tv_lecture_hall_detail, item.title2)
                        .setGone(R.id.cb_collect, isEdit)
                        .setOnCheckedChangeListener(R.id.cb_collect, null)
                        .setChecked(R.id.cb_collect, selectCollectBean[helper.layoutPosition] != null)
                        .setOnCheckedChangeListener(R.id.cb_collect) { _, _ ->
                            if (selectCollectBean[helper.layoutPosition] == null) {
                                selectCollectBean.put(helper.layoutPosition, item)
                            } else {
                                selectCollectBean.remove(helper.layoutPosition)
                            }
                            if (selectCollectBean.size() > 0) {
                                findViewById<TextView>(R.id.tv_cancel_collect).text = "取消收藏(${selectCollectBean.size()})"
                            } else {
                                findViewById<TextView>(R.id.tv_cancel_collect).text = "取消收藏"
                            }
                        }

                val cbCollect = helper.getView<CheckBox>(R.id.cb_collect)
                helper.itemView.setOnClickListener {
                    if (isEdit) {
                        // In edit mode a row tap flips the checkbox, which runs the listener
                        // above, so tapping and checking update the selection the same way.
                        cbCollect.isChecked = !cbCollect.isChecked
                        return@setOnClickListener
                    }
                    // Only the "News" and "Video" types open a detail screen; any other type does
                    // nothing on tap.
                    when (item.type) {
                        "News" -> {
                            startActivity(IndustyInformationDetailActivity.getIntent(this@MyCollectActivity, item.id))
                        }
                        "Video" -> {
                            startActivity(LectureHallDetailActivity.getIntent(this@MyCollectActivity, item.id))
                        }
                    }
                }
            }
        }
    }


    private fun deleteCollects() {
        val ids = mutableListOf<String>()
        for (index in 0 until selectCollectBean.size()) {
            val collectBean = selectCollectBean.valueAt(index)
            ids.add(collectBean.id)
        }
        ViewUtils.showOrHideProgressView(this@MyCollectActivity, true)
        // The progress view is hidden on success and on error alike, so it never stays on screen
        // after the request ends.
        disposable.add(DataRepository.getInstance().deleteCollects(CancelCollectParams(ids))
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    ViewUtils.showOrHideProgressView(this@MyCollectActivity, false)
                    // Only status 0 changes the list; any other status just shows the server
                    // message and keeps the selection.
                    if (it.status == 0) {
                        // 修改本地
                        for (index in (selectCollectBean.size() - 1) downTo 0) {
                            val position = selectCollectBean.keyAt(index)
                            adapter.remove(position)
                        }
                        selectCollectBean.clear()
                        findViewById<TextView>(R.id.tv_cancel_collect).text = "取消收藏"
                    } else {
                        ToastUtils.show(it.message)
                    }
                }, {
                    ViewUtils.showOrHideProgressView(this@MyCollectActivity, false)
                    it.printStackTrace()
                }))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_cancel_item, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.i_edit)?.isVisible = !isEdit
        menu?.findItem(R.id.i_cancel)?.isVisible = isEdit
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Both the edit and the cancel items end up here, so any menu selection flips the mode,
        // clears the selection and rebinds every row to show or hide the checkboxes.
        isEdit = !isEdit
        selectCollectBean.clear()
        findViewById<TextView>(R.id.tv_cancel_collect).text = "取消收藏"
        adapter.notifyDataSetChanged()
        findViewById<Group>(R.id.g_bottom).visibility = if (isEdit) View.VISIBLE else View.GONE
        // Causes onPrepareOptionsMenu to run again, which swaps which of the two items is visible.
        invalidateOptionsMenu()
        return super.onOptionsItemSelected(item)
    }

    override fun mainLayoutId(): Int = R.layout.act_my_collcet
}
