/*
 * Runs the login screen as the view side of a LoginContract pair. Phone, password and code edits,
 * submit taps and mode switches go to the presenter, and the overridden LoginView methods change
 * the screen on its request. The verification-code button runs a 60-step countdown, and its
 * subscription is kept so the countdown can be cancelled early or on destroy. Registration runs in
 * a separate activity, and an OK result from it is handled like a successful login that opens
 * HomeActivity.
 */
package com.dordator.xzard.workflow.launch

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import com.dordator.base.common.util.ActivityUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.wrapper.BaseActivity
import com.dordator.xzard.R
import com.dordator.xzard.utilities.Action
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ClickUtils
import com.dordator.xzard.utilities.UiUtils
import com.dordator.xzard.workflow.home.HomeActivity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginContract.LoginView {
    private lateinit var presenter: LoginContract.Presenter
    private var countdownDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        translucentStatus()
        // The presenter must be set before attach, and views wired before start, so that any early
        // callback finds them ready.
        setPresenter(LoginPresenter(this))
        presenter.attach()
        initView()
        presenter.start()
    }

    private fun initView() {
        registerDoctor.setOnClickListener {
            if (ClickUtils.isNormalClick()) {
                // Request code 34 is the one onActivityResult checks for a finished registration.
                ActivityUtils.startActivityForResult(
                    this,
                    Intent(this, RegisterActivity::class.java),
                    34,
                    null
                )
            }
        }

        // The presenter receives each edit of every field, so it can keep its own copy of the
        // input and decide when submit is allowed.
        UiUtils.doOnEditTextChange(phoneNumber, object : Action<String> {
            override fun apply(s: String) {
                presenter.inputPhoneNumber(s)
            }
        })
        UiUtils.doOnEditTextChange(password, object : Action<String> {
            override fun apply(s: String) {
                presenter.inputPassword(s)
            }
        })

        UiUtils.doOnEditTextChange(verifyCode, object : Action<String> {
            override fun apply(s: String) {
                presenter.inputVerifyCode(s)
            }
        })

        submit.setOnClickListener {
            presenter.submit()
        }

        verifyCodeBtn.isEnabled = true
        verifyCodeBtn.setOnClickListener {
            // The button is disabled as soon as the countdown is subscribed, so repeated taps
            // cannot start overlapping countdowns.
            Apphelper.countdown(60)
                    .doOnSubscribe {
                        verifyCodeBtn.isEnabled = false
                    }
                    .subscribe(object : Observer<Long> {
                        override fun onSubscribe(d: Disposable) {
                            // The disposable is stored before the code is requested, so that
                            // enableVerifyBtn can already cancel this countdown if the request
                            // fails.
                            countdownDisposable = d
                            presenter.triggerVerifyCode()
                        }

                        override fun onNext(t: Long) {
                            // The label shows each emitted value with a seconds suffix until the
                            // countdown completes.
                            verifyCodeBtn.text = t.toString() + "秒"
                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {
                            verifyCodeBtn.isEnabled = true
                            verifyCodeBtn.text = "获取验证码"
                        }
                    })
        }

        switchViaMethod.paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        registerDoctor.paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        // The screen always opens in verification-code mode.
        switchToVerifyCode()

        switchViaMethod.setOnClickListener {
            presenter.switchViaMethod()
        }
    }

    override fun switchToVerifyCode() {
        switchViaMethod.text = "切换手机密码登录"
        // INVISIBLE keeps the field's space in the layout, so switching modes does not shift the
        // other views.
        password.visibility = View.INVISIBLE
        verifyCodeBtn.visibility = View.VISIBLE
        verifyCode.visibility = View.VISIBLE
        // Clearing the hidden field keeps a stale password from reaching the presenter through the
        // change listener.
        password.text.clear()
    }

    override fun switchToPassword() {
        switchViaMethod.text = "切换手机验证码登录"
        verifyCode.visibility = View.INVISIBLE
        verifyCodeBtn.visibility = View.INVISIBLE
        password.visibility = View.VISIBLE
        // Likewise, a typed code is dropped when switching to password login.
        verifyCode.text.clear()
    }

    override fun enableSubmit(checked: Boolean) {
        submit.isEnabled = checked
    }

    // True cancels any running countdown and re-enables the button; false only disables it and
    // leaves any countdown running.
    override fun enableVerifyBtn(sent: Boolean) {
        if (sent) {
            // A failed code request ends the countdown, so the label resets and a tap starts afresh.
            countdownDisposable?.dispose()
            verifyCodeBtn.text = "获取验证码"
        }
        verifyCodeBtn.isEnabled = sent
    }

    // The token is not used here, which lets the registration result pass null.
    override fun loginSuccess(token: String?) {
        ActivityUtils.startActivity(this, Intent(this, HomeActivity::class.java), null)
        finish()
    }

    override fun showProgress(show: Boolean) {
        ViewUtils.showOrHideProgressView(this, show)
    }

    override fun setPresenter(presenter: LoginContract.Presenter) {
        this.presenter = presenter
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result from registration leaves the login screen open.
        if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
            loginSuccess(null)
        }
    }

    override fun onDestroy() {
        presenter.detach()
        // Disposing stops further countdown callbacks from updating the button once the activity
        // is gone.
        countdownDisposable?.dispose()
        super.onDestroy()
    }

}
