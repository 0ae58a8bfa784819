/*
 * Runs the phone registration screen as the view half of a presenter pair: the presenter is
 * created and attached in onCreate, then detached in onDestroy. Edits to the phone, code and
 * password fields are pushed to the presenter, and the submit and verify-code buttons call into
 * it. The presenter reports back through the callbacks here, which show toasts and progress,
 * toggle the submit button and close the screen on success. The verify-code button also runs a
 * countdown during which it stays disabled.
 */
package com.dordator.xzard.workflow.launch

import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View

import com.dordator.base.common.util.ToastUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.utilities.AccountManager
import com.dordator.xzard.utilities.Action
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ClickUtils
import com.dordator.xzard.utilities.UiUtils
import com.dordator.xzard.workflow.WebViewActivity
import com.dordator.xzard.workflow.wrapper.StyleActivity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : StyleActivity(), RegisterContract.View {

    // Set through setPresenter in onCreate before any code reads it; reading it earlier throws an
    // uninitialized-property error.
    private lateinit var presenter: RegisterContract.Presenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        translucentStatus()
        // This must come before attach and initView, because both use the lateinit presenter
        // field.
        setPresenter(RegisterPresenter(this))
        presenter.attach()
        initView()
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean = if (item != null && item.itemId == android.R.id.home) {
        finish()
        true
    } else super.onOptionsItemSelected(item)


    override fun setPresenter(presenter: RegisterContract.Presenter) {
        this.presenter = presenter
    }

    override fun saveToken(token: String?, phoneNumber: String?) {
        AccountManager.get().updateAccountAccessToken(token)
    }

    override fun showMessage(msg: String) {
        ToastUtils.show(msg)
    }

    // Returns RESULT_OK to the caller before closing.
    override fun registerSuccess() {
        ToastUtils.show("注册成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showProgress(show: Boolean) {
        ViewUtils.showOrHideProgressView(this, show)
    }

    private fun initView() {

        verifyCodeBtn.setOnClickListener {
            if (ClickUtils.isNormalClick()) {
                if (presenter.validatePhoneNumber()) {
                    // The phone check runs first, so an invalid number shows a toast and no
                    // countdown or code request starts.
                    Apphelper.countdown(60)
                            .doOnSubscribe { verifyCodeBtn.isEnabled = false }
                            .subscribe(object : Observer<Long> {
                                override fun onComplete() {
                                    verifyCodeBtn.isEnabled = true
                                    verifyCodeBtn.text = "获取验证码"
                                }

                                // doOnSubscribe has already disabled the button before this runs.
                                // The subscription goes into the activity's disposable set, and
                                // the code request is sent once for each countdown started.
                                override fun onSubscribe(d: Disposable) {
                                    disposable.add(d)
                                    presenter.requestVerifyCode()
                                }

                                override fun onNext(t: Long) {
                                    // Each value emitted by the countdown is shown as seconds;
                                    // onComplete then restores the label and re-enables the
                                    // button.
                                    verifyCodeBtn.text = "${t}秒"
                                }

                                override fun onError(e: Throwable) {
                                }
                            })
                } else ToastUtils.show("请检查手机号是否正确")
            }
        }

        UiUtils.doOnEditTextChange(phoneNumber, Action<String> { presenter.inputPhoneNumber(it) })
        UiUtils.doOnEditTextChange(verifyCode, Action<String> { presenter.inputVerifyCode(it) })
        UiUtils.doOnEditTextChange(password, Action<String> { presenter.inputPassword(it) })

        val builder = SpannableStringBuilder(getString(R.string.hcp_agreement))
        // The span covers the agreement string from index 8 to its end, so only that tail is
        // clickable. A string shorter than 8 characters makes setSpan throw.
        builder.setSpan(MyCheckTextView(), 8, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        registerProtocol.text = builder
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the text view.
        registerProtocol.movementMethod = LinkMovementMethod.getInstance()
        // Each click sends the view's current checked state, so the presenter's copy follows every
        // toggle.
        registerProtocol.setOnClickListener { presenter.inputProtocol(registerProtocol.isChecked) }
        submit.setOnClickListener { if (ClickUtils.isNormalClick()) presenter.submitInfo() }
    }

    // The presenter decides when submit is allowed; this only reflects that decision.
    override fun enableSubmitState(checked: Boolean) {
        submit.isEnabled = checked
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling into a view that is
        // being torn down.
        presenter.detach()
        super.onDestroy()
    }

    // Draws the linked text in the platform colour without an underline, and opens the agreement
    // page in WebViewActivity when tapped.
    class MyCheckTextView : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Platform.getColor(R.color.color_1aad19)
            ds.isUnderlineText = false //去掉下划线
        }

        override fun onClick(widget: View) {
            widget.context.startActivity(WebViewActivity.getIntent(widget.context, "协议", "https://agreement.example/index.html"))
        }
    }
}
