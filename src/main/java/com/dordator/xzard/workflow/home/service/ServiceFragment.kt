/*
 * Builds the service tab of the home screen: a promotional banner, a rotating notice line, an
 * optional service pop-up, a renewal-request badge and an embedded conversation list shown only
 * when the doctor is approved. onCreateView registers a SharedPreferences listener, and
 * onViewCreated registers with the EventBus, wires the views, creates the shared
 * CompositeDisposable and then starts the network queries that add their subscriptions to it. The
 * conversation list is added at once when a department name is cached; otherwise it is added after
 * the account status is fetched and saved. Approval state is read from the preference flags
 * KEY_APPROVED and KEY_APPROVED_WAITING_OR_FAILED, which drive visibility and button behaviour.
 * onDestroyView undoes the registrations and disposes every pending request and timer.
 */
package com.dordator.xzard.workflow.home.service

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.transition.TransitionManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import com.dordator.base.common.dev.LogUtils
import com.dordator.base.common.util.ActivityUtils
import com.dordator.base.common.util.DisplayUtils
import com.dordator.base.common.util.SharedPreferenceUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.base.wrapper.BaseFragment
import com.dordator.xzard.R
import com.dordator.xzard.data.models.AccountAppendInfo
import com.dordator.xzard.data.models.DoctorInfo
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.AccountManager
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.utilities.NormalClickListener
import com.dordator.xzard.workflow.account.info.UserProfileActivity
import com.dordator.xzard.workflow.home.HomeActivity
import com.dordator.xzard.workflow.home.center.medicationsuggestion.MedicationSuggestionListActivity
import com.dordator.xzard.workflow.home.service.extra.InvitePatientActivity
import com.dordator.xzard.workflow.home.service.medicine.MedicineActivity
import com.dordator.xzard.workflow.home.service.renewal.RenewalApplyActivity
import com.dordator.xzard.workflow.im.conversatlist.CustomConversationListFragment
import com.dordator.xzard.workflow.im.conversatlist.RefreshList
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.rong.eventbus.EventBus
import io.rong.imlib.model.Conversation

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import q.rorbin.badgeview.QBadgeView

/**
 * Acts as its own SharedPreferences listener so that any preference change re-runs updateView.
 */
