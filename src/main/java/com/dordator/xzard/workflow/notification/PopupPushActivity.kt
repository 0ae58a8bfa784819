/*
 * Handles a tap on a push notification from the Alibaba Cloud push SDK, which calls
 * onSysNoticeOpened with the notification's extra map. That map becomes a JSONObject, its nested
 * "tcmDetail" and "detail" strings are re-parsed, and Gson maps the result onto AliNotifyBean. The
 * bean's page value selects one target screen to start. Every path, including a failed parse, ends
 * with finish(), so this activity is only a pass-through and never stays on screen.
 */
package com.dordator.xzard.workflow.notification

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.google.gson.Gson
import com.dordator.xzard.data.models.AliNotifyBean
import com.dordator.xzard.data.models.ConsumerEntity
import com.dordator.xzard.workflow.SplashActivity
import com.dordator.xzard.workflow.WebViewActivity
import com.dordator.xzard.workflow.home.center.medicinerecord.MedicineRecordActivity
import com.dordator.xzard.workflow.home.service.NoticesActivity
import com.dordator.xzard.workjava.consumer.detail.MedicineConsumerDetailActivity
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.TCMPrescriptionDetailBaseActivity
import com.dordator.xzard.workjava.tcm.mycenter.TCMIntegralDetailActivity
import org.json.JSONObject

/**
 * 阿里云推送，消息弹窗提示栏
 */
class PopupPushActivity : AndroidPopupActivity() {

    /**
     * Title and summary are only logged; routing depends on the keys in extraMap alone.
     */
    override fun onSysNoticeOpened(title: String?, summary: String?, extraMap: MutableMap<String, String>?) {
        Log.e("PopupPushActivity", "onNotificationOpened, title: $title, summary: $summary, extraMap:$extraMap")
        // Any exception while building the JSON, re-parsing a nested value or running Gson yields
        // null instead of crashing the tap handler.
        val notify = try {
            val extra = JSONObject(extraMap)
            // optString returns an empty string for a missing key, and the emptiness check below
            // then skips the re-parse.
            val tcmDetailStr = extra.optString("tcmDetail")
            Log.i("MyMessageReceiver", "tcmDetailStr:: $tcmDetailStr")
            if (!TextUtils.isEmpty(tcmDetailStr)) {
                // Extra values arrive as strings, so the nested "tcmDetail" (and "detail") JSON is
                // re-parsed into an object here. Without this, Gson would see a string where
                // AliNotifyBean expects an object, the parse would fail, and the click would open
                // nothing.
                extra.put("tcmDetail", JSONObject(tcmDetailStr))
            }
            val detailStr = extra.optString("detail")
            if (!TextUtils.isEmpty(detailStr)) {
                extra.put("detail", JSONObject(detailStr))
            }
            Log.e("MyMessageReceiver", "extra:: $extra")
            // Gson reads the rebuilt JSON text, so keys that don't match AliNotifyBean fields are
            // left unset on the bean.
            Gson().fromJson(extra.toString(), AliNotifyBean::class.java)
        } catch (e: Exception) {
            Log.e("MyMessageReceiver", "Exception:: $e")
            null
        }
        // With no parsed bean there is nothing to route to, so the activity closes without opening
        // anything.
        if (notify == null) {
            finish()
            return
        }
        when {
            // Pages match by exact, case-sensitive string. For example, "tcmNotice" reaches only
            // its own branch, not "Notice". A null page matches none of these and falls through to
            // the last branch.
            TextUtils.equals(notify.page, "RpDetail") -> {
                val intent = RecipDetailNewActivity.getIntent(this, notify.rp, true)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intent)
                finish()
            }
            TextUtils.equals(notify.page, "ConsumerDetail") -> {
                val medicineConsumerEntity = ConsumerEntity()
                // Only the id is copied into the new ConsumerEntity, and that id is all that
                // reaches the intent.
                medicineConsumerEntity.id = notify.consumerId
                val intent = MedicineConsumerDetailActivity.getIntent(this, medicineConsumerEntity.id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intent)
                finish()
            }
            TextUtils.equals(notify.page, "OrderList") -> {
                val intent = Intent(this, MedicineRecordActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intent)
                finish()
            }
            TextUtils.equals(notify.page, "Notice") -> {
                // A Notice without a detail object opens the notice list. With one, it opens
                // WebViewActivity on detail.url with the bean's title, desc, thumb and shareUrl.
                val intent2 = if (notify.detail == null) {
                    Intent(this, NoticesActivity::class.java)
                } else {
                    WebViewActivity.getIntent(this,
                            notify.title,
                            notify.detail.url,
                            notify.desc,
                            notify.thumb,
                            true,
                            notify.detail.shareUrl)
                }
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intent2)
                finish()
            }
            TextUtils.equals(notify.page, "BonusDetail") -> {
                val intent3 = Intent(this, TCMIntegralDetailActivity::class.java)
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intent3)
                finish()
            }
            TextUtils.equals(notify.page, "TcmRpDetail") -> {
                val intent4 = TCMPrescriptionDetailBaseActivity.getIntent(this, notify.rp)
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intent4)
                finish()
            }
            TextUtils.equals(notify.page, "tcmNotice") -> {
                // Mirrors the Notice branch but reads tcmDetail and passes false instead of true
                // as the fifth argument.
                val intentTcm = if (notify.tcmDetail == null) {
                    Intent(this, NoticesActivity::class.java)
                } else {
                    WebViewActivity.getIntent(this,
                            notify.title,
                            notify.tcmDetail.url,
                            notify.desc,
                            notify.thumb,
                            false,
                            notify.tcmDetail.shareUrl)
                }
                intentTcm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intentTcm)
                finish()
            }
            else -> {
                // An unknown or missing page restarts at SplashActivity. This is the only intent
                // started here without FLAG_ACTIVITY_NEW_TASK.
                val intent5 = Intent(this, SplashActivity::class.java)
                this.startActivity(intent5)
                finish()
            }
        }
    }

}
