/*
 * Lists processed renewal applications in a paged, pull-to-refresh list whose loading comes from
 * RecyViewFragment. createDataOb supplies the request for the base fragment's current page and
 * page size. The adapter turns each TCMMedicinePreRerodBean into a card with the name, the joined
 * diagnoses, the date and up to two medicine rows, and a tap opens the prescription detail screen.
 * An empty result shows an empty view with custom text.
 */
package com.dordator.xzard.workflow.home.service.renewal

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.base.common.util.ActivityUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.models.TCMMedicinePreRerodBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.workflow.base.RecyViewFragment
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity
import com.dordator.xzard.workjava.utils.ViewUitls
import io.reactivex.Observable

/**
 * @Package: com.dordator.xzard.workflow.home.service.renewal
 * @Description:  已处理
 */
class RenewalApplyDisposedFragment : RecyViewFragment<TCMMedicinePreRerodBean>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        srl_view.setBackgroundResource(R.color.color_f5f5f5)
    }

    /**
     * Turns on the base fragment's empty view, whose text is then set in dealEmptyTextView.
     */
    override fun isAddEmptyView(): Boolean = true

    override fun dealEmptyTextView(textView: TextView) {
        // The base setup runs first, so the text set here replaces any default text it applies.
        super.dealEmptyTextView(textView)
        textView.text = "您暂时没有待处理的续方申请"
    }

    override fun createDataOb(): Observable<Response<ListData<TCMMedicinePreRerodBean>>> {
        // page and pageSize are read from the base class each time this runs, so every call
        // requests whichever page the base fragment is on; the last argument is the fixed value 2.
        return DataRepository.getInstance().queryRenwalApplyList(page,pageSize,2)
    }

    override fun getAdapter(): BaseQuickAdapter<TCMMedicinePreRerodBean, BaseViewHolder> {
        return object : BaseQuickAdapter<TCMMedicinePreRerodBean, BaseViewHolder>(R.layout.layout_renewal_rec_item) {
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder, item: TCMMedicinePreRerodBean) {


                // Joins diagnosis names with commas and no trailing separator: names A, B, C give
                // "A,B,C". With no diagnoses, diag stays empty and the label shows only its
                // prefix.
                var diag = ""
                if (item.diagnosesMap.size > 0) {
                    for (i in 0..item.diagnosesMap.size - 1) {
                        if (item.diagnosesMap.size - 1 == i) {
                            diag += item.diagnosesMap[i].name
                        } else
                            diag += item.diagnosesMap[i].name + ","
                    }
                }

                ViewUitls.setViewVisible(helper.getView(R.id.user_sex), false)

                // setGone shows a view when given true and removes it otherwise. With three
                // orders, both product rows and the more marker show; with one order, only the
                // first row shows; with none, no product rows show. The check box and advice icon
                // are always hidden.
                helper.setText(R.id.user_name, "姓名：" + item.name)
                        .setText(R.id.user_recipe, "临床诊断：" + diag)
                        .setText(R.id.user_date, item.hcpDate)
                        .setGone(R.id.product_1, item.wmRpOrderDetailList.isNotEmpty())
                        .setGone(R.id.product_1_count, item.wmRpOrderDetailList.isNotEmpty())
                        .setGone(R.id.product_1_usage, item.wmRpOrderDetailList.isNotEmpty())
                        .setGone(R.id.product_2, item.wmRpOrderDetailList.size > 1)
                        .setGone(R.id.product_2_count, item.wmRpOrderDetailList.size > 1)
                        .setGone(R.id.product_2_usage, item.wmRpOrderDetailList.size > 1)
                        .setGone(R.id.more, item.wmRpOrderDetailList.size > 2)
                        .setGone(R.id.item_check, false)
                        .setGone(R.id.iv_advice,false)
                // Text is filled only for rows made visible above, because reading a missing index
                // would throw.
                if (item.wmRpOrderDetailList.isNotEmpty()) {
                    val product = item.wmRpOrderDetailList[0]
                    helper.setText(R.id.product_1, product.commonName)
                            .setText(R.id.product_1_count, String.format(Platform.getString(R.string.pro_count), product.num))
                            .setText(R.id.product_1_usage, Apphelper.getusage(product.usage))
                }
                if (item.wmRpOrderDetailList.size > 1) {
                    val product2 = item.wmRpOrderDetailList[1]
                    helper.setText(R.id.product_2, product2.commonName)
                            .setText(R.id.product_2_count, String.format(Platform.getString(R.string.pro_count), product2.num))
                            .setText(R.id.product_2_usage, Apphelper.getusage(product2.usage))
                }

                // The listener is set again on every bind, so a recycled card opens the detail
                // page for the item it now shows.
                helper.itemView.setOnClickListener { view ->
                    ActivityUtils.startActivity(view.context, RecipDetailNewActivity.getIntent(mContext, item.id,true), null)
                }
            }
        }
    }

}
