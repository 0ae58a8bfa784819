/*
 * Drives a doctor-certification screen with four items: base info, a half-length photo, a work
 * permit and a physician license. On a fresh start it asks the server for each item's review
 * status; filterTextStyle turns each status into a label and decides whether that item still needs
 * an upload, and maxStep shrinks to the number that do. Each label opens a child screen through
 * startActivityForResult, and onActivityResult stores the photo names those screens return.
 * checkSubmitEnable enables submit only when every required item has a name and the agreement box
 * is ticked. On confirmation, updatePic posts each pending item, and the screen closes once upStep
 * successes reach maxStep; all of this state is saved to and restored from the Bundle keys in the
 * companion object.
 */
package com.dordator.xzard.workflow.account.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.dordator.base.common.util.ToastUtils
import com.dordator.base.common.util.ViewUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ProfileInfo
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.workflow.WebViewActivity
import com.dordator.xzard.workflow.account.photo.QueryPhotoActivity
import com.dordator.xzard.workflow.approve.ApproveActivity
import com.dordator.xzard.workflow.approve.second.perm.WorkPermitActivity
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.FunctionDialog
import com.dordator.xzard.workflow.wrapper.StyleActivity
import com.dordator.xzard.workjava.utils.ResUtils

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DoctorAuthMainActivity : StyleActivity() {

    /**
     * Number of uploads that must succeed before the screen closes. It starts at 3, one per photo
     * item, and queryCertificationStatus lowers it once for each item that needs no upload. Base
     * info is never counted.
     */
    private var maxStep = 3

    /**
     * Successful postProfile responses in the current submission. It is reset to 0 each time the
     * user confirms, and updatePic compares it with maxStep.
     */
    private var upStep = 0

    /**
     * Photo names returned by the child screens. A non-empty value means the item has been picked
     * on this screen and may be submitted.
     */
    var half_length_url: String? = null
    var work_permit_url: String? = null
    var physician_license_front_url: String? = null
    var physician_license_back_url: String? = null

    /**
     * Review status codes are WAITING, REJECTED or APPROVED from the companion object, or 0 when
     * the server gave none. They are passed to the child screens when those open.
     */
    private var isCompleteBaseInfo: Boolean = false
    private var half_length_status: Int = 0
    private var work_permit_status: Int = 0
    private var physician_license_status: Int = 0

    /**
     * True until the server reports an item as approved or waiting. False items are skipped on
     * submit and ignored by checkSubmitEnable.
     */
    private var half_length_need_update: Boolean = true
    private var work_permit_need_update: Boolean = true
    private var physician_license_need_update: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_doctor_auth)
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate")

        translucentStatus()
        // The toolbar's navigation button goes through onBackPressed, so it gets the same discard
        // prompt as the hardware back key.
        initToolBar("医生认证")?.setNavigationOnClickListener { onBackPressed() }

        // Runs before setViewClick and before any status is known. Later status updates may
        // repaint these label colours.
        if (Apphelper.isTCM()) replaceTCMIcon()
        setViewClick()

        // Only characters from index 8 to the end become the clickable link, so the first 8
        // characters stay plain text. The agreement string must be at least 8 characters long, or
        // setSpan throws.
        val span = SpannableStringBuilder(getString(R.string.doctor_online_agreement))
        span.setSpan(MyCheckTextView(), 8, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<CheckBox>(R.id.cb_agreement).text = span
        // LinkMovementMethod is what routes touches to the ClickableSpan. Without it the link text
        // would only toggle the checkbox.
        findViewById<CheckBox>(R.id.cb_agreement).movementMethod = LinkMovementMethod.getInstance()
        // Ticking or unticking the agreement is one of the submit conditions, so enablement is
        // checked again.
        findViewById<CheckBox>(R.id.cb_agreement).setOnCheckedChangeListener { _, _ ->
            checkSubmitEnable()
        }
        // Submit first shows a confirmation dialog. Only its right button sends anything, and the
        // left button just closes the dialog.
        findViewById<Button>(R.id.b_submit_auth).setOnClickListener {
            FunctionDialog()
                    .setContentStr("确认提交认证吗？")
                    .setRightStr("提交认证")
                    .setLeftStr("默默放弃")
                    .setOnFuncClickListener(object : FunctionDialog.OnFuncClickListener {
                        override fun clickRight() {
                            // Resets the success counter so a repeated submission counts from zero
                            // rather than adding to an earlier partial run.
                            upStep = 0
                            // Each pending item is posted as a separate request, and the replies
                            // can arrive in any order. Only the count of successes matters, not
                            // which items they belong to.
                            if (half_length_need_update)
                                updatePic(arrayOf(half_length_url),"halfLength")
                            if (work_permit_need_update)
                                updatePic(arrayOf(work_permit_url),"workPermit")
                            if (physician_license_need_update)
                                // The license sends one name or two. For example, front "f" with
                                // back null gives ["f"], and front "f" with back "b" gives
                                // ["f","b"].
                                updatePic(if(physician_license_back_url.isNullOrEmpty()) arrayOf(physician_license_front_url) else arrayOf(physician_license_front_url,physician_license_back_url),"physicianLicense")
                        }
                    })
                    .show(supportFragmentManager, "FunctionDialog")
        }

        // A fresh launch queries the server. A recreated activity rebuilds its state from the
        // Bundle without any network call.
        if (savedInstanceState == null) {
            queryCertificationStatus(savedInstanceState)
        } else {
            restoreDataFromSaveInstanceState(savedInstanceState)
        }
    }

    private fun restoreDataFromSaveInstanceState(savedInstanceState: Bundle) {
        // A missing need-update key defaults to true, so the item is still treated as required. A
        // missing status reads as 0.
        isCompleteBaseInfo = savedInstanceState.getBoolean(BASE_INFO_STATUS, false)
        half_length_url = savedInstanceState.getString(AUTH_PHOTO)
        half_length_status = savedInstanceState.getInt(HALF_LENGTH_STATUS)
        half_length_need_update = savedInstanceState.getBoolean(HALF_LENGTH_NEED_UPDATE,true)

        work_permit_url = savedInstanceState.getString(WORK_PHOTO)
        work_permit_status = savedInstanceState.getInt(WORK_PERMIT_STATUS)
        work_permit_need_update = savedInstanceState.getBoolean(WORK_PERMIT_NEED_UPDATE,true)

        physician_license_front_url = savedInstanceState.getString(QUALI_PHOTO_FRONT)
        physician_license_back_url = savedInstanceState.getString(QUALI_PHOTO_BACK)
        physician_license_status = savedInstanceState.getInt(PHYSICIAN_LICENSE_STATUS)
        physician_license_need_update = savedInstanceState.getBoolean(PHYSICIAN_LICENSE_NEED_UPDATE,true)

        // onSaveInstanceState always writes this key, so the saved value, already reduced, comes
        // back unchanged.
        maxStep = savedInstanceState.getInt(MAX_STEP)

        // When every item is approved or under review there is nothing to send, so submit and the
        // agreement are hidden.
        if (!half_length_need_update && !work_permit_need_update && !physician_license_need_update) {
            findViewById<Button>(R.id.b_submit_auth).visibility = View.GONE
            findViewById<CheckBox>(R.id.cb_agreement).visibility = View.GONE
        }

        if (isCompleteBaseInfo) {
            findViewById<TextView>(R.id.tv_basic_info_status).setTextColor(Platform.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.tv_basic_info_status).text = "已完善"
        }

        // A restored non-empty name shows the uploaded label and removes the click listener, so
        // that item cannot be reopened.
        if (!TextUtils.isEmpty(half_length_url)) {
            findViewById<TextView>(R.id.tv_half_length_status).setTextColor(Platform.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.tv_half_length_status).text = "已上传"
            findViewById<TextView>(R.id.tv_half_length_status).setOnClickListener(null)

        }

        if (!TextUtils.isEmpty(work_permit_url)) {
            findViewById<TextView>(R.id.tv_work_permit_status).setTextColor(Platform.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.tv_work_permit_status).text = "已上传"
            findViewById<TextView>(R.id.tv_work_permit_status).setOnClickListener(null)

        }

        // The license counts as uploaded if either side has a name. checkSubmitEnable, however,
        // requires the front side.
        if (!TextUtils.isEmpty(physician_license_front_url) || !TextUtils.isEmpty(physician_license_back_url)) {
            findViewById<TextView>(R.id.tv_physician_license_status).setTextColor(Platform.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.tv_physician_license_status).text = "已上传"
            findViewById<TextView>(R.id.tv_physician_license_status).setOnClickListener(null)
        }

        // The restored names and flags decide whether submit is enabled again.
        checkSubmitEnable()
    }

    /**
     * Names are written only when non-empty, so an unset photo comes back from getString as null.
     * Flags, statuses and maxStep are always written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putBoolean(BASE_INFO_STATUS, isCompleteBaseInfo)
            putInt(HALF_LENGTH_STATUS, half_length_status)
            putInt(WORK_PERMIT_STATUS, work_permit_status)
            putInt(PHYSICIAN_LICENSE_STATUS, physician_license_status)

            putBoolean(HALF_LENGTH_NEED_UPDATE, half_length_need_update)
            putBoolean(WORK_PERMIT_NEED_UPDATE, work_permit_need_update)
            putBoolean(PHYSICIAN_LICENSE_NEED_UPDATE, physician_license_need_update)

            if (!TextUtils.isEmpty(half_length_url)) {
                putString(AUTH_PHOTO, half_length_url)
            }

            if (!TextUtils.isEmpty(work_permit_url)) {
                putString(WORK_PHOTO, work_permit_url)
            }

            if (!TextUtils.isEmpty(physician_license_front_url)) {
                putString(QUALI_PHOTO_FRONT, physician_license_front_url)
            }
            if (!TextUtils.isEmpty(physician_license_back_url)) {
                putString(QUALI_PHOTO_BACK, physician_license_back_url)
            }

            putInt(MAX_STEP, maxStep)
        }
    }

    private fun setViewClick() {
        // Each status label opens its own child screen with a distinct request code, which
        // onActivityResult uses to tell the results apart. The photo screens also receive the
        // current status code.
        findViewById<TextView>(R.id.tv_basic_info_status).setOnClickListener {
            startActivityForResult(Intent(this,ApproveActivity::class.java), RC_BASIC_INFO)
        }

        findViewById<TextView>(R.id.tv_half_length_status).setOnClickListener {
            startActivityForResult(QueryPhotoActivity.getIntent(this, "identification", half_length_status), RC_HALF_LENGTH)
        }

        findViewById<TextView>(R.id.tv_work_permit_status).setOnClickListener {
            startActivityForResult(WorkPermitUpdateActivity.getIntent(this, work_permit_status), RC_WORK_PREMIT)
        }

        findViewById<TextView>(R.id.tv_physician_license_status).setOnClickListener {
            startActivityForResult(WorkPermitActivity.getIntent(this, "医师执业证", physician_license_status), RC_PHYSICIANLICENSE)
        }
    }

    private fun replaceTCMIcon() {
        findViewById<ImageView>(R.id.imageView32).setImageResource(R.drawable.tcm_base_info_icon)
        findViewById<ImageView>(R.id.imageView36).setImageResource(R.drawable.tcm_approve_photo)
        findViewById<ImageView>(R.id.imageView37).setImageResource(R.drawable.tcm_work_icon)
        findViewById<ImageView>(R.id.imageView38).setImageResource(R.drawable.tcm_business_icon)
        findViewById<TextView>(R.id.tv_basic_info_status).setTextColor(ResUtils.getColor(R.color.color_c53a3b))
        findViewById<TextView>(R.id.tv_half_length_status).setTextColor(ResUtils.getColor(R.color.color_c53a3b))
        findViewById<TextView>(R.id.tv_work_permit_status).setTextColor(ResUtils.getColor(R.color.color_c53a3b))
        findViewById<TextView>(R.id.tv_physician_license_status).setTextColor(ResUtils.getColor(R.color.color_c53a3b))
        findViewById<CheckBox>(R.id.cb_agreement)
                .setButtonDrawable(ResUtils.getDrawable(R.drawable.tcm_protocol_check))
        findViewById<Button>(R.id.b_submit_auth).setBackgroundResource(R.drawable.tcm_submit_button_bg)
    }

    override fun onBackPressed() {
        // Leaves at once only if no half-length, work-permit or license-front name is set.
        // Otherwise a dialog asks first, and only its right button closes the screen.
        if (half_length_url.isNullOrEmpty() && work_permit_url.isNullOrEmpty() && physician_license_front_url.isNullOrEmpty()) {
            super.onBackPressed()
        } else {
            FunctionDialog()
                .setContentStr("""
                    差一点点就可以完成医生认证提交
                    了，真的要放弃认证吗？""".trimIndent())
                .setRightStr("默默放弃")
                .setLeftStr("继续认证")
                .setOnFuncClickListener(object : FunctionDialog.OnFuncClickListener {
                    override fun clickRight() {
                        finish()
                    }
                })
                .show(supportFragmentManager, "FunctionDialog")
        }
    }

    // 查询状态
    private fun queryCertificationStatus(savedInstanceState: Bundle?) {
        // The subscription is added to the inherited disposable container, and results arrive on
        // the schedulers from rxSchedulerHelper. A status of 200 counts as success; any other
        // status only shows the server message.
        disposable.add(
            DataRepository.getInstance()
                    .queryCertificationStatus()
                    .compose(Platform.rxSchedulerHelper())
                    .subscribe({ response ->
                        if (response.status == 200) {

                            // The code assumes data, profile and identification are present,
                            // because the !! operators throw on null.
                            if (response.data?.profile!!.appended) {
                                findViewById<TextView>(R.id.tv_basic_info_status).setTextColor(Platform.getColor(R.color.color_999999))
                                findViewById<TextView>(R.id.tv_basic_info_status).text = "已完善"
                                isCompleteBaseInfo = true
                            } else {
                                findViewById<TextView>(R.id.tv_basic_info_status).setTextColor(Platform.getColor(getTextColor()))
                                findViewById<TextView>(R.id.tv_basic_info_status).text = "去完善"
                                isCompleteBaseInfo = false
                            }

                            // A missing sub-record is passed on as "", which shows the "to upload"
                            // label and leaves that item's flag and status unchanged.
                            if (response.data?.identification!!.halfLength == null) {
                                filterTextStyle("", findViewById(R.id.tv_half_length_status), 1)
                            } else {
                                filterTextStyle(response.data?.identification!!.halfLength.status, findViewById(R.id.tv_half_length_status), 1)
                            }
                            if (response.data?.identification!!.workPermit == null) {
                                filterTextStyle("", findViewById(R.id.tv_work_permit_status), 2)
                            } else {
                                filterTextStyle(response.data?.identification!!.workPermit.status, findViewById(R.id.tv_work_permit_status), 2)
                            }
                            if (response.data?.identification!!.physicianLicense == null) {
                                filterTextStyle("", findViewById(R.id.tv_physician_license_status), 3)
                            } else {
                                filterTextStyle(response.data?.identification!!.physicianLicense.status, findViewById(R.id.tv_physician_license_status), 3)
                            }

                            // This runs after all three filterTextStyle calls, so the need-update
                            // flags already reflect the server's answer.
                            if (!half_length_need_update && !work_permit_need_update && !physician_license_need_update) {
                                findViewById<Button>(R.id.b_submit_auth).visibility = View.GONE
                                findViewById<CheckBox>(R.id.cb_agreement).visibility = View.GONE
                            }

                            // For example, if the half-length photo is approved, the work permit
                            // is waiting and the license is rejected, maxStep becomes 3 - 2 = 1,
                            // so one successful upload finishes the screen.
                            if (!half_length_need_update) maxStep--
                            if (!work_permit_need_update) maxStep--
                            if (!physician_license_need_update) maxStep--

                            checkSubmitEnable()

                        } else {
                            ToastUtils.show(response.message)
                        }

                    }) { throwable ->
                        throwable.printStackTrace()
                        // Any network or parsing error closes the screen after it is reported,
                        // because no status could be shown.
                        ErrorUtils.doOnError(throwable)
                        finish()
                    }
        )
    }

    /**
     * Sets the label text and colour for one item from its server status, and for valid steps
     * records the status code and need-update flag. Approved and waiting clear the flag. Rejected
     * keeps the item required so it has to be sent again. "" changes only the label, and any other
     * string changes nothing. A step outside 1..3 updates only the label.
     */
    private fun filterTextStyle(value: String, tv: TextView, step: Int /* 1=半身照 2=工作证 3=执业证*/) {
        when (value) {
            "approved" -> {
                tv.setTextColor(Platform.getColor(R.color.color_999999))
                tv.text = "已通过"
                when (step) {
                    1 -> {
                        half_length_status = APPROVED
                        half_length_need_update = false
                    }
                    2 -> {
                        work_permit_status = APPROVED
                        work_permit_need_update = false
                    }
                    3 -> {
                        physician_license_status = APPROVED
                        physician_license_need_update = false
                    }
                    else -> {
                       // nothing
                    }
                }
            }
            "waiting" -> {
                tv.setTextColor(Platform.getColor(getTextColor()))
                tv.text = "审核中"
                when (step) {
                    1 -> {
                        half_length_status = WAITING
                        half_length_need_update = false
                    }
                    2 -> {
                        work_permit_status = WAITING
                        work_permit_need_update = false
                    }
                    3 -> {
                        physician_license_status = WAITING
                        physician_license_need_update = false
                    }
                    else -> {
                        // nothing
                    }
                }
            }
            "rejected" -> {
                tv.setTextColor(Platform.getColor(R.color.color_fc8f85))
                tv.text = "未通过"
                when (step) {
                    1 -> {
                        half_length_status = REJECTED
                    }
                    2 -> {
                        work_permit_status = REJECTED
                    }
                    3 -> {
                        physician_license_status = REJECTED
                    }
                    else -> {
                        // nothing
                    }
                }
            }
            "" -> {
                tv.setTextColor(Platform.getColor(getTextColor()))
                tv.text = "去上传"
            }
            else -> {} // nothing
        }
    }

    /**
     * Returns a colour resource id, not a colour value, so callers pass it through
     * Platform.getColor.
     */
    private fun getTextColor() = when {
            Apphelper.isTCM() -> R.color.color_c53a3b
            else -> R.color.color_29c587
        }

    /**
     * Wraps the names and the type string in a ProfileInfo and posts it, doing the work on the IO
     * scheduler and delivering the reply on the main thread. A reply with status 0 counts as one
     * success, and the screen closes when the count reaches maxStep. For example, with maxStep 2
     * the second success shows the toast and finishes.
     */
    fun updatePic(name: Array<String?>, type: String) {
        val info = ProfileInfo(name, type)
        DataRepository.getInstance().postProfile(info)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(object : SingleObserver<Response<Void>> {
                    override fun onSubscribe(d: Disposable) {
                        // The subscription is kept in the same container as the status query.
                        disposable.add(d)
                    }

                    override fun onSuccess(voidResponse: Response<Void>) {
                        if (voidResponse.status == 0) {
                            upStep++
                            if (upStep == maxStep) {
                                ToastUtils.show("提交成功")
                                finish()
                            }
                        } else {
                            // A non-zero status shows the error but leaves upStep as it is. The
                            // count then cannot reach maxStep in this run, and the screen stays
                            // open until the user submits again.
                            ErrorUtils.toastError(voidResponse.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A failure hides the progress view and reports the error without changing
                        // upStep.
                        ViewUtils.showOrHideProgressView(this@DoctorAuthMainActivity, false)
                        ErrorUtils.doOnError(e)
                    }
                })
    }

    /**
     * Only RESULT_OK changes anything. The item is then shown as uploaded, its label stops opening
     * the child screen, and the name the child returned is stored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "onActivityResult,requestCode:: $requestCode")
        Log.i(TAG, "onActivityResult,resultCode:: $resultCode")
        when (requestCode) {
            RC_BASIC_INFO -> {
                if (resultCode == Activity.RESULT_OK) {
                    findViewById<TextView>(R.id.tv_basic_info_status).setTextColor(Platform.getColor(R.color.color_999999))
                    findViewById<TextView>(R.id.tv_basic_info_status).text = "已完善"

                    isCompleteBaseInfo = true
                }
            }
            RC_HALF_LENGTH -> {
                if (resultCode == Activity.RESULT_OK) {
                    findViewById<TextView>(R.id.tv_half_length_status).setTextColor(Platform.getColor(R.color.color_999999))
                    findViewById<TextView>(R.id.tv_half_length_status).text = "已上传"
                    findViewById<TextView>(R.id.tv_half_length_status).setOnClickListener(null)

                    // The child returns the photo under the extra "name". If that extra is
                    // missing, the name stays null and the item does not count as uploaded.
                    half_length_url = data?.getStringExtra("name")
                }
            }
            RC_WORK_PREMIT -> {
                if (resultCode == Activity.RESULT_OK) {
                    findViewById<TextView>(R.id.tv_work_permit_status).setTextColor(Platform.getColor(R.color.color_999999))
                    findViewById<TextView>(R.id.tv_work_permit_status).text = "已上传"
                    findViewById<TextView>(R.id.tv_work_permit_status).setOnClickListener(null)
                    work_permit_url = data?.getStringExtra("name")
                }
            }
            RC_PHYSICIANLICENSE -> {
                if (resultCode == Activity.RESULT_OK) {
                    findViewById<TextView>(R.id.tv_physician_license_status).setTextColor(Platform.getColor(R.color.color_999999))
                    findViewById<TextView>(R.id.tv_physician_license_status).text = "已上传"
                    findViewById<TextView>(R.id.tv_physician_license_status).setOnClickListener(null)
                    // The license screen returns its two sides under "front" and "back". Either
                    // one may be null.
                    physician_license_front_url = data?.getStringExtra("front")
                    physician_license_back_url = data?.getStringExtra("back")
                }
            }
        }

        // Runs for every result, including cancellations, so the button always reflects the
        // current names.
        checkSubmitEnable()
    }

    /**
     * Each item must either need no update or have a name, and the agreement must be ticked. For
     * example, half-length approved (flag false), a work-permit name set, but an empty license
     * front leaves submit disabled.
     */
    private fun checkSubmitEnable() {
        findViewById<Button>(R.id.b_submit_auth).isEnabled = (!half_length_need_update || !TextUtils.isEmpty(half_length_url))
                && (!work_permit_need_update || !TextUtils.isEmpty(work_permit_url))
                && (!physician_license_need_update || !TextUtils.isEmpty(physician_license_front_url))
                && findViewById<CheckBox>(R.id.cb_agreement).isChecked
    }

    /**
     * The agreement link span. It is coloured for the current app variant with its underline
     * removed, and tapping it opens the agreement page in WebViewActivity.
     */
    class MyCheckTextView : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link styling first, then the colour and underline are
            // overridden.
            super.updateDrawState(ds)
            when {
                Apphelper.isTCM() -> ds.color = Platform.getColor(R.color.color_c53a3b)
                else -> ds.color = Platform.getColor(R.color.color_1aad19)
            }
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            widget.context.startActivity(WebViewActivity.getIntent(widget.context, "协议", "https://docs.example/agreement/index.html#827Cz9K43L78"))
        }
    }

    companion object {
        const val TAG = "DoctorAuthMainPage"

        /**
         * Status codes stored in the status fields. 0 is left for items the server has reported
         * nothing about.
         */
        const val WAITING = 1
        const val REJECTED = 2
        const val APPROVED = 3

        /**
         * Request codes that onActivityResult switches on to match each child screen's result.
         */
        const val RC_BASIC_INFO = 0x21
        const val RC_HALF_LENGTH = 0x22
        const val RC_WORK_PREMIT = 0x23
        const val RC_PHYSICIANLICENSE = 0x24

        /**
         * Bundle keys used by onSaveInstanceState and restoreDataFromSaveInstanceState. Both must
         * use the same key for each value.
         */
        const val BASE_INFO_STATUS = "baseInfoStatus"
        const val HALF_LENGTH_STATUS = "halfLengthStatus"
        const val HALF_LENGTH_NEED_UPDATE = "halfLengthNeedUpdate"
        const val WORK_PERMIT_STATUS = "workPermitStatus"
        const val WORK_PERMIT_NEED_UPDATE = "workPermitNeedUpdate"
        const val PHYSICIAN_LICENSE_STATUS = "physicianLicenseStatus"
        const val PHYSICIAN_LICENSE_NEED_UPDATE = "physicianLicenseNeedUpdate"
        const val AUTH_PHOTO = "authenPhoto"
        const val WORK_PHOTO = "workPhoto"
        const val QUALI_PHOTO_FRONT = "qualtiPhotoFront"
        const val QUALI_PHOTO_BACK = "qualtiPhotoBack"
        const val MAX_STEP = "maxStep"

        const val EXTRA_STATUS = "extra_status"
    }
}
