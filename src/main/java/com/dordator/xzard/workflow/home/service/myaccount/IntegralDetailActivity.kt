/*
 * Shows a paged list of points entries that can be narrowed by month, by direction (added or used)
 * and by type. Each of the three filter labels opens its own dialog. A choice stores a value in
 * the month, direction or type field, turns that label green, shows its check mark and calls
 * refreshData. createDataOb reads all three fields, plus the paging values, on every query. The
 * type dialog needs the list from queryIntegralTypes and does nothing until that request has
 * succeeded.
 */
package com.dordator.xzard.workflow.home.service.myaccount

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.IntegralDetailBean
import com.dordator.xzard.data.models.IntegralTypeBean
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.workflow.base.RecyViewActivity
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Calendar

class IntegralDetailActivity : RecyViewActivity<IntegralDetailBean>() {

    /**
     * Stays null until queryIntegralTypes succeeds, and stays null if that request fails, so
     * showRightDialog opens nothing while it is null.
     */
    private var integralTypeBeans: List<IntegralTypeBean>? = null
    private val set = ConstraintSet()
    /**
     * Each filter stays empty until its dialog is used and is passed unchanged to the detail
     * query.
     */
    private var month = ""
    private var type = ""
    private var direction = ""
    private lateinit var currentView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("积分明细")
        currentView = findViewById(R.id.tv_left_filter)
        findViewById<TextView>(R.id.tv_left_filter).setOnClickListener {
            showLeftDialog()
        }
        findViewById<TextView>(R.id.tv_center_filter).setOnClickListener {
            showCenterDialog()
        }
        findViewById<TextView>(R.id.tv_right_filter).setOnClickListener {
            showRightDialog()
        }
        // rec_view is given as the parent only so the layout params resolve; attachToRoot is false
        // because the adapter attaches the view itself.
        val parent = LayoutInflater.from(this).inflate(R.layout.empty_data, rec_view, false)
        parent.findViewById<TextView>(R.id.tv_ed).text="暂无数据"
        adapter.emptyView = parent
        // Types are fetched once, when the screen is created.
        queryIntegralTypes()
    }

    private fun showLeftDialog() {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val monthOfYear = c[Calendar.MONTH]
        val dayOfMonth = c[Calendar.DAY_OF_MONTH]

        // The Holo dialog theme gives the spinner-style picker, whose internal pickers, month,
        // year and day views the onCreate override looks up by system id.
        val dpd = object : DatePickerDialog(ContextThemeWrapper(this@IntegralDetailActivity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar), OnDateSetListener { _, year, monthOfYear, _ ->
            month="$year-${monthOfYear+1}"
            findViewById<TextView>(R.id.tv_left_filter).text = month
            findViewById<TextView>(R.id.tv_left_filter).setTextColor(Platform.getColor(R.color.color_1aad19))
            findViewById<View>(R.id.v_check_left).visibility = View.VISIBLE
            // Runs after month is set, so the reload reads the new value.
            refreshData()
        }, year, monthOfYear, dayOfMonth) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                //判断是否有pickers节点，是因为可以通过xml设置老显示“年月日，或者不显示年等”
                val pickers =
                    findViewById<View>(context.resources.getIdentifier("android:id/pickers", null, null)) as LinearLayout?
                //有pickers节点
                if (pickers != null) {
                    // If any system id is missing, getIdentifier finds no view and the matching
                    // step is skipped, leaving the default layout.
                    val mNpMonth =
                        findViewById<View>(context.resources.getIdentifier("android:id/month", null, null)) as NumberPicker?
                    val mNpYear =
                        findViewById<View>(context.resources.getIdentifier("android:id/year", null, null)) as NumberPicker?
                    pickers.removeAllViews()
                    //按照 月年 排布
                    if (mNpMonth != null) {
                        // All children were removed first, so adding the views back puts month
                        // before year.
                        pickers.addView(mNpMonth)
                    }
                    if (mNpYear != null) {
                        pickers.addView(mNpYear)
                    }
                }
                //找到日期的节点隐藏
                val mDaySpinner =
                    findViewById<View>(context.resources.getIdentifier("android:id/day", null, null)) as View?
                if (mDaySpinner != null) {
                    // Hiding the day column leaves only month and year for the user to pick.
                    mDaySpinner.visibility = View.GONE
                }
            }
        }
        dpd.show()
    }

    private fun showCenterDialog() {
        AlertDialog.Builder(this).setItems(arrayOf("新增", "消耗")) { dialog, which ->
            direction = if(which ==0) "in" else "out"
            findViewById<TextView>(R.id.tv_center_filter).text = if(which == 0) "新增" else "消耗"
            findViewById<TextView>(R.id.tv_center_filter).setTextColor(Platform.getColor(R.color.color_1aad19))
            findViewById<View>(R.id.v_check_center).visibility = View.VISIBLE
            refreshData()
            dialog.dismiss()
        }.show()
    }

    private fun showRightDialog() {
        integralTypeBeans?.let { list ->
            val data = ArrayList<String>()
            list.forEach {
                // The labels keep the list's order, so the clicked index selects the matching
                // bean.
                data.add(it.value)
            }
            AlertDialog.Builder(this).setItems(data.toTypedArray()) { dialog, which ->
                type = integralTypeBeans?.get(which)!!.key
                findViewById<TextView>(R.id.tv_right_filter).text = integralTypeBeans?.get(which)!!.value
                findViewById<TextView>(R.id.tv_right_filter).setTextColor(Platform.getColor(R.color.color_1aad19))
                findViewById<View>(R.id.v_check_right).visibility = View.VISIBLE
                refreshData()
                dialog.dismiss()
            }.show()
        }
    }

    private fun queryIntegralTypes() {
        // The progress view is hidden again on both success and error.
        ViewUtils.showOrHideProgressView(this, true)
        disposable.add(
            DataRepository.getInstance().queryIntegralTypes()
                .compose(Platform.rxSchedulerHelper())
                .subscribe({ response ->
                    ViewUtils.showOrHideProgressView(this, false)
                    integralTypeBeans = response.data
                }, { e ->
                    ViewUtils.showOrHideProgressView(this, false)
                    e.printStackTrace()
                })
        )
    }

    /**
     * Reads the filter fields at call time, so each refresh uses the latest choices.
     */
    override fun createDataOb(): Observable<Response<ListData<IntegralDetailBean>>> =
            DataRepository.getInstance().queryIntegralDetailList(page, pageSize, month, type, direction)

    override fun getAdapter(): BaseQuickAdapter<IntegralDetailBean, BaseViewHolder> =
            object :
                BaseQuickAdapter<IntegralDetailBean, BaseViewHolder>(R.layout.layout_integral_detail_rec_item) {
                override fun convert(helper: BaseViewHolder, item: IntegralDetailBean) {
                    // The bonus is green for "in" entries, the same colour as an active filter,
                    // and dark for all others.
                    helper.setText(2131298424, item.text).setText(R.id.tv_bonus, item.bonus)
                        .setText(R.id.tv_time, item.date).setText(R.id.tv_type, item.type)
                        .setTextColor(
                            R.id.tv_bonus,
                            Platform.getColor(if (item.direction == "in") R.color.color_1aad19 else R.color.color_333333)
                        )
                }
            }

    /**
     * The base activity inflates this layout, which must contain the filter labels and check views
     * looked up above.
     */
    override fun mainLayoutId() = R.layout.act_integral_detail
}
