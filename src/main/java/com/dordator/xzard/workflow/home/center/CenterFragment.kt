/*
 * Shows the doctor's personal center: it inflates the layout, opens other screens from each entry,
 * and fills the header from the stored account and shared preference flags. refreshInfo fetches
 * doctor info on the IO scheduler, stores the greeting, passes the data to
 * ApphelperKt.updateDoctorInfo and then redraws through howToShowView. howToShowView picks the
 * approved or unapproved header by the KEY_APPROVED flag. refreshInfo runs on every resume and on
 * pull-to-refresh, and the EventBus registration and the request subscriptions made in
 * onViewCreated are released in onDestroyView.
 */
package com.dordator.xzard.workflow.home.center

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.Group
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dordator.base.common.util.ActivityUtils
import com.dordator.base.common.util.SharedPreferenceUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.DoctorInfo
import com.dordator.xzard.data.models.MyMedicaid
import com.dordator.xzard.data.models.UserEntity
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.DataSource
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.AccountManager
import com.dordator.xzard.utilities.ApphelperKt
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.utilities.NormalClickListener
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity
import com.dordator.xzard.workflow.account.info.DoctorPersonInfoActivity
import com.dordator.xzard.workflow.home.center.doctorsign.DoctorSignActivity
import com.dordator.xzard.workflow.home.center.setting.SettingActivity
import com.dordator.xzard.workflow.home.service.myaccount.IntegralDetailActivity
import com.dordator.xzard.workflow.home.service.myaccount.MyAccountActivity
import com.dordator.xzard.workflow.wrapper.StyleFragment
import com.dordator.xzard.workflow.WebViewActivity

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.rong.eventbus.EventBus
import io.rong.imkit.RongIM

/**
 * Desc:个人中心
 */
