/*
 * Drives the home screen: a RecyclerView whose rows are college news items and whose header holds
 * shortcuts, badges, the doctor card, a banner, activity slots and a horizontal lecture list.
 * Three repository calls fill it, each subscribed on the IO scheduler and delivered on the main
 * scheduler: queryHome fills the badges, doctor card, banner and activity slots; getCollegeData
 * fills the lecture list, the news rows and the two "more" type ids; loadIsReadNotice sets the
 * notice dot and the unread id list. onResume runs queryHome and loadIsReadNotice, getCollegeData
 * runs once in onViewCreated, and pull-to-refresh runs all three. The header must exist before any
 * result arrives, because the badge views and bannerAdapter are only set while it is built.
 * EventBus registration spans onCreate to onDestroy.
 */
package com.dordator.xzard.workflow.home.service

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.dordator.base.common.util.ToastUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ActivitiesBean
import com.dordator.xzard.data.models.CollegeNewsBean
import com.dordator.xzard.data.models.HomeCollegeBean
import com.dordator.xzard.data.models.MessageEvent
import com.dordator.xzard.data.models.ServiceBean
import com.dordator.xzard.data.models.TCMBannerBean
import com.dordator.xzard.data.models.TCMReadNoticeModel
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.netutils.NetBaseObserver
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.RoundedCornersCenterCrop
import com.dordator.xzard.workflow.WebViewActivity
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity
import com.dordator.xzard.workflow.home.HomeActivity
import com.dordator.xzard.workflow.home.center.medicinerecord.MedicineRecordActivity
import com.dordator.xzard.workflow.home.patient.group.GroupActivity
import com.dordator.xzard.workflow.home.patient.groupsendmessage.AddGroupMessageActivity
import com.dordator.xzard.workflow.home.service.adapter.ServiceLecturelHallListAdapter
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromHomeActivity
import com.dordator.xzard.workflow.home.service.renewal.RenewalApplyActivity
import com.dordator.xzard.workflow.wrapper.StyleFragment
import com.dordator.xzard.workjava.boutique.BoutiqueRecommendActivity
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity
import com.dordator.xzard.workjava.utils.ResUtils
import com.dordator.xzard.workjava.utils.ViewUitls
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_service2.*
import kotlinx.android.synthetic.main.layout_home_top.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.QBadgeView

