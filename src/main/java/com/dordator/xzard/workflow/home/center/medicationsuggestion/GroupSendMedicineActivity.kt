/*
 * Sends a chosen set of medication suggestion items to one or more consumers. The items and an
 * optional first recipient list come in through the intent that getIntent builds. Any
 * ArrayList<ConsumerEntity> event on the default EventBus replaces the recipients, and refreshData
 * then redraws the name row and sets whether sending is allowed. Sending first checks the
 * promotion status of every item id: if the response lists products they are shown in a dialog and
 * nothing is sent, otherwise the group message is posted. After a successful send the screen moves
 * to HomeActivity or a private RongIM chat, then finishes.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ConsumerEntity
import com.dordator.xzard.data.models.GroupMessageModel
import com.dordator.xzard.data.models.MedicationSuggestBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.workflow.home.HomeActivity
import com.dordator.xzard.workflow.home.patient.groupsendmessage.GroupSendChooseMemberFragment
import com.dordator.xzard.workflow.home.service.medicine.MedicineDetailActivity
import com.dordator.xzard.workflow.wrapper.StyleActivity

import io.rong.eventbus.EventBus
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.fragment_new_group_send_medicine.*

class GroupSendMedicineActivity : StyleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.fragment_new_group_send_medicine)
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("发送商品")
        // The check avoids registering twice, and onDestroy removes the registration again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        selectMedications = intent.getParcelableArrayListExtra(EXTRA_SUGGESTBEANS)
        selectConsumers = intent.getParcelableArrayListExtra(EXTRA_CONSUMERS)

        // With no consumers passed in, refreshData is skipped, so the name row stays empty and the
        // send button keeps its layout state until an event arrives.
        selectConsumers?.let { refreshData(it) }

        // Both the name row and its container open the member chooser with the current selection.
        // It goes over the content view and onto the back stack, so pressing back returns to this
        // screen.
        val onClickListener = View.OnClickListener {
            supportFragmentManager.beginTransaction().add(android.R.id.content,
                    GroupSendChooseMemberFragment.getInstance(selectConsumers),
                    "GroupSendChooseMemberFragment")
                    .addToBackStack("GroupSendChooseMemberFragment")
                    .commit()
        }

        sends_llt.setOnClickListener(onClickListener)
        sends_clt.setOnClickListener(onClickListener)

        rv_medicine.layoutManager = LinearLayoutManager(this)

        rv_medicine.adapter = object : BaseQuickAdapter<MedicationSuggestBean, BaseViewHolder>(
                R.layout.layout_discount_goods_rv_item, selectMedications) {
            override fun convert(helper: BaseViewHolder, item: MedicationSuggestBean) {

                val imageView = helper.getView<ImageView>(R.id.iv_product)
                Glide.with(imageView)
                        .load(item.imgUrl)
                        .into(imageView)

                helper.setText(R.id.tv_product_name, item.name)
                        .setText(R.id.tv_product_spec, "规格:${item.specification}")
                        .setText(R.id.tv_product_usage, Apphelper.getusage(item.usage))
                        .setText(R.id.tv_product_price, "￥${item.price}")
                        .setText(R.id.tv_product_num, "x${item.usage.productValue}")
                        .setText(R.id.tv_product_num_, "共${item.usage.productValue}${item.usage.packageUnit}")
                        .setText(R.id.tv_product_total_price, "￥${item.price.toFloat() * item.usage.productValue.toInt()}")
                        .setVisible(R.id.v_bottom, helper.layoutPosition != itemCount - 1)

                // Tapping a row opens the detail screen for that item's product.
                helper.itemView.setOnClickListener {
                    startActivity(
                            MedicineDetailActivity.getIntent(this@GroupSendMedicineActivity
                                    , item.product))
                }
            }

        }

        send_btn.setOnClickListener { sendMedicinesMessage() }

    }

    // EventBus calls this on the main thread for each posted consumer list, and the list replaces
    // the whole previous selection.
    fun onEventMainThread(consumerEntities: ArrayList<ConsumerEntity>) {
        refreshData(consumerEntities)
    }

    // The name row is rebuilt from scratch each time, so consumers dropped from the selection also
    // disappear from the row.
    private fun refreshData(consumerEntities: ArrayList<ConsumerEntity>) {
        selectConsumers = consumerEntities
        sendEnable()
        sends_llt.removeAllViews()
        selectConsumers
                ?.forEach { sends_llt.addView(getSelectView(it)) }
    }

    private fun getSelectView(consumerEntity: ConsumerEntity): View {
        // Inflating with the parent gives the right layout params, while attachToRoot is false
        // because refreshData adds the view itself.
        val textView = LayoutInflater.from(this)
                .inflate(R.layout.layout_group_send_hor_item, sends_llt, false) as TextView
        textView.text = consumerEntity.name
        return textView
    }


    private fun sendMedicinesMessage() {

        // Ids keep selection order, so index 0 here matches selectConsumers[0] in sendMessage.
        val consumerIds = ArrayList<String>().apply {
            selectConsumers!!.forEach {
                add(it.id)
            }
        }

        val promtionIds = ArrayList<String>().apply {
            selectMedications!!.forEach {
                add(it.id)
            }
        }

        // The progress view is hidden in both the success and the error callback.
        ViewUtils.showOrHideProgressView(this, true)

        disposable.add(DataRepository.getInstance().checkPromotionsStatus(promtionIds)
                .compose(Platform.rxSchedulerHelper())
                .subscribe({
                    ViewUtils.showOrHideProgressView(this, false)
                    // A non-null product list blocks the send. Each product is numbered from 1,
                    // e.g. "1.Name Spec", and shown in a dialog whose button only closes it. Only
                    // when data or products is null does the message go out.
                    if (it.data != null && it.data.products != null) {
                        val spannableStringBuilder = SpannableStringBuilder()
                        it.data.products.forEachIndexed { index, checkPromotionBean ->
                            spannableStringBuilder.append("${index + 1}.${checkPromotionBean.name} ${checkPromotionBean.specification}\n")
                        }

                        AlertDialog.Builder(this@GroupSendMedicineActivity)
                                .setTitle(it.data.title)
                                .setMessage(spannableStringBuilder)
                                .setPositiveButton("确定", null)
                                .create()
                                .show()
                    } else {
                        sendMessage(consumerIds, promtionIds)
                    }
                }, {
                    ViewUtils.showOrHideProgressView(this, false)
                    ErrorUtils.doOnError(it)
                }))
    }

    private fun sendMessage(consumerIds: List<String>, promtionsIds: List<String>) {
        ViewUtils.showOrHideProgressView(this, true)

        // No text is set, so this request carries only recipients and products.
        val model = GroupMessageModel()
        model.consumerId = consumerIds
        model.promotions = promtionsIds
        // This call sets the IO and main schedulers directly, rather than through
        // rxSchedulerHelper as the check call does.
        disposable.add(DataRepository.getInstance().sendGroupMessage(model)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe({
                    ViewUtils.showOrHideProgressView(this, false)
                    // Any other status just hides the progress view and leaves the user on this
                    // screen.
                    if (it.status == 0) {
                        // More than one recipient opens HomeActivity with extra_showposition 2.
                        // Exactly one recipient opens a private chat with that consumer's id and
                        // name.
                        if (consumerIds.size > 1) {
                            startActivity(Intent(this@GroupSendMedicineActivity, HomeActivity::class.java).apply {
                                putExtra("extra_showposition", 2)
                            })
                        } else {
                            RongIM.getInstance().startConversation(this@GroupSendMedicineActivity, Conversation.ConversationType.PRIVATE, consumerIds[0], selectConsumers!![0].name)
                        }
                        finish()
                    }
                }, {
                    ViewUtils.showOrHideProgressView(this, false)
                    ErrorUtils.doOnError(it)
                }))
    }

    private fun sendEnable() {
        // A null or empty selection disables sending.
        send_btn.isEnabled = selectConsumers?.isNotEmpty() ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * Only this class reads the item list key, while EXTRA_CONSUMERS is public.
         */
        private const val EXTRA_SUGGESTBEANS = "extra_suggestbeans"

        const val EXTRA_CONSUMERS = "extra_consumers"

        @JvmOverloads
        fun getIntent(context: Context, medicationSuggestBeans: ArrayList<MedicationSuggestBean>, consumers: ArrayList<ConsumerEntity>? = null) =
                Intent(context, GroupSendMedicineActivity::class.java)
                        .apply {
                            putParcelableArrayListExtra(EXTRA_SUGGESTBEANS, medicationSuggestBeans)
                            putParcelableArrayListExtra(EXTRA_CONSUMERS, consumers)
                        }
    }

    // Both lists are filled from the intent in onCreate, and selectConsumers is later replaced by
    // refreshData.
    private var selectMedications: ArrayList<MedicationSuggestBean>? = null
    private var selectConsumers: ArrayList<ConsumerEntity>? = null
}