class CenterFragment : StyleFragment() {
    /**
     * Used as the log tag when starting the chat in fetchKFInfo fails.
     */
    private val TAG = "CenterFragment"

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException,
     * so no request may start before the view is created.
     */
    private lateinit var dataSource: DataSource
    /**
     * Holds each refreshInfo subscription so onDestroyView can cancel requests whose callbacks
     * would otherwise touch a destroyed view through view!!.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Written only by onEventMainThread, from the price carried by UpdatePriceEvent.
     */
    private var price = 0f
    /**
     * Stays null until the first successful refreshInfo, so both headers show an empty user name
     * until then.
     */
    private var greeting: String? = null

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle setup.
         */
        fun newInstance(): CenterFragment {
            return CenterFragment()
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_my_center, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView so that registration follows the view's
        // lifetime, not the fragment's.
        EventBus.getDefault().register(this)

        // Sets the colors the refresh spinner cycles through; pulling down calls refreshInfo,
        // which clears the spinner in both onSuccess and onError.
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swiprl).setColorSchemeResources(R.color.color_29c587, R.color.pink_ea553a, R.color.color_00a8ec)
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swiprl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshInfo()
            }
        })
        // Both fields are set before initData and before any refresh can fire.
        dataSource = DataRepository.getInstance()
        compositeDisposable = CompositeDisposable()

        initData()
    }

    private fun initData() {

        // Draws the header from the cached account and flags at once, before any network result
        // arrives.
        howToShowView()

        view!!.findViewById<TextView>(R.id.tv_my_colelect).let {
            it.setOnClickListener {
                startActivity(Intent(activity, MyCollectActivity::class.java))
            }
        }

        //显示积分
        view!!.findViewById<ImageView>(R.id.integrationMask).let {
            it.setOnClickListener(object : NormalClickListener() {
                override fun click(v: View?) {
                    // Flips the stored show-points flag, then visableIntegrate redraws. For
                    // example, false becomes true and the stored KEY_BONUS text replaces the mask.
                    SharedPreferenceUtils.putBoolean("KEY_INTEGRATION", !SharedPreferenceUtils.getBoolean("KEY_INTEGRATION"))
                    visableIntegrate()
                }
            })
        }
        //设置
        view!!.findViewById<RelativeLayout>(R.id.setting).let {
            it.setOnClickListener(object : NormalClickListener() {
                override fun click(v: View?) {
                    startActivity(Intent(context, UserSettingActivity::class.java))
                }
            })
        }
        //个人信息
        view!!.findViewById<TextView>(R.id.personalInfo).let {
            it.setOnClickListener(object : NormalClickListener() {
                override fun click(v: View?) {
                    // Approved doctors see their profile; anyone else is sent to the
                    // authentication screen.
                    if (SharedPreferenceUtils.getBoolean("KEY_APPROVED"))
                        startActivity(Intent(context, DoctorPersonInfoActivity::class.java))
                    else
                        startActivity(Intent(context, DoctorAuthMainActivity::class.java))
                }
            })

            //修改密码
            view!!.findViewById<RelativeLayout>(R.id.modifyPwd).let {
                it.setOnClickListener(object : NormalClickListener() {
                    override fun click(v: View?) {
                        ActivityUtils.startActivity(context, Intent(context, SettingActivity::class.java), null)
                    }
                })
            }

            view!!.findViewById<TextView>(R.id.myAccout).let {
                it.setOnClickListener(object : NormalClickListener() {
                    override fun click(v: View?) {
                        startActivity(Intent(context, MyAccountActivity::class.java))
                    }
                })
            }

            view!!.findViewById<RelativeLayout>(R.id.manual_of_use).let {
                it.setOnClickListener(object : NormalClickListener() {
                    override fun click(v: View) {
                        v.context.run {
                            // Opens a web view titled "使用手册" on a fixed help image address, using
                            // the clicked view's context.
                            startActivity(WebViewActivity.getIntent(this, "使用手册", "https://assets.example/help/hcp-help-2.0.0.png"))
                        }
                    }
                })
            }

            //费用
            view!!.findViewById<TextView>(R.id.fee).let {
                it.setOnClickListener(object : NormalClickListener() {
                    override fun click(v: View?) {
                        // The price screen's intent comes from UpdatePriceActivity.getIntent; a
                        // price change returns to this fragment only through UpdatePriceEvent.
                        startActivity(UpdatePriceActivity.getIntent(context))
                    }
                })
            }

            view!!.findViewById<TextView>(R.id.tv_integral_detail).let {
                it.setOnClickListener {
                    startActivity(Intent(activity, IntegralDetailActivity::class.java))
                }
            }

            view!!.findViewById<TextView>(R.id.tv_doctor_sign).let {
                it.setOnClickListener {
                    startActivity(Intent(activity, DoctorSignActivity::class.java))
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * The hint can arrive before the view exists or after it is gone, so the view != null check
     * keeps howToShowView from hitting view!! on null.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (userVisibleHint && view != null) {
            howToShowView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from the profile, price or settings screens
        // shows fresh data.
        refreshInfo()
    }

    /**
     * Chooses the header variant by KEY_APPROVED. The avatar loads only when accountAvatar is
     * non-empty, so an empty value leaves whatever image is already shown.
     */
    fun howToShowView() {
        val account = AccountManager.get().account
        if (SharedPreferenceUtils.getBoolean("KEY_APPROVED")) {
            showAuthedView(account)
        } else {
            showUnAuthView(account)
        }
        if (!TextUtils.isEmpty(account.accountAvatar)) {
            Glide.with(context!!).load(account.accountAvatar).into(view!!.findViewById<CircleImageView>(R.id.user_avatar))
        }
    }

    /**
     * Always masks first with "****" and the closed eye, then overrides with the KEY_BONUS text
     * and the green eye only when KEY_INTEGRATION is true. So a false or missing flag leaves the
     * mask.
     */
    private fun visableIntegrate() {
        view!!.findViewById<TextView>(R.id.integration).apply {
            text = "****"
        }
        view!!.findViewById<ImageView>(R.id.integrationMask).apply {
            setImageResource(R.drawable.close_eye)
        }
        if (SharedPreferenceUtils.getBoolean("KEY_INTEGRATION")) {
            view!!.findViewById<TextView>(R.id.integration).apply {
                text = SharedPreferenceUtils.getString("KEY_BONUS")
            }
            view!!.findViewById<ImageView>(R.id.integrationMask).apply {
                setImageResource(R.drawable.green_eye)
            }
        }
    }


    private fun showAuthedView(userEntity: UserEntity) {

        // The hospital line appears only in the approved header, and showUnAuthView hides it
        // again.
        view!!.findViewById<TextView>(R.id.user_hcp).visibility = View.VISIBLE

        //已认证隐藏认证按钮
        view!!.findViewById<TextView>(R.id.authBtn).visibility = View.GONE

        view!!.findViewById<TextView>(R.id.user_name).text = greeting

        view!!.findViewById<TextView>(R.id.user_hcp).text = userEntity.hospitalName

        // The patient count comes from the stored KEY_PATIENT_COUNT value, not from this
        // fragment's request.
        view!!.findViewById<TextView>(R.id.patientCount).text = SharedPreferenceUtils.getInt("KEY_PATIENT_COUNT").toString()

        //显示积分
        visableIntegrate()

    }

    /**
     * Results are observed on the main scheduler because the callbacks touch views directly.
     */
    private fun refreshInfo() {
        dataSource
                .getDoctorInfo()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(object : SingleObserver<Response<DoctorInfo>> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onSuccess(t: Response<DoctorInfo>) {
                        // Stops the spinner before the status check, so it also stops when the
                        // response is not a success.
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swiprl).isRefreshing = false
                        // Only status 0 updates the screen; any other status just ends the refresh
                        // with the old content in place.
                        if (t.status == 0) {
                            // Stored before howToShowView, which writes greeting into user_name in
                            // either header.
                            greeting = t.data.greeting
                            ApphelperKt.updateDoctorInfo(t.data)
                            howToShowView()
                            // The doctor-signature entries show only when the response enables
                            // useSignature.
                            view!!.findViewById<Group>(R.id.g_doctor_sign).visibility = if (t.data.useSignature) View.VISIBLE else View.GONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swiprl).isRefreshing = false
                    }
                })
    }

    /**
     * Shows a progress view and hides it again in both onSuccess and onError. On status 0 it opens
     * a private chat with the returned id under the title "我的医助"; other statuses toast the server
     * message.
     */
    private fun fetchKFInfo() {
        ViewUtils.showOrHideProgressView(activity, true)
        dataSource.getMyMedicaidData()
                .subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(object : SingleObserver<Response<MyMedicaid>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(t: Response<MyMedicaid>) {
                        ViewUtils.showOrHideProgressView(activity, false)
                        if (t.status == 0) {
                            // An exception from starting the chat is logged with Log.wtf instead
                            // of crashing the screen.
                            try {
                                RongIM.getInstance().startPrivateChat(context, t.data.id, "我的医助")
                            } catch (e: Exception) {
                                Log.wtf(TAG, e)
                            }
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

    /**
     * Hides the hospital and description lines, shows the authentication button and points it at
     * DoctorAuthMainActivity. The userEntity argument is not read here.
     */
    private fun showUnAuthView(userEntity: UserEntity) {
        //认证后显示所属医院
        view!!.findViewById<TextView>(R.id.user_hcp).visibility = View.GONE

        //简介隐藏
        view!!.findViewById<TextView>(R.id.user_description).visibility = View.GONE

        view!!.findViewById<TextView>(R.id.authBtn).visibility = View.VISIBLE

        view!!.findViewById<TextView>(R.id.user_name).text = greeting

        view!!.findViewById<TextView>(R.id.authBtn).setOnClickListener(object : NormalClickListener() {
            override fun click(v: View?) {
                startActivity(Intent(context, DoctorAuthMainActivity::class.java))
            }
        })
    }

    //订阅事件处理
    fun onEventMainThread(updatePriceEvent: UpdatePriceEvent) {
        // Called by the bus on the main thread for each UpdatePriceEvent; only the latest price is
        // kept.
        price = updatePriceEvent.price
    }

    override fun onDestroyView() {
        // Unregisters before the view goes away so events can no longer reach a fragment without a
        // view.
        EventBus.getDefault().unregister(this)
        // clear disposes every pending request, so no success or error callback runs after the
        // view is destroyed, and onViewCreated builds a fresh container next time.
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
