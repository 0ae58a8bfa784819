/*
 * Lets a doctor download a signing certificate through the BJCA SDK after re-entering the
 * logged-in account's phone number. The SDK callback returns JSON, which is parsed into
 * SignResultBean and shown as a toast.
 */
package com.dordator.xzard.workflow.home.center.doctorsign

import android.os.Bundle
import cn.org.bjca.sdk.core.kit.BJCASDK
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordator.base.common.util.ToastUtils
import com.dordator.xzard.R
import com.dordator.xzard.data.models.SignResultBean
import com.dordator.xzard.utilities.AccountManager
import com.dordator.xzard.workflow.wrapper.StyleActivity
import kotlinx.android.synthetic.main.act_input_phone_to_sign.*

class DoctorInputPhoneToSignActivity : StyleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_input_phone_to_sign)
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("下载证书")
        bt_download_certificat.setOnClickListener {
            val phoneNum = et_phone.text.toString()
            // The download runs only when the field is non-empty and equals the account's stored
            // phone number; an empty field or any mismatch only shows the input prompt.
            if (phoneNum.isNotEmpty() && phoneNum == AccountManager.get().account.phoneNumber) {
                BJCASDK.getInstance().certDown(this, "YOUR_BJCA_CLIENT_ID", phoneNum) { result ->
                    val signResultBean: SignResultBean =
                        Gson().fromJson(result, object : TypeToken<SignResultBean>() {}.type)
                    ToastUtils.show(signResultBean.message)
                    // A status of "0" is the only value that closes the screen; any other status
                    // leaves it open after the message.
                    if (signResultBean.status == "0") finish()

                }


            } else ToastUtils.show("请输入登录手机号")
        }
    }


}
