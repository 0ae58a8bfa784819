/*
 * Shows a doctor's invite card built from an HcpBean passed as an intent extra, with a layout
 * chosen by the TCM flag. For an approved doctor it fills in name, hospital, department, title and
 * avatar, loads a QR code from the server, and wires two share buttons. Both buttons send the same
 * link through WechatHelper and differ only in the last boolean argument. For an unapproved doctor
 * it shows an empty view with the phone number and the app logo. When no bean arrives, nothing on
 * the card is filled in. getIntent builds the intent that carries the bean.
 */
package com.dordator.xzard.workflow.home.service

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dordator.base.common.dev.LogUtils
import com.dordator.base.internal.Platform
import com.dordator.xzard.R
import com.dordator.xzard.data.models.ServiceBean
import com.dordator.xzard.data.source.DataRepository
import com.dordator.xzard.data.source.remote.Response
import com.dordator.xzard.utilities.AccountManager
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.utilities.ErrorUtils
import com.dordator.xzard.utilities.share.WechatHelper
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity
import com.dordator.xzard.workflow.wrapper.StyleActivity
import com.dordator.xzard.workjava.utils.glide.GlideUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class InvitePatientsActivity : StyleActivity(), View.OnClickListener {
    /**
     * Stays null when the intent has no "hcpBean" extra; onCreate then skips all view setup beyond
     * the toolbar.
     */
    private var hcpBean: ServiceBean.HcpBean? = null
    /**
     * Holds the data string from the last successful QR response; it stays empty until then.
     */
    var qrUrl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the chosen layout is already in place
        // when the base class's onCreate runs.
        if (Apphelper.isTCM()) {
            setContentView(R.layout.tcm_invite_patient_layout)
        } else {
            setContentView(R.layout.act_invite_patients)
        }
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("邀请患者")
        // The key matches the one written in getIntent.
        hcpBean = intent.getParcelableExtra("hcpBean")
        if (hcpBean != null) {
            if (hcpBean!!.approved) {
                findViewById<TextView>(R.id.tv_name).text = hcpBean!!.name
                findViewById<TextView>(R.id.tv_hospital).text = hcpBean!!.hospital
                // A department of "Cardiology" and a title of "Chief" produce "/Cardiology
                // Chief".
                findViewById<TextView>(R.id.tv_title).text = "/" + hcpBean!!.department + "   " + hcpBean!!.title
                Glide.with(findViewById<ImageView>(R.id.iv_avatar)).load(hcpBean!!.avatar).apply(RequestOptions.circleCropTransform()).into(findViewById(R.id.iv_avatar))
                // The QR code is requested only for approved doctors.
                queryQr()
                // Safe calls mean nothing is wired when the current layout has no view with that
                // id.
                findViewById<LinearLayout>(R.id.one_layout)
                        ?.setOnClickListener(this)
                findViewById<LinearLayout>(R.id.two_layout)
                        ?.setOnClickListener(this)
            } else {
                findViewById<View>(R.id.empty_view)?.visibility = View.VISIBLE
                findViewById<View>(R.id.llt_content)?.visibility = View.GONE
                // The certification button gets its TCM background and click handler only in this
                // branch.
                if (Apphelper.isTCM()) {
                    findViewById<ImageView>(R.id.cert_image)?.setImageResource(R.mipmap.tcm_no_auth_icon)
                    findViewById<Button>(R.id.certBtn)?.apply {
                        setBackgroundResource(R.drawable.tcm_submit_button_bg)
                        setOnClickListener {
                            startActivity(Intent(context, DoctorAuthMainActivity::class.java))
                        }
                    }
                }
                // In the unapproved case the name field shows the phone number, and the avatar
                // shows the app logo.
                findViewById<TextView>(R.id.tv_name).text = hcpBean!!.phone
                Glide.with(findViewById<ImageView>(R.id.iv_avatar)).load(R.mipmap.logo).apply(RequestOptions.circleCropTransform()).into(findViewById(R.id.iv_avatar))
            }
        }
    }

    private fun queryQr() {
        // Runs the request on the IO scheduler and delivers the result on the main scheduler,
        // because the success path writes to an ImageView.
        DataRepository.getInstance().getQrCode(AccountManager.get().account.hcpId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(object : SingleObserver<Response<String>> {
                    override fun onSubscribe(d: Disposable) {
                        // Adds the subscription to the inherited disposable container.
                        disposable.add(d)
                    }

                    override fun onSuccess(stringResponse: Response<String>) {
                        // Checks the status field in the response body, not the transport status;
                        // any other value shows the body's message as a toast.
                        if (stringResponse.status == 200) {
                            qrUrl = stringResponse.data
                            GlideUtils.loadImage(this@InvitePatientsActivity, stringResponse.data, findViewById<ImageView>(R.id.iv_qr))
                        } else {
                            ErrorUtils.toastError(stringResponse.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        ErrorUtils.doOnError(e)
                    }
                })
    }

    private fun applyImage(data: String) {
        try {
            val bs = Base64.decode(data.replace("data:image/jpg;base64,", ""), Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
            findViewById<ImageView>(R.id.iv_qr).setImageBitmap(bitmap)
        } catch (e: Exception) {
            LogUtils.wtf(e)
        }
    }

    override fun onClick(v: View?) {
        // Builds the share link on each click from the HCP id and the bean's department, title and
        // name.
        val shareUrl = String.format("https://share-host.example/share?id=%s&department=%s&level=%s&name=%s",
                Apphelper.getHCPId(),
                hcpBean?.department,
                hcpBean?.title,
                hcpBean?.name)
        when {
            // Both cases make the same reqUrl call; one_layout passes false as the last argument
            // and two_layout passes true.
            v != null && v.id == R.id.one_layout -> {
                WechatHelper.getInstance().reqUrl(this, shareUrl, "微信扫码关注医生", " 示例医护应用", "", false)
            }
            v != null && v.id == R.id.two_layout -> {
                WechatHelper.getInstance().reqUrl(this, shareUrl, "微信扫码关注医生", " 示例医护应用", "", true)
            }
        }
    }

    companion object {
        /**
         * The bean may be null, in which case the opened screen fills in no card fields.
         */
        fun getIntent(context: Context, hcpBean: ServiceBean.HcpBean?): Intent {
            val intent = Intent(context, InvitePatientsActivity::class.java)
            intent.putExtra("hcpBean", hcpBean)
            return intent
        }
    }
}
