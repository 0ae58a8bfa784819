/*
 * Shows a paged list of past group sends of medication suggestions and lets the user open a row's
 * full recipient list or send the same suggestions again. RecyViewActivity drives loading through
 * createDataOb and renders rows with the adapter from getAdapter, whose rows hold two nested
 * lists: recipient names and suggested products. Resending runs in two steps: sendMedicinesMessage
 * first checks the products' status, and only a reply without products goes on to sendMessage. The
 * last step then either returns to HomeActivity or opens a private chat, depending on how many
 * recipients there are.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.base.common.util.ToastUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.CheckPromotionBean
import com.dordator.xzard.data.models.GroupMessageModel
import com.dordator.xzard.data.models.GroupSendMsgBean
import com.dordator.xzard.data.models.GroupSendMsgBean.ToBean
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.models.MedicationSuggestBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.workflow.base.RecyViewActivity
import com.dordator.xzard.workflow.home.HomeActivity

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

class GroupSendMedicineHistoryActivity : RecyViewActivity<GroupSendMsgBean>() {
    override fun mainLayoutId() = R.layout.fragment_title_swip_rec
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("历史记录")
    }

    /**
     * Each call requests one page of history using the page and pageSize inherited from
     * RecyViewActivity.
     */
    override fun createDataOb(): Observable<Response<ListData<GroupSendMsgBean>>> {
        return DataRepository.getInstance().queryGroupMsgHistory(page, pageSize)
    }

    override fun getAdapter(): BaseQuickAdapter<GroupSendMsgBean, BaseViewHolder> {
        return object : BaseQuickAdapter<GroupSendMsgBean, BaseViewHolder>(R.layout.layout_midicine_history_rv_item) {
            /**
             * Rows are recycled, so this method may reuse nested adapters and layout managers left
             * by an earlier item and must overwrite every value it shows.
             */
            override fun convert(helper: BaseViewHolder, item: GroupSendMsgBean) {
                helper.setText(R.id.tv_send_time, item.date)
                val rv_names = helper.getView<RecyclerView>(R.id.rv_names)
                val rv_medicines = helper.getView<RecyclerView>(R.id.rv_promotions)
                val iv_arrow_ids = helper.getView<ImageView>(R.id.iv_arrow_ids)
                val v_shadow = helper.getView<View>(R.id.v_shadow)
                // isShowNames picks the compact or expanded name layout. setRvNameManager replaces
                // the layout manager on every bind, so a recycled row never keeps the previous
                // item's layout.
                val changeNameRv = item.isShowNames
                setRvNameManager(changeNameRv, rv_names, iv_arrow_ids, v_shadow)
                // The names adapter is created once per row view and later fed new data through
                // setNewData. Without the else branch, a recycled row would keep listing the
                // previous item's recipients.
                if (rv_names.adapter == null) {
                    rv_names.adapter = object : BaseQuickAdapter<ToBean, BaseViewHolder>(R.layout.layout_history_name_rv_item, item.consumer) {
                        override fun convert(helper: BaseViewHolder, item: ToBean) {
                            helper.setText(R.id.tv_name, item.name)
                        }
                    }
                } else {
                    (rv_names.adapter as BaseQuickAdapter<ToBean, *>).setNewData(item.consumer)
                }
                // The product list's layout manager is set only once because it does not depend on
                // the item.
                if (rv_medicines.layoutManager == null) rv_medicines.layoutManager =
                    LinearLayoutManager(this@GroupSendMedicineHistoryActivity)
                // As with names, the product adapter is built on first bind and afterwards only
                // receives this item's promotions. Inside it, item is the product, not the outer
                // history entry.
                if (rv_medicines.adapter == null) {
                    val goodsAdapter = object : BaseQuickAdapter<MedicationSuggestBean,
                            BaseViewHolder>(R.layout.layout_discount_goods_rv_item, item.promotions) {

                        override fun convert(helper: BaseViewHolder, item: MedicationSuggestBean) {
                            val iv_product = helper.getView<ImageView>(R.id.iv_product)
                            Glide.with(iv_product).load(item.imgUrl).into(iv_product)

                            // v_bottom is hidden only on the last product row. For example, with
                            // itemCount 3, positions 0 and 1 show it and position 2 hides it.
                            helper.setText(R.id.tv_product_name, item.name)
                                .setText(R.id.tv_product_spec, "规格:" + item.specification)
                                .setText(R.id.tv_product_usage, Apphelper.getusage(item.usage))
                                .setText(R.id.tv_product_price, "￥" + item.price)
                                .setText(R.id.tv_product_num, "x" + item.usage.productValue)
                                .setText(
                                    R.id.tv_product_num_,
                                    "共" + item.usage.productValue + item.usage.packageUnit
                                )
                                .setText(R.id.tv_product_total_price, "￥" + item.total)
                                .setVisible(R.id.v_bottom, !(helper.layoutPosition == itemCount - 1))
                        }
                    }
                    rv_medicines.adapter = goodsAdapter

                } else {
                    (rv_medicines.adapter as BaseQuickAdapter<MedicationSuggestBean, *>).setNewData(item.promotions)
                }

                // The listener is reset on every bind, so a recycled row opens the recipients of
                // the item bound now, not an older one.
                iv_arrow_ids.setOnClickListener {
                    startActivity(
                        HistoryPersionActivity.getIntent(
                            this@GroupSendMedicineHistoryActivity, item.consumer as java.util.ArrayList<GroupSendMsgBean.ToBean>
                        )
                    )
                }
                // Resending reuses this entry's recipients and promotions unchanged.
                helper.getView<TextView>(R.id.tv_send_again).setOnClickListener {
                    sendMedicinesMessage(item.consumer, item.promotions)
                }
            }
        }
    }

    /**
     * In the collapsed state, names sit in one horizontal scrolling row, the shadow is gone and
     * the arrow is turned 180 degrees. In the expanded state, names wrap into a three-column grid,
     * the shadow shows and the arrow is at 90 degrees.
     */
    fun setRvNameManager(
        changeNameRv: Boolean,
        rv_names: RecyclerView,
        iv_arrow_ids: ImageView,
        v_shadow: View
    ) {
        if (!changeNameRv) {
            rv_names.layoutManager = LinearLayoutManager(
                this@GroupSendMedicineHistoryActivity,
                RecyclerView.HORIZONTAL,
                false
            )
            v_shadow.visibility = View.GONE
            iv_arrow_ids.rotation = 180f
        } else {
            rv_names.layoutManager = GridLayoutManager(this@GroupSendMedicineHistoryActivity, 3)
            v_shadow.visibility = View.VISIBLE
            iv_arrow_ids.rotation = 90f
        }
    }

    /**
     * 推荐用药发送消息
     */
    fun sendMedicinesMessage(
        toBeans: MutableList<GroupSendMsgBean.ToBean>,
        promotions: MutableList<MedicationSuggestBean>
    ) {
        // IDs are collected before any request. The recipient IDs are kept for sendMessage, and
        // the suggestion IDs are used for the status check.
        val ids = ArrayList<String>()
        toBeans.forEach { ids.add(it.id) }
        val suggestIds = ArrayList<String>()
        promotions.forEach { suggestIds.add(it.id) }
        // The progress view is hidden again in both the success and the error callbacks, so it is
        // not left on screen after the check.
        ViewUtils.showOrHideProgressView(this, true)
        disposable.add(
            DataRepository.getInstance().checkPromotionsStatus(suggestIds)
                .compose(Platform.rxSchedulerHelper())
                .subscribe(Consumer<Response<CheckPromotionBean>> { response ->
                    ViewUtils.showOrHideProgressView(this, false)
                    val promotionBean = response.data
                    // A reply that lists products means some suggestions cannot be sent. The user
                    // sees them numbered, for example "1.name spec", and nothing is sent.
                    if (promotionBean != null && promotionBean.products != null) {
                        val spannableStringBuilder = SpannableStringBuilder()
                        promotionBean.products.forEachIndexed { i, medicationSuggestBean ->
                            spannableStringBuilder.append("${i + 1}.${medicationSuggestBean.name} ${medicationSuggestBean.specification}\n")
                        }

                        // The dialog's button has no listener, so confirming only closes it; the
                        // user must start the resend again.
                        AlertDialog.Builder(this)
                            .setTitle(promotionBean.title)
                            .setMessage(spannableStringBuilder)
                            .setPositiveButton("确定", null)
                            .create()
                            .show()
                    } else {
                        // Sending goes ahead only when the reply has no data or no product list.
                        sendMessage(ids, suggestIds, toBeans)
                    }

                }, Consumer { e: Throwable ->
                    ViewUtils.showOrHideProgressView(this, false)
                    ErrorUtils.doOnError(e)
                })
        )
    }

    /**
     * Sends one group message carrying every recipient ID and suggestion ID. The request runs on
     * the IO scheduler, and its result is handled on the main scheduler so the UI can be updated.
     */
    private fun sendMessage(
        ids: List<String>,
        suggestIds: ArrayList<String>,
        toBeans: MutableList<GroupSendMsgBean.ToBean>
    ) {
        ViewUtils.showOrHideProgressView(this, true)
        disposable.add(
            DataRepository.getInstance().sendGroupMessage(GroupMessageModel().apply {
                consumerId = ids
                promotions = suggestIds
            })
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(Consumer<Response<Void>> { voidResponse ->
                    ViewUtils.showOrHideProgressView(this, false)
                    // Only status 0 counts as success. Any other status just hides the progress
                    // view, with no toast and no navigation.
                    if (voidResponse.status == 0) {
                        ToastUtils.show("发送成功")
                        // With more than one recipient, the app goes back to HomeActivity with
                        // extra_showposition 2. With exactly one, it opens a private conversation
                        // with that recipient, using the first ID and the first name.
                        if (ids.size > 1) {
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.putExtra("extra_showposition", 2)
                            startActivity(intent)
                        } else {
                            RongIM.getInstance().startConversation(
                                this,
                                Conversation.ConversationType.PRIVATE,
                                ids[0],
                                toBeans[0].name
                            )
                        }
                    }
                }, Consumer<Throwable> { e: Throwable ->
                    ViewUtils.showOrHideProgressView(this, false)
                    // Failures of the send request are passed to ErrorUtils after the progress
                    // view is hidden, the same way the status check handles them.
                    ErrorUtils.doOnError(e)

                })
        )
    }
}