class ServiceFragment : BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set to true right after the conversation list fragment is committed into im_container, on
     * either path in onViewCreated.
     */
    var isAddConversation: Boolean = false

    /**
     * Set to true only by refreshCert, when at least one certificate is in the waiting state; the
     * shown code never sets it back to false.
     */
    var iswait: Boolean = false

    override fun onBackPressed(): Boolean = false

    /**
     * Created lazily on the first successful queryData and bound to the data_count view; cleared
     * in onDestroyView so a recreated view gets a new badge.
     */
    var qBadgeViewRenewal: QBadgeView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before the view exists and removed in onDestroyView; updateView runs on every
        // key change, not just the approval keys.
        SharedPreferenceUtils.getSP().registerOnSharedPreferenceChangeListener(this)
        return inflater.inflate(R.layout.fragment_service, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration is what lets onEventMainThread receive DoctorInfo events; it is paired with
        // unregister in onDestroyView.
        EventBus.getDefault().register(this)

        initTopNav()
        initCertPage()
        initClickEvent()
        // Must be created before the query calls below, because each of them adds its subscription
        // to this container.
        disposable = CompositeDisposable()

        //推荐位
        queryBanner()
        //公告
        queryHomeNotice()
        queryServiceShow()

        val accountInfo = AccountManager.get().account
        // A cached department name means the account details were already saved, so the list is
        // added without a network round trip.
        if (!TextUtils.isEmpty(accountInfo.departmentName)) {
            conversationList = CustomConversationListFragment()
            conversationList.setUri(Uri.parse("rong://" + requireContext().applicationContext.packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                    .build())

            // The container is added regardless of approval; updateView decides whether
            // im_container or the empty view is visible.
            childFragmentManager.beginTransaction().add(R.id.im_container, conversationList).commit()
            isAddConversation = true
        } else {
            //加载会话界面
            ViewUtils.showOrHideProgressView(activity, true)

            // The progress view shown here is hidden in both onSuccess and onError, so it never
            // stays up after the request ends.
            DataRepository.getInstance().accountStatus
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(object : SingleObserver<Response<AccountAppendInfo>> {
                        override fun onSubscribe(d: Disposable) {
                            // Adding the subscription means the dispose in onDestroyView cancels
                            // the request and suppresses these callbacks after the view is gone.
                            disposable.add(d)
                        }

                        override fun onSuccess(t: Response<AccountAppendInfo>) {
                            ViewUtils.showOrHideProgressView(activity, false)
                            // Status 0 with a non-empty message is treated as a failure and only
                            // toasts; status 0 with an empty message is success; any other status
                            // toasts the message. Example: status 0, message "x" shows the toast
                            // and adds no list.
                            if (t.status == 0 && !TextUtils.isEmpty(t.message)) {
                                ErrorUtils.toastError(t.message)
                            } else if (t.status == 0) {
                                accountAppendInfo = t.data
                                // Saving the department label as departmentName lets a later
                                // onViewCreated take the cached branch above, as long as the label
                                // is not empty.
                                saveAccount(t.data)

                                LogUtils.i(accountAppendInfo.department.id + "  " + accountAppendInfo.department.label)

                                conversationList = CustomConversationListFragment()
                                conversationList.setUri(Uri.parse(
                                        "rong://" + requireContext().applicationContext.packageName).buildUpon()
                                        .appendPath("conversationlist")
                                        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                                        .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                                        .build())

                                childFragmentManager.beginTransaction().add(R.id.im_container, conversationList).commit()
                                isAddConversation = true
                            } else {
                                ErrorUtils.toastError(t.message)
                            }
                        }

                        override fun onError(e: Throwable) {
                            ViewUtils.showOrHideProgressView(activity, false)
                            ErrorUtils.doOnError(e)
                        }
                    })
        }
    }

    /**
     * Copies the fetched ids and names into the cached account and persists it with updateAccount;
     * the title id is stored as a string.
     */
    private fun saveAccount(accountAppendInfo: AccountAppendInfo) {
        val accountManager = AccountManager.get()
        val account = accountManager.account
        account.accountId = accountAppendInfo.id
        account.accountName = accountAppendInfo.name
        account.hospitalId = accountAppendInfo.hospital.id
        account.hospitalName = accountAppendInfo.hospital.name
        account.departmentId = accountAppendInfo.department.id
        account.departmentName = accountAppendInfo.department.label
        account.workTitleId = accountAppendInfo.title.id.toString()
        account.workTitleName = accountAppendInfo.title.name

        accountManager.updateAccount(account)
    }



    /**
     * Calls updateView first so the initial visibility matches KEY_APPROVED before any preference
     * change arrives.
     */
    private fun initTopNav() {
        updateView()
        requireView().findViewById<TextView>(R.id.invitePatient).setOnClickListener(object : NormalClickListener(){
            override fun click(v: View?) {
                // Inviting patients needs approval; unapproved users are sent to certification
                // through the host, which is cast to HomeActivity.
                if (!SharedPreferenceUtils.getBoolean("KEY_APPROVED")) {
                    (activity as HomeActivity).gotoCert()
                } else {
                    ActivityUtils.startActivity(context, Intent(context, InvitePatientActivity::class.java), null)
                }
            }
        })

        requireView().findViewById<TextView>(R.id.my_pharmacy).setOnClickListener(object : NormalClickListener(){
            override fun click(v: View?) {
                ActivityUtils.startActivity(context, Intent(context, MedicineActivity::class.java), null)
            }
        })
        // data_count opens renewal applications and is also the view the renewal badge is bound to
        // in queryData.
        requireView().findViewById<TextView>(R.id.data_count).setOnClickListener(object : NormalClickListener(){
            override fun click(v: View?) {
                startActivity(Intent(context, RenewalApplyActivity::class.java))
            }
        })
        requireView().findViewById<TextView>(R.id.my_account).setOnClickListener(object : NormalClickListener(){
            override fun click(v: View?) {
                startActivity(Intent(context, MedicationSuggestionListActivity::class.java))
            }
        })
    }

    /**
     * Each time the tab becomes visible, a RefreshList event is posted on the EventBus.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            EventBus.getDefault().post(RefreshList())
        }
    }

    /**
     * The changed key is ignored; the whole approval-dependent layout is recomputed.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        updateView()
    }

    /**
     * Exactly one of the empty view and the conversation container is visible: approved shows the
     * container, otherwise the empty view.
     */
    private fun updateView() {
        if (SharedPreferenceUtils.getBoolean("KEY_APPROVED")) {
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.im_container).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.im_container).visibility = View.GONE
        }
    }

    /**
     * 查询展期申请个数
     */
    fun queryData() {
        // On status 0 the badge shows applyCount, and the home tab badge shows the sum with
        // Apphelper.unReadExHelperNum; for example 3 applications and 2 unread give a tab badge of
        // 5. Errors are only printed.
        disposable.add(DataRepository.getInstance().queryHomeDataNum()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe({ response ->
                    if (response.status == 0) {
                        if (qBadgeViewRenewal == null) {
                            qBadgeViewRenewal = QBadgeView(activity)
                            qBadgeViewRenewal!!.bindTarget(requireView().findViewById<TextView>(R.id.data_count))
                        }
                        qBadgeViewRenewal!!.setBadgeNumber(response.data.applyCount)
                        Apphelper.rpUnHandleNum = response.data.applyCount

                        if (activity is HomeActivity)
                            (activity as HomeActivity).showBadgeView(0, Apphelper.unReadExHelperNum + Apphelper.rpUnHandleNum)
                    }
                }, { t -> t.printStackTrace() }))
    }

    override fun onResume() {
        super.onResume()
        // Re-queried on every resume so the badge reflects requests handled on other screens.
        queryData()
    }

    /**
     * Disposing here cancels the account, banner, notice and service requests as well as the
     * two-second notice timer tied to this view.
     */
    override fun onDestroyView() {
        SharedPreferenceUtils.getSP().unregisterOnSharedPreferenceChangeListener(this)
        EventBus.getDefault().unregister(this)
        disposable.dispose()
        qBadgeViewRenewal = null
        super.onDestroyView()
    }

    /**
     * CompositeDisposable.dispose is idempotent, so a second call after onDestroyView has no
     * further effect.
     */
    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    /**
     * Only the visibility is set here; the tip and button text are replaced by refreshCert once a
     * DoctorInfo event arrives.
     */
    private fun initCertPage() {
        requireView().findViewById<TextView>(R.id.certTip).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.certBtn).visibility = View.VISIBLE
    }

    private fun initClickEvent() {

        // While certification is waiting or rejected the button opens the profile; otherwise it
        // starts certification through HomeActivity.
        requireView().findViewById<Button>(R.id.certBtn).setOnClickListener(object : NormalClickListener(){
            override fun click(v: View?) {
                if (SharedPreferenceUtils.getBoolean("KEY_APPROVED_WAITING_OR_FAILED")) {
                    startActivity(Intent(context, UserProfileActivity::class.java))
                } else {
                    (activity as HomeActivity).gotoCert()
                }
            }
        })
    }

    /**
     * Reads the three certificate states; "waiting" in any of them takes precedence over
     * "rejected", so a rejected work permit with a waiting half-length photo shows the waiting
     * text. If neither state appears, the flag is cleared and the texts are left unchanged.
     */
    private fun refreshCert() {
        val WORK_PERMIT = SharedPreferenceUtils.getString("KEY_WORK_PERMIT")
        val PHYSICIANLICENSE = SharedPreferenceUtils.getString("KEY_PHYSICIANLICENSE")
        val HALF_LENGTH = SharedPreferenceUtils.getString("KEY_HALF_LENGTH")

        if (TextUtils.equals(WORK_PERMIT, "waiting") || TextUtils.equals(PHYSICIANLICENSE, "waiting") || TextUtils.equals(HALF_LENGTH, "waiting")) {
            requireView().findViewById<TextView>(R.id.certTip).text = "审核中... \n审核通过才能使用相应功能"
            requireView().findViewById<Button>(R.id.certBtn).text = "查看进度"
            iswait = true
            SharedPreferenceUtils.putBoolean("KEY_APPROVED_WAITING_OR_FAILED", true)
        } else if (TextUtils.equals(WORK_PERMIT, "rejected") || TextUtils.equals(PHYSICIANLICENSE, "rejected") || TextUtils.equals(HALF_LENGTH, "rejected")) {
            requireView().findViewById<TextView>(R.id.certTip).text = "您未通过审核！\n暂时无法接诊患者和使用其他相应功能"
            requireView().findViewById<Button>(R.id.certBtn).text = "重新认证"
            SharedPreferenceUtils.putBoolean("KEY_APPROVED_WAITING_OR_FAILED", true)
        } else {
            SharedPreferenceUtils.putBoolean("KEY_APPROVED_WAITING_OR_FAILED", false)
        }
    }

    /**
     * Initialised on only one of the two paths in onViewCreated, and on the fetch path only after
     * a successful response.
     */
    lateinit var conversationList: CustomConversationListFragment

    /**
     * Assigned only on a successful account status fetch.
     */
    lateinit var accountAppendInfo: AccountAppendInfo

    /**
     * Assigned in onViewCreated; calling queryData or any query before that throws because the
     * property is uninitialised.
     */
    lateinit var disposable: CompositeDisposable

    /**
     * Invoked by the EventBus on the main thread for each posted DoctorInfo; the payload itself is
     * not read.
     */
    fun onEventMainThread(doctorinfo: DoctorInfo) {
        refreshCert()
    }


    /**
     * 公告
     */
    private fun queryHomeNotice() {
        // The notice section stays hidden unless status is 0 and the list is non-null and
        // non-empty.
        disposable.add(DataRepository.getInstance().queryHomeNotice()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe({ response ->
                    if (response.status == 0 && response.data != null) {
                        val datas = response.data
                        if (!datas.isEmpty()) {
                            requireView().findViewById<View>(R.id.home_notice_include).visibility = View.VISIBLE

                            requireView().findViewById<TextView>(R.id.more_txt).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    startActivity(Intent(context, NoticesActivity::class.java))
                                }
                            })

                            // Setting a listener makes the switcher clickable, but the click does
                            // nothing.
                            requireView().findViewById<TextSwitcher>(R.id.notice_tswitch).setOnClickListener({ })
                            // The factory supplies the TextViews the switcher alternates between;
                            // each is single-line, ellipsized at the end and centred vertically.
                            requireView().findViewById<TextSwitcher>(R.id.notice_tswitch).setFactory(object : ViewSwitcher.ViewFactory {
                                override fun makeView(): TextView {
                                    val textView = TextView(context)
                                    val lp = FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    textView.layoutParams = lp
                                    (textView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
                                    textView.setTextColor(Platform.getColor(R.color.color_333333))
                                    textView.setSingleLine(true)
                                    textView.ellipsize = TextUtils.TruncateAt.END
                                    return textView
                                }
                            })
                            // Ticks immediately and then every two seconds. With 3 notices
                            // noticePosition goes -1→0, 0→1, 1→2, then 2 exceeds 1, resets to -1
                            // and becomes 0 again; with a single notice it stays at 0.
                            disposable.add(Observable.interval(0, 2, TimeUnit.SECONDS)
                                    .subscribeOn(Platform.getIOSchedule())
                                    .observeOn(Platform.getMainSchedule())
                                    .subscribe({ aLong ->
                                        if (noticePosition > datas.size - 2) {
                                            noticePosition = -1
                                        }
                                        // Animates the layout change of the notice container as
                                        // the text is swapped.
                                        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.home_notice_include))
                                        requireView().findViewById<TextSwitcher>(R.id.notice_tswitch).setText(datas[++noticePosition].title)
                                    }))
                        }
                    }
                }, { throwable : Throwable ->
                    throwable.printStackTrace()
                }))
    }

    /**
     * Index of the notice on screen, -1 before the first tick; incremented before use so the first
     * tick shows index 0.
     */
    @JvmField
    var noticePosition = -1


    /**
     * 推荐
     */
    private fun queryBanner() {
        // Banner height is 38% of the display width with integer division; a 1080 px width gives
        // 41040 / 100 = 410 px.
        val displayWidth = DisplayUtils.getDisplayWidth(activity)
        requireView().findViewById<Banner>(R.id.image_banner).getLayoutParams().height = displayWidth * 38 / 100

        disposable.add(DataRepository.getInstance().queryBanners()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe({ response ->
                    if (response.status == 0) {
                        val list = ArrayList<String>()
                        // URLs are collected in response order, so the click position maps back to
                        // the same index in response.data.
                        for (bean in response.data) {
                            val url = bean.url
                            list.add(url)
                        }
                        // The image loader and images are set before start so the banner has
                        // content and a way to load it when it starts.
                        requireView().findViewById<Banner>(R.id.image_banner).setImageLoader(BannerImageAdapter())
                        requireView().findViewById<Banner>(R.id.image_banner).setImages(list)
                        requireView().findViewById<Banner>(R.id.image_banner).start()
                        requireView().findViewById<Banner>(R.id.image_banner).setOnBannerListener(object : OnBannerListener {
                            override fun OnBannerClick(position: Int) {
                                // Only the "ProductPromotion" path opens a screen; any other path
                                // value is ignored.
                                val jumpPath = response.data[position].path
                                when (jumpPath) {
                                    "ProductPromotion" -> startActivity(Intent(context, MedicationSuggestionListActivity::class.java))
                                }
                            }
                        })
                    }
                }, { throwable -> throwable.printStackTrace() }))
    }

    /**
     * 服务展示弹窗
     */
    private fun queryServiceShow() {
        // Uses the platform's scheduler transformer instead of explicit subscribeOn/observeOn; the
        // dialog is shown on the child fragment manager only when status is 0 and data.show is
        // true.
        disposable.add(DataRepository.getInstance().queryServiceShow()
                .compose(Platform.rxSchedulerHelper())
                .subscribe({ response ->
                    if (response.status == 0 && response.data.show) {
                        ServiceShowDialog.getInstence(response.data).show(childFragmentManager, "ServiceShowDialog")
                    }
                }, { throwable -> throwable.printStackTrace() }))
    }

    companion object {

        /**
         * Takes no arguments; the fragment gets all its state from preferences, the account cache
         * and its own queries.
         */
        fun newInstance(): ServiceFragment {
            return ServiceFragment()
        }
    }
}
