/*
 * Lists pending prescription-renewal applications page by page through the RecyViewFragment base
 * and lets the user tick several rows and send them to patients. After the user confirms, one
 * putRpDetails request is fired per ticked application. Each successful reply caches the returned
 * details and sends a custom IM message. Every finished request reports to onRenewDone, which
 * counts completions and, once all are in, either opens a chat through endSend or just refreshes.
 * The selection lists are shared between the adapter's checkbox handler, the submit flow and
 * dataChange, which clears them whenever page 1 is reloaded.
 */
package com.dordator.xzard.workflow.home.service.renewal

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordator.base.common.util.ActivityUtils
import com.dordator.base.common.util.ToastUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.Diagnose
import com.dordator.xzard.data.models.ListData
import com.dordator.xzard.data.models.RenewRecipeRequest
import com.dordator.xzard.data.models.RpDetails
import com.dordator.xzard.data.models.TCMMedicinePreRerodBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.workflow.base.RecyViewFragment
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity
import com.dordator.xzard.workflow.im.RongMessageUtils
import com.dordator.xzard.workjava.utils.UiUtils
import com.dordator.xzard.workjava.utils.ViewUitls

import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

class RenewalApplyToBeProcessedFragment : RecyViewFragment<TCMMedicinePreRerodBean>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is sent without a confirmation dialog; an empty selection only shows a toast.
        view.findViewById<Button>(R.id.submit).setOnClickListener {
            if (selectRenews.isNotEmpty()) {
                val dialog = AlertDialog.Builder(requireContext())
                        .setMessage("是否发送给患者？")
                        .setPositiveButton("确定") { dialog, which ->
                            ViewUtils.showOrHideProgressView(activity, true)
                            // Both counters are reset before any request starts, so onRenewDone
                            // measures only this batch; stale counts from an earlier submit would
                            // never equal the selection size again.
                            sendCount = 0
                            doneCount = 0
                            // Requests run in parallel, one per selected bean, and may complete in
                            // any order.
                            selectRenews.forEach {
                                checkRp(it)
                            }
                        }
                        .setNegativeButton("取消", null)
                        .create()
                dialog.show()
            } else {
                ToastUtils.showCustomToast("请选择续方", Apphelper.isTCM())
            }
        }
    }

    /**
     * Counts replies with status 0; doneCount counts every finished request, including error
     * statuses and onError. Example: 3 selected, 2 succeed and 1 fails, so doneCount reaches 3
     * while sendCount stays 2 and only a refresh happens.
     */
    private var sendCount = 0
    private var doneCount = 0

    /**
     * Called exactly once per request, from onSuccess or onError. It compares against the current
     * size of selectRenews, so it relies on the selection staying unchanged while requests are in
     * flight.
     */
    private fun onRenewDone() {
        doneCount++
        if (doneCount == selectRenews.size) {
            ViewUtils.showOrHideProgressView(activity, false)
            if (sendCount == selectRenews.size) endSend() else refresh()
        }
    }

    /**
     * Replaces the base empty-list text with the renewal-specific message.
     */
    override fun dealEmptyTextView(textView: TextView) {
        super.dealEmptyTextView(textView)
        textView.text = "您暂时没有待处理的续方申请"
    }

    /**
     * Kept in step with selectRecordBeanId by the checkbox handler. The beans feed request
     * building, while the ids drive the checked state during binding.
     */
    val selectRenews: MutableList<TCMMedicinePreRerodBean> = ArrayList()
    val selectRecordBeanId: MutableList<String> = ArrayList()
    /**
     * tempId and isOnePerson are written only by endSend.
     */
    private var tempId: String = ""
    private var isOnePerson = false
    private fun checkRp(applyBean: TCMMedicinePreRerodBean) {
        val products: MutableList<Any?> = ArrayList()

        for (rpBean in applyBean.wmRpOrderDetailList) {
            products.add(rpBean.product)
        }

        ViewUtils.showOrHideProgressView(activity, true)
        // Each application is sent as its own request.
        createRp(applyBean)

    }

    /**
     * Copies the patient, diagnoses and products of one application into a RenewRecipeRequest;
     * wrId links the new prescription to the application's id. The diagnosesMap cast requires the
     * runtime list to be an ArrayList.
     */
    private fun createRp(applyBean: TCMMedicinePreRerodBean) {
        val req = RenewRecipeRequest()
        req.to = applyBean.consumerId
        req.age = applyBean.age
        req.sex = applyBean.sex
        req.consumerName = applyBean.name
        req.diagnoses = applyBean.diagnosesMap as ArrayList<Diagnose>
        req.products = applyBean.wmRpOrderDetailList
        req.wrId = applyBean.id
        req.oldRp = applyBean.oldRp
        // Work runs on the IO scheduler, but results are observed on the main thread. The
        // unsynchronized counters are therefore only touched from one thread.
        DataRepository.getInstance()
                .putRpDetails(req)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(object : SingleObserver<Response<RpDetails>> {
                    override fun onSuccess(response: Response<RpDetails>) {
                        if (response.status == 0) {
                            // Error statuses and onError do not raise sendCount; if any request
                            // in the batch fails, the list is refreshed without opening the chat.
                            sendCount++
                            Apphelper.putRpDetails(response.data!!.wrId, response.data)
                            // The IM message uses the wrId returned by the server together with
                            // the patient and drug data from the selected application.
                            RongMessageUtils.sendCustomMessage(response.data!!.wrId,
                                    applyBean.consumerId, null,
                                    applyBean.diagnosesMap, applyBean.wmRpOrderDetailList, applyBean.name,
                                    applyBean.sex, applyBean.age, null)
                        } else {
                            ErrorUtils.toastError(response.message)
                        }
                        // Reached on both branches, so a rejected status still counts toward
                        // completion.
                        onRenewDone()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The subscription is registered in the disposable container inherited
                        // from the base class.
                        disposable.add(d)
                    }

                    override fun onError(e: Throwable) {
                        ErrorUtils.doOnError(e)
                        onRenewDone()
                    }

                })
    }

    private fun endSend() {
        // Open the chat only when every selected renewal belongs to the same patient
        isOnePerson = true
        // selectRenews is non-empty here because submit refuses an empty selection. Example:
        // consumers A, A leads to a chat with A; consumers A, B sets isOnePerson false and only
        // refreshes.
        tempId = selectRenews[0].consumerId
        for (s in selectRenews) {
            if (tempId != s.consumerId) {
                isOnePerson = false
            }
        }
        if (isOnePerson) {
            RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, UiUtils.getConsumerId(tempId), selectRenews[0].name)
        }
        // The list is reloaded whether or not a chat was opened.
        refresh()
    }

    override fun dataChange(listData: ListData<TCMMedicinePreRerodBean>?) {
        super.dataChange(listData)
        // A page-1 load replaces the whole list, so selections from the old data are dropped.
        // Otherwise ids of already-sent items would still count as selected.
        if (page == 1) {
            selectRenews.clear()
            selectRecordBeanId.clear()
        }

    }

    /**
     * The bottom bar is shown by default and hidden only when the first page comes back empty;
     * later pages never hide it.
     */
    override fun dataChangeBefore(listData: ListData<TCMMedicinePreRerodBean>?) {
        super.dataChangeBefore(listData)
        (view?.findViewById<RelativeLayout>(R.id.rl_bottom) as RelativeLayout).visibility = View.VISIBLE
        if (page == 1 && (listData?.list == null || listData.list.isNullOrEmpty())) {
            (view?.findViewById<RelativeLayout>(R.id.rl_bottom) as RelativeLayout).visibility = View.GONE
        }
    }

    override fun createDataOb(): Observable<Response<ListData<TCMMedicinePreRerodBean>>> {
        // Requests the current page with the base class's page size and a fixed third argument of
        // 1.
        return DataRepository.getInstance().queryRenwalApplyList(page, pageSize, 1);
    }

    override fun getAdapter(): BaseQuickAdapter<TCMMedicinePreRerodBean, BaseViewHolder> {
        return object : BaseQuickAdapter<TCMMedicinePreRerodBean, BaseViewHolder>(R.layout.layout_renewal_rec_item) {
            override fun convert(helper: BaseViewHolder, item: TCMMedicinePreRerodBean) {
                // Joins diagnosis names with commas and no trailing comma, for example [X, Y, Z]
                // becomes "X,Y,Z"; an empty list leaves an empty string.
                var dis = ""
                if (item.diagnosesMap.size > 0) {
                    for (index in 0..item.diagnosesMap.size - 1) {
                        if (item.diagnosesMap.size - 1 == index) {
                            dis += item.diagnosesMap[index].name
                        } else {
                            dis += "${item.diagnosesMap[index].name},"
                        }
                    }
                }
                ViewUitls.setViewVisible(helper.getView<TextView>(R.id.user_sex), false)
                // Each row previews at most two products. With 1 product only the first rows show;
                // with 3 or more both rows and the "more" marker show. product_3 is always hidden.
                helper.setText(R.id.user_name, "姓名：${item.name}")
                        .setText(R.id.user_recipe, "临床诊断：$dis")
                        .setText(R.id.user_date, item.hcpDate)
                        .setGone(R.id.product_1, item.wmRpOrderDetailList.isNotEmpty())
                        .setGone(R.id.product_1_count, item.wmRpOrderDetailList.isNotEmpty())
                        .setGone(R.id.product_1_usage, item.wmRpOrderDetailList.isNotEmpty())
                        .setGone(R.id.product_2, item.wmRpOrderDetailList.size > 1)
                        .setGone(R.id.product_2_count, item.wmRpOrderDetailList.size > 1)
                        .setGone(R.id.product_2_usage, item.wmRpOrderDetailList.size > 1)
                        .setGone(R.id.more, item.wmRpOrderDetailList.size > 2)
                        .setGone(R.id.product_3, false)

                // These index checks match the visibility flags above, so no hidden row is filled
                // and no missing index is read.
                if (item.wmRpOrderDetailList.isNotEmpty()) {
                    val rpBean = item.wmRpOrderDetailList[0]
                    helper.setText(R.id.product_1, rpBean.getCommonName())
                            .setText(R.id.product_1_count, String.format(Platform.getString(R.string.pro_count), rpBean.getNum()))
                            .setText(R.id.product_1_usage, Apphelper.getusage(rpBean.getUsage()))
                }

                if (item.wmRpOrderDetailList.size > 1) {
                    val rpBean = item.wmRpOrderDetailList[1]
                    helper.setText(R.id.product_2, rpBean.getCommonName())
                            .setText(R.id.product_2_count, String.format(Platform.getString(R.string.pro_count), rpBean.getNum()))
                            .setText(R.id.product_2_usage, Apphelper.getusage(rpBean.getUsage()))
                }

                val icChecked = helper.getView<ImageView>(R.id.item_check)
                // Tapping the row opens the detail screen; tapping the check icon only toggles
                // selection.
                helper.itemView.setOnClickListener {
                    ActivityUtils.startActivity(it.context, RpDetailActivity.getIntent(it.context,
                            item.wmRpOrderDetailList, item.diagnosesMap, "", item.id,
                            item.oldRp, false, true),
                            null)
                }
                // Rows are recycled, so the icon is reset from selectRecordBeanId on every bind
                // rather than kept in the view.
                if (selectRecordBeanId.contains(item.id)) {
                    icChecked.setImageResource(R.mipmap.ic_check)
                } else {
                    icChecked.setImageResource(R.drawable.icon_uncheck)
                }
                icChecked.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A second tap on the same row removes both the bean and its id, keeping
                        // the two lists paired.
                        if (!selectRecordBeanId.contains(item.id)) {
                            selectRenews.add(item)
                            selectRecordBeanId.add(item.id)
                        } else {
                            selectRenews.remove(item)
                            selectRecordBeanId.remove(item.id)
                        }
                        // Rebinds every row, so each icon reflects the updated selection.
                        notifyDataSetChanged()
                    }
                })

            }
        }
    }

    /**
     * Lets the base class show the empty view, which dealEmptyTextView customises.
     */
    override fun isAddEmptyView(): Boolean {
        return true
    }

    override fun mainLayoutId(): Int {
        return R.layout.fragment_renewal_apply_to_be_processed;
    }
}
