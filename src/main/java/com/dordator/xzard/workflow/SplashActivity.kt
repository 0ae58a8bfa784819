/*
 * Decides where the app goes at launch: privacy consent first, then an update check, then either
 * the login page or, after the doctor's profile is refreshed, the home screen. Consent leads to a
 * one-second delay and then the update query. A pending update shows a dialog whose left button
 * continues the flow, while no update or a failed query goes straight to the saved-token check.
 * Every subscription joins one CompositeDisposable, which is disposed in onDestroy.
 */
package com.dordator.xzard.workflow

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.dordator.base.common.util.ActivityUtils
import com.dordator.base.common.util.ToastUtils
import com.dordator.base.internal.Platform
import com.dordator.base.wrapper.BaseActivity
import com.dordator.xzard.R
import com.dordator.xzard.data.models.DoctorInfo
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.dialog.PrivacyAgreementDialog
import com.dordator.xzard.utilities.AccountManager
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ApphelperKt
import com.dordator.xzard.workflow.home.HomeActivity
import com.dordator.xzard.workflow.im.RongCloud
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 判断有没有新版本，
 * 判断有没token？登录页面，有就到首页
 */
class SplashActivity : BaseActivity() {

    companion object {
        const val RC_INSTALL_PERM = 13
    }

    private lateinit var appSelfApplication: XzArdApp
    /**
     * Created in onCreate before any subscription; startNotFirstStart, queryUpdate and refreshInfo
     * all add to it.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    private var updateAppDialog: NewUpdateAppDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        appSelfApplication = application as XzArdApp
        compositeDisposable = CompositeDisposable()
        // Stored consent skips the dialog; without it nothing else runs until the user answers.
        if (XzArdApp.isAgreePrivacy()) {
            goNext()
        } else {
            val privacyAgreementDialog = PrivacyAgreementDialog.getInstance()
            privacyAgreementDialog.setOnTipItemClickListener(object : PrivacyAgreementDialog.OnTipItemClickListener {
                override fun sureClick() {
                    // Consent is recorded and initThreeSDK is called before goNext, so both happen
                    // before the startup flow's first request.
                    XzArdApp.setIsAgreePrivacy(true)
                    appSelfApplication.initThreeSDK()
                    goNext()
                }

                override fun cancleClick() {
                    // Declining stores false and closes the activity, so the dialog is shown again
                    // on the next launch.
                    XzArdApp.setIsAgreePrivacy(false)
                    finish()
                }
            })
            privacyAgreementDialog.show(supportFragmentManager, "privacyDialog")
        }
    }

    private fun goNext() {
            startNotFirstStart()
    }

    /**
     * 等待一秒后检查更新
     */
    private fun startNotFirstStart() {
        // The timer is tracked in compositeDisposable, so leaving within the second cancels the
        // update query.
        compositeDisposable.add(Observable.timer(1, TimeUnit.SECONDS)
            .compose(Platform.rxSchedulerHelper())
            .subscribe {
                queryUpdate()
            }
        )
    }

    private fun queryUpdate() {
        Log.i("SplashPage", "versionName:: " + Apphelper.getAppVersionName(this))
        // Queries with the installed version name; results are handled on the main scheduler
        // because they may show a dialog.
        compositeDisposable.add(DataRepository.getInstance().queryAppUpdate(Apphelper.getAppVersionName(this)).subscribeOn(Platform.getIOSchedule())
            .observeOn(Platform.getMainSchedule())
            .subscribe(
                { response ->
                    if (response.status == 0 && response.data.update) {
                        // Status 0 with update set is the only case that shows the dialog; here
                        // only the left-button callback continues the flow.
                        updateAppDialog = NewUpdateAppDialog().setUpdateBean(response.data)
                            .setOnFuncClickListener(object : NewUpdateAppDialog.OnFuncClickListener {
                                override fun clickLeft() {
                                    Log.i("SplashPage", "clickLeft")
                                    // The left button skips the update and continues with the
                                    // saved-token check.
                                    loadStart()
                                }
                            })
                        updateAppDialog?.show(supportFragmentManager, "UpdateAppDialog")
                    } else {
                        loadStart()
                    }
                },
                { e ->
                    // 这里就直接判断是否已经登录
                    Log.i("SplashPage", "getVersionCodeException:: $e.toString() ")
                    // A failed update query does not block startup; it falls through to the token
                    // check like a no-update response.
                    loadStart()
                }
            )
        )
    }

    private fun loadStart() {
        // An empty saved token means no session, so login opens without a network call.
        if (TextUtils.isEmpty(AccountManager.get().authToken)) {
            toLoginActivity()
        } else {
            refreshInfo()
        }
    }

    /**
     *  刷新医生信息
     */
    private fun refreshInfo() {
        DataRepository.getInstance()
            .doctorInfo
            .subscribeOn(Platform.getIOSchedule())
            .observeOn(Platform.getMainSchedule())
            .subscribe(object : SingleObserver<Response<DoctorInfo?>> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onSuccess(t: Response<DoctorInfo?>) {
                    // Unlike the update query, which treats status 0 as success, this response
                    // uses 200 for success and 401 for a session ended elsewhere; any other status
                    // also leads to login.
                    if (t.status == 401) {
                        ToastUtils.show(R.string.login_kicked_offline_by_other)
                        //登陆页面，告诉账号已有其他手机登陆
                        toLoginActivity()
                    } else if (t.status == 200) {
                        // The profile is stored first, then RongCloud.connect runs, then home
                        // opens; the splash closes right after.
                        ApphelperKt.updateDoctorInfo(t.data)
                        RongCloud.connect()
                        toHomeActivity()
                    } else {
                        //刷新医生信息错误，这个就重新登录了
                        toLoginActivity()
                    }
                    finish()
                }

                override fun onError(e: Throwable) {
                    //也是重新登录
                    Log.i("SplashPage", "doctorInfo fail")
                    // toLoginActivity also finishes this activity, so an error ends the splash as
                    // the success path does.
                    toLoginActivity()
                }
            })
    }

    /**
     * 导向首页面
     */
    private fun toHomeActivity() {
        ActivityUtils.startActivity(this, Intent(this, HomeActivity::class.java), null)
    }

    /**
     * 导向登录页面
     */
    internal fun toLoginActivity() {
        JumpUtils.jumpLoginPage(this)
        finish()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so no pending timer or request calls back into a
        // destroyed activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }

}
