/*
 * Hub screen for a doctor's electronic signature through the BJCA SDK: certificate download,
 * certificate viewing, stamp drawing and viewing, and a link to PIN and fingerprint settings. The
 * review status comes from JSON saved under "key_trusted" and is kept in isPassed for the click
 * handlers. Download also needs runtime permissions, and onRequestPermissionsResult opens
 * DoctorInputPhoneToSignActivity once they are granted. Stamp actions first check for a local
 * certificate and otherwise show SignStatusDialog in its not-downloaded mode.
 */
package com.dordator.xzard.workflow.home.center.doctorsign

import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint.UNDERLINE_TEXT_FLAG
import android.os.Bundle
import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.values.EnvType
import com.google.gson.Gson
import com.dordator.base.common.util.SharedPreferenceUtils
import com.dordator.base.common.util.ToastUtils
import com.dordator.xzard.R
import com.dordator.xzard.data.models.DoctorInfo
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.workflow.wrapper.StyleActivity
import com.dordator.xzard.workjava.utils.PermissionUtils
import kotlinx.android.synthetic.main.act_doctor_sign.*

class DoctorSignActivity : StyleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_doctor_sign)
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("医师签名")
        // The stored JSON is parsed as DoctorInfo.TrustedBean; its status text is both displayed
        // and compared with a fixed value to decide isPassed.
        val trusedBean = Gson().fromJson(SharedPreferenceUtils.getString("key_trusted"), DoctorInfo.TrustedBean::class.java)
        isPassed = trusedBean.status == "通过"
        tv_sign_status.text = trusedBean.status
        tv_sign_status.paintFlags = UNDERLINE_TEXT_FLAG
        // The server environment is set once here, before any click handler calls into the SDK.
        BJCASDK.getInstance().setServerUrl(EnvType.PUBLIC)
        tv_download_certificat.setOnClickListener {
            // Without a passed review, SignStatusDialog opens in its default under-review mode
            // instead of the download screen.
            if (isPassed) {
                //下载证书
                if (!PermissionUtils.checkRecordPermission(this, PERMISSION_CODE, PERMISSION)) return@setOnClickListener
                startActivity(Intent(this, DoctorInputPhoneToSignActivity::class.java))
            } else {
                SignStatusDialog().show(supportFragmentManager,"SignStatusDialog")
            }

        }
        tv_check_certificat.setOnClickListener {
            BJCASDK.getInstance().showCertActivity(this, "YOUR_BJCA_CLIENT_ID") { result ->
                Apphelper.showSignMsg(result)
            }
        }
        tv_set_stamp.setOnClickListener {
            // existsCert guards stamp drawing: without a local certificate the dialog says the
            // certificate must be downloaded first.
            if (!BJCASDK.getInstance().existsCert(this)) SignStatusDialog().setStatusType(SignStatusDialog.CERTIFIVATNOTDOWNLOAD).show(supportFragmentManager,"SignStatusDialog")
            else BJCASDK.getInstance().drawStamp(this, "YOUR_BJCA_CLIENT_ID") { result ->
                Apphelper.showSignMsg(result)
            }
        }
        tv_manage_password.setOnClickListener { startActivity(Intent(this, DoctorSignPassManagerActivity::class.java)) }
        tv_check_stamp.setOnClickListener {
            if (!BJCASDK.getInstance().existsCert(this)) SignStatusDialog().setStatusType(SignStatusDialog.CERTIFIVATNOTDOWNLOAD).show(supportFragmentManager,"SignStatusDialog")
            else {
                // The stamp comes back as a string; null or empty means no stamp is set, otherwise
                // DoctorSignPicDialog decodes it as Base64.
                val stampPic = BJCASDK.getInstance().getStampPic(this)
                if (stampPic.isNullOrEmpty()) ToastUtils.show("用户个人签章图片未设置～")
                else DoctorSignPicDialog().setStampPic(stampPic).show(supportFragmentManager, "DoctorSignPicDialog")
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_CODE -> {
                // The && in the loop keeps this false once any entry is denied.
                var isAllow = grantResults.isNotEmpty()
                // A single denial blocks the screen. An empty grantResults array counts as a
                // denial.
                for (result in grantResults) {
                    isAllow = isAllow && result == PackageManager.PERMISSION_GRANTED
                }
                if (isAllow) {
                    startActivity(Intent(this, DoctorInputPhoneToSignActivity::class.java))
                } else ToastUtils.show("请同意权限使用，否则无法正常使用该功能")
            }
        }
    }

    // Set from the stored review status in onCreate and read by the download click handler.
    private var isPassed = false

    companion object {
        const val PERMISSION_CODE = 10
        /**
         * Both permissions are checked together before the download screen opens.
         */
        var PERMISSION = arrayOf(
                READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE
        )
    }

}