// 首页
class ServiceFragment2 : StyleFragment() {
    /**
     * Created in initBanner while the header is built; updateBanner uses it, so queryHome results
     * must not be applied before onViewCreated has run.
     */
    private lateinit var bannerAdapter: HomeBannerAdapter
    private lateinit var mAdapter: BaseQuickAdapter<CollegeNewsBean, BaseViewHolder>
    private lateinit var myPatientQBV: QBadgeView
    /**
     * Set from informationDefaultId by getCollegeData; while it is empty the news "more" button
     * does nothing.
     */
    private var newsType: String = ""
    private lateinit var renewalApplyQBV: QBadgeView
    /**
     * Starts empty and is replaced on each successful loadIsReadNotice; NoticesActivity receives
     * whatever list is current at click time.
     */
    private var unReadNoticeList: List<String> = ArrayList()
    /**
     * Set from videoDefaultId by getCollegeData; while it is empty the lecture hall "more" button
     * does nothing.
     */
    private var videoType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events arrive for the whole fragment
        // lifetime, not just while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rec_view.layoutManager = LinearLayoutManager(activity)
        mAdapter = object : BaseQuickAdapter<CollegeNewsBean, BaseViewHolder>(R.layout.layout_industy_information_rv_item) {
            override fun convert(helper: BaseViewHolder, item: CollegeNewsBean) {
                with(item) {
                    // Inside with(item) the receiver is the CollegeNewsBean, so title,
                    // bulkCategoryName, createTime and banner are read from the row's item.
                    helper.setText(R.id.tv_news_tile, title)
                            .setText(R.id.tv_news_provenance, bulkCategoryName)
                            .setText(R.id.tv_news_date, createTime)
                    val ivThumb = helper.getView<ImageView>(R.id.iv_news_thumb)
                    // The thumbnail gets centre-crop with 5dp corners, converted to pixels first,
                    // and shows the placeholder until the image loads.
                    Glide.with(mActivity)
                            .load(banner)
                            .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCrop(ConvertUtils.dp2px(5f)))
                                    .placeholder(R.mipmap.ic_lecture_hall_placeholder))
                            .into(ivThumb)

                    helper.itemView.setOnClickListener {
                        // Here this is the row's CollegeNewsBean, not the fragment, so the whole
                        // item is passed on.
                        JumpUtils.jumpFromDaoqunCollege(context, this, fragmentManager)
                    }
                }
            }
        }
        // The header is attached before the adapter is set; building it also creates myPatientQBV,
        // renewalApplyQBV and bannerAdapter.
        mAdapter.setHeaderView(createHeaderView())
        rec_view.adapter = mAdapter

        // A refresh reloads all three sources; only queryHome's callbacks stop the spinner.
        swiprl?.setOnRefreshListener {
            queryHome()
            loadIsReadNotice()
            getCollegeData()
        }
        // College data loads here and on refresh only, not in onResume, so returning to the screen
        // does not reload the news or lecture lists.
        getCollegeData()
    }

    override fun onResume() {
        super.onResume()
        // The spinner is shown on every resume and cleared only by queryHome's success or failure
        // callback.
        swiprl?.isRefreshing = true
        queryHome()
        loadIsReadNotice()
    }

    private fun createHeaderView(): View {
        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // adds the view as its header.
        val mView = LayoutInflater.from(activity).inflate(R.layout.layout_home_top, rec_view, false)
        mView.findViewById<ImageView>(R.id.iv_health_manager).setOnClickListener {
            // Hides the dot that onEventMainThread shows for the health_manager_unread action.
            v_health_unread.visibility = View.GONE
            Apphelper.fetchMyMedicineInfo(activity, disposable)
        }
        myPatientQBV = QBadgeView(activity)
        // Uses the same offset as the renewal badge set further down.
        myPatientQBV.setGravityOffset(20f, 0f, true)
        val patientsTV: TextView = mView.findViewById(R.id.tv_patients)
        myPatientQBV.bindTarget(patientsTV)
        patientsTV.setOnClickListener {
            startActivity(MedicineConsumerListActivity.getIntent(mActivity, "1"))
        }
        mView.findViewById<TextView>(R.id.tv_group_send).setOnClickListener {
            startActivity(AddGroupMessageActivity.getIntent(mActivity))
        }

        mView.findViewById<TextView>(R.id.tv_group_management).setOnClickListener {
            startActivity(Intent(activity, GroupActivity::class.java))
        }

        mView.findViewById<TextView>(R.id.tv_my_pharmacy).setOnClickListener {
            startActivity(Intent(activity, MyPharmacyFromHomeActivity::class.java))
        }

        //续方申请提醒
        renewalApplyQBV = QBadgeView(activity)
        renewalApplyQBV.setGravityOffset(20f, 0f, true)
        val renewalApplyTV: TextView = mView.findViewById(R.id.tv_renewal_appliaction)
        renewalApplyQBV.bindTarget(renewalApplyTV)
        renewalApplyTV.setOnClickListener {
            startActivity(Intent(activity, RenewalApplyActivity::class.java))
        }

        mView.findViewById<TextView>(R.id.tv_medication_record).setOnClickListener {
            startActivity(Intent(activity, MedicineRecordActivity::class.java))
        }

        mView.findViewById<TextView>(R.id.tv_discount_zone).setOnClickListener {
            startActivity(Intent(activity, BoutiqueRecommendActivity::class.java))
        }

        mView.findViewById<TextView>(R.id.tv_industy_information_more).setOnClickListener {
            // context is a getter, so the is-check does not smart-cast it and the explicit cast is
            // needed.
            if (context is HomeActivity && !TextUtils.isEmpty(newsType)) {
                (context as HomeActivity).clickNewsMoreIcon(newsType)
            }
        }

        mView.findViewById<TextView>(R.id.tv_lecture_hall_more).setOnClickListener {
            // Uses the same HomeActivity callback as the news button, but passes videoType.
            if (context is HomeActivity && !TextUtils.isEmpty(videoType)) {
                (context as HomeActivity).clickNewsMoreIcon(videoType)
            }
        }

        mView.findViewById<TextView>(R.id.tv_activities_more).setOnClickListener {
            startActivity(Intent(activity, ActivitiesActivity::class.java))
        }

        mView.findViewById<ImageView>(R.id.iv_notice).setOnClickListener {
            // The dot is hidden right away; the next loadIsReadNotice call shows it again if the
            // server still reports unread notices.
            ViewUitls.setViewVisible(v_message_unread, false)
            startActivity(NoticesActivity.getIntent(mActivity, unReadNoticeList))
        }

        mView.findViewById<TextView>(R.id.tv_to_auth).setOnClickListener {
            //跳转认证
            startActivity(Intent(context, DoctorAuthMainActivity::class.java))
        }

        //banner adapter
        initBanner(mView.findViewById(R.id.iv_banner))
        return mView
    }

    /**
     * The banner starts with an empty list and gets pages later in updateBanner; the lifecycle
     * observer ties its playback to this fragment.
     */
    private fun initBanner(mBanner: Banner<TCMBannerBean, HomeBannerAdapter>?) {
        mBanner?.addBannerLifecycleObserver(this)
        mBanner?.setIndicator(CircleIndicator(mActivity))
        bannerAdapter = HomeBannerAdapter(mActivity, ArrayList())
        mBanner?.setAdapter(bannerAdapter)
    }

    /**
     * On success the header is updated in this order: badge counts, doctor card, banner, activity
     * slots, then a full list refresh. An exception in one step skips the steps after it. A null
     * response stops the spinner and changes nothing else.
     */
    private fun queryHome() {
        DataRepository.getInstance().queryHome()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(object : NetBaseObserver<ServiceBean>() {
                    override fun onSuccess(responseData: ServiceBean?, message: String?) {
                        swiprl?.isRefreshing = false
                        if (responseData == null) return
                        try {
                            updateNum(responseData.entries)
                            updateTopView(responseData.hcp)
                            updateBanner(responseData.banners)
                            updateActivities(responseData.activities)
                            mAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                        }
                    }

                    override fun onFailure(errorCode: Int, e: Throwable?, errorMsg: String?) {
                        swiprl?.isRefreshing = false
                    }
                })
    }

    private fun getCollegeData() {
        DataRepository.getInstance().getHomeCollegeData()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(object : NetBaseObserver<HomeCollegeBean?>() {
                    override fun onSuccess(responseData: HomeCollegeBean?, message: String?) {
                        // A null response gives null lists; updateLessons then returns early, so
                        // the old lecture list stays.
                        updateLessons(responseData?.videoList)
                        mAdapter.setNewData(responseData?.informationList)
                        // Either type id falls back to empty when the response or field is null,
                        // which turns off its "more" button.
                        videoType = responseData?.videoDefaultId ?: ""
                        newsType = responseData?.informationDefaultId ?: ""
                        mAdapter.notifyDataSetChanged()
                    }

                    // Failures are ignored, so the lists and type ids keep their previous values.
                    override fun onFailure(errorCode: Int, e: Throwable?, errorMsg: String?) {}
                })
    }


    private fun loadIsReadNotice() {
        DataRepository.getInstance().isTCMNoticeRead()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(object : NetBaseObserver<TCMReadNoticeModel?>() {
                    override fun onSuccess(responseData: TCMReadNoticeModel?, message: String?) {
                        if (responseData == null) return
                        // The dot shows when isIsRead is false and hides when it is true.
                        ViewUitls.setViewVisible(v_message_unread, !responseData.isIsRead)
                        // A null id list becomes an empty one, so NoticesActivity never receives
                        // null from this field.
                        unReadNoticeList = responseData.noticeId ?: ArrayList()
                    }

                    override fun onFailure(errorCode: Int, e: Throwable?, errorMsg: String?) {}
                })
    }

    private fun updateNum(entriesBean: ServiceBean.EntriesBean?) {
        // A null entries object leaves both badges at their previous counts.
        if (entriesBean == null) return
        myPatientQBV.setBadgeNumber(entriesBean.consumers)
        renewalApplyQBV.setBadgeNumber(entriesBean.rpApply)
    }


    /**
     * The click listeners capture this hcpBean and are replaced on every call, so the QR dialog
     * and invite screen always get the latest data. All header views are reached null-safely,
     * except the avatar, which is passed straight to Glide.
     */
    private fun updateTopView(hcpBean: ServiceBean.HcpBean?) {
        if (hcpBean == null) return
        try {
            iv_qr?.setOnClickListener {
                QRInviteDialog()
                        .setHcpBean(hcpBean)
                        .show(requireFragmentManager(), "QRInviteDialog")
            }

            tv_invite_patients?.setOnClickListener {
                startActivity(InvitePatientsActivity.getIntent(requireActivity(), hcpBean))
            }

            Glide.with(mActivity)
                    .load(hcpBean.avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.rc_ic_def_coversation_portrait)
                    .into(iv_doc_avatar)
            // An empty or null name falls back to the phone number; for example name "" with phone
            // "123" shows "123".
            tv_doc_name?.text = if (hcpBean.name.isNullOrEmpty()) hcpBean.phone else hcpBean.name

            // Approved doctors see department and title joined by three spaces, for example
            // "Cardiology   Chief"; others see the authentication link instead.
            if (hcpBean.approved) {
                tv_to_auth?.visibility = View.GONE
                tv_doc_detail?.visibility = View.VISIBLE
                tv_doc_detail?.text = hcpBean.department + "   " + hcpBean.title
            } else {
                tv_to_auth?.visibility = View.VISIBLE
                tv_doc_detail?.visibility = View.GONE
            }

            tv_doc_day?.text = hcpBean.days
            tv_doc_patients?.text = hcpBean.consumerCount.toString()
            tv_doc_bonus?.text = hcpBean.bonus.toString()

            // The doctor data is saved as JSON under the key "hcpBean" in the default MMKV
            // instance on every successful pass through this method.
            MMKV.defaultMMKV().encode("hcpBean", Gson().toJson(hcpBean))
        } catch (e: Exception) {
        }
    }

    /**
     * A null or empty list keeps the banner pages that are already shown.
     */
    private fun updateBanner(bannersBeans: List<TCMBannerBean>) {
        if (bannersBeans.isNullOrEmpty()) return
        bannerAdapter.setDatas(bannersBeans)
    }

    /**
     * Only the first three items are used, in the start, centre and end slots; further items are
     * ignored. With two items, for example, the end slot keeps its earlier image and listener.
     */
    private fun updateActivities(activitiesBeans: List<ActivitiesBean>) {
        if (activitiesBeans.isNullOrEmpty()) return
        activitiesBeans[0].apply {
            Glide.with(mActivity)
                    .load(thumb)
                    .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCrop(ConvertUtils.dp2px(5f))))
                    .into(iv_activities_start)
            // The listener is cleared when the link is empty, so a click handler from earlier data
            // cannot stay on the slot.
            if (TextUtils.isEmpty(link)) {
                iv_activities_start.setOnClickListener(null)
            } else {
                iv_activities_start.setOnClickListener {
                    startActivity(WebViewActivity.getIntent(activity,
                            name, link, description, thumb, true, link))
                }
            }
        }

        if (activitiesBeans.size > 1) {
            activitiesBeans[1].apply {
                Glide.with(mActivity)
                        .load(thumb)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCrop(ConvertUtils.dp2px(5f))))
                        .into(iv_activities_center)
                if (TextUtils.isEmpty(link)) {
                    iv_activities_center.setOnClickListener(null)
                } else {
                    iv_activities_center.setOnClickListener {
                        startActivity(WebViewActivity.getIntent(activity,
                                name, link, description, thumb, true, link))
                    }
                }
            }
        }

        if (activitiesBeans.size > 2) {
            activitiesBeans[2].apply {
                Glide.with(mActivity)
                        .load(thumb)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersCenterCrop(ConvertUtils.dp2px(5f))))
                        .into(iv_activities_end)
                if (TextUtils.isEmpty(link)) {
                    iv_activities_end.setOnClickListener(null)
                } else {
                    iv_activities_end.setOnClickListener {
                        startActivity(WebViewActivity.getIntent(activity,
                                name, link, description, thumb, true, link))
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new horizontal layout manager and adapter; the click handler indexes the
     * same list, so position always matches the item shown.
     */
    private fun updateLessons(lessonsBeans: List<CollegeNewsBean>?) {
        if (lessonsBeans.isNullOrEmpty()) return
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        lecture_hall_list?.layoutManager = linearLayoutManager
        val mAdapter = ServiceLecturelHallListAdapter(R.layout.service_lecture_list_item_layout, lessonsBeans, context)
        lecture_hall_list?.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            JumpUtils.jumpFromDaoqunCollege(context, lessonsBeans[position], fragmentManager)
        }
    }

    /**
     * 收到消息监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(messageEvent: MessageEvent<*>) {
        // The delayed transition animates the visibility change that follows; it starts for every
        // event, whatever its action.
        rec_view?.let { TransitionManager.beginDelayedTransition(it) }
        // Only this exact action string shows the health manager dot; all other actions change
        // nothing else.
        if (messageEvent.action == "health_manager_unread") {
            v_health_unread?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Unregistering comes before super.onDestroy, so no event is delivered during or after
        // teardown.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 100 is handled. One denied result is enough to show the toast; an
        // empty results array keeps allGranted true, so no toast appears.
        if (requestCode == 100) {
            var allGranted: Boolean = true
            for (grantResult: Int in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false
                }
            }
            if (!allGranted) {
                ToastUtils.show(ResUtils.getString(R.string.permission_tip))
            }
        }
    }
}
