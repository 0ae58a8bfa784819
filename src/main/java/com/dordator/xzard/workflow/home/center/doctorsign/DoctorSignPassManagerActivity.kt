/*
 * Manages PIN-free signing and fingerprint signing through the BJCA SDK. Each status label is
 * filled from an SDK query when the screen opens and re-queried after every change. The label
 * therefore shows the SDK's actual state rather than what the button requested. Opening PIN
 * exemption takes a number from the input field; clearing runs synchronously and reports success
 * as a boolean.
 */
package com.dordator.xzard.workflow.home.center.doctorsign

import android.os.Bundle
import cn.org.bjca.sdk.core.bean.FingerSignState
import cn.org.bjca.sdk.core.kit.BJCASDK
import com.dordator.base.common.util.ToastUtils
import com.dordator.xzard.R
import com.dordator.xzard.utilities.Apphelper
import com.dordator.xzard.workflow.wrapper.StyleActivity
import kotlinx.android.synthetic.main.act_sign_pass_manage.*

class DoctorSignPassManagerActivity : StyleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_sign_pass_manage)
        super.onCreate(savedInstanceState)
        translucentStatus()
        initToolBar("密码管理")
        // Both labels map the SDK state to one of two fixed texts.
        tv_pass_status.text = if (BJCASDK.getInstance().isPinExempt(this)) "开启" else "关闭"
        tv_finger_status.text = if (BJCASDK.getInstance().getFingerSignState(this).equals(FingerSignState.on)) "开启" else "关闭"
        bt_open_pass_sign.setOnClickListener {
            val timeStr = et_time.text.toString()
            // An empty field stops here; otherwise the text is converted with toInt and passed to
            // keepPin.
            if (timeStr.isEmpty()) ToastUtils.show("请输入需要开启免密的天数")
            else
                BJCASDK.getInstance().keepPin(this, "YOUR_BJCA_CLIENT_ID", timeStr.toInt()) { result ->
                    tv_pass_status.text = if (BJCASDK.getInstance().isPinExempt(this)) "开启" else "关闭"
                    Apphelper.showSignMsg(result)
                }
        }
        bt_close_pass_sign.setOnClickListener {
            // clearPin returns false when clearing fails, and the label is refreshed only on
            // success.
            if (BJCASDK.getInstance().clearPin(this)) {
                tv_pass_status.text = if (BJCASDK.getInstance().isPinExempt(this)) "开启" else "关闭"
                ToastUtils.show("清除密码成功！")
            } else ToastUtils.show("清除密码失败，您当前可能没有证书！")

        }
        bt_open_finger_sign.setOnClickListener {

            // Open and close share the same callback: the label is re-read from
            // getFingerSignState, then the SDK result message is shown.
            BJCASDK.getInstance().alterFingerSignState(this, FingerSignState.on) { result ->
                tv_finger_status.text = if (BJCASDK.getInstance().getFingerSignState(this).equals(FingerSignState.on)) "开启" else "关闭"
                Apphelper.showSignMsg(result)
            }
        }

        bt_close_finger_sign.setOnClickListener {
            BJCASDK.getInstance().alterFingerSignState(this, FingerSignState.off) { result ->
                tv_finger_status.text = if (BJCASDK.getInstance().getFingerSignState(this).equals(FingerSignState.on)) "开启" else "关闭"
                Apphelper.showSignMsg(result)
            }
        }

    }


}
