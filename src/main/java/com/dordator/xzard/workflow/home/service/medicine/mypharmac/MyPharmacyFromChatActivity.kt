/*
 * Pharmacy screen opened from a chat. getIntent builds the launch intent with the consumer id and,
 * optionally, the conversation flag, and loadContentFragment passes both on to
 * MyPharmacyFromChatFragment as arguments. The activity clears ChuFangDataManager across its
 * lifecycle. When it was opened from a conversation, tapping the title icon posts
 * FinishConversationBean on EventBus.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.dordator.xzard.R
import com.dordator.xzard.data.models.FinishConversationBean
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.fragment.MyPharmacyFromChatFragment

import org.greenrobot.eventbus.EventBus

class MyPharmacyFromChatActivity : MyPharmacyActivity() {

    companion object {

        const val TAG = "MyPharmacyFromChatPage"

        const val IS_FROM_CONVERSATION = "isFromConversationPage"

        /**
         * This overload leaves out the conversation flag, so the flag reads as false on launch.
         */
        fun getIntent(context: Context, consumerId: String): Intent {
            val intent = Intent(context, MyPharmacyFromChatActivity::class.java)
            intent.putExtra("extra_consumerid", consumerId)
            return intent
        }

        fun getIntent(context: Context, consumerId: String, isFromConversationPage: Boolean): Intent {
            val intent = Intent(context, MyPharmacyFromChatActivity::class.java)
            intent.putExtra("extra_consumerid", consumerId)
            intent.putExtra(IS_FROM_CONVERSATION, isFromConversationPage)
            return intent
        }
    }

    var isFromConversationPage = false

    /**
     * Called by the base class before it fetches medicine info. Only a screen launched with the
     * flag set posts the event.
     */
    override fun finishConversationActivity() {
        super.finishConversationActivity()
        if (isFromConversationPage) {
            EventBus.getDefault().post(FinishConversationBean())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i(TAG, "onCreate")

        // ChuFangDataManager is cleared on create, back and destroy, so each visit starts with no
        // leftover data. A recreated screen keeps it: it is cleared on destroy only when finishing.
        if (savedInstanceState == null) {
            ChuFangDataManager.getInstance().clearAllData()
        }

        // Set after super.onCreate, which has already run loadContentFragment, so that method
        // reads the flag from the intent instead of from this field.
        isFromConversationPage = intent?.getBooleanExtra(IS_FROM_CONVERSATION, false) ?: false
    }

    override fun loadContentFragment() {
        val extraBundle = Bundle()
        extraBundle.putString("extra_consumerid", intent?.getStringExtra("extra_consumerid"))
        extraBundle.putBoolean(IS_FROM_CONVERSATION, intent?.getBooleanExtra(IS_FROM_CONVERSATION, false) ?: false)
        MyPharmacyFromChatFragment().let {
            it.arguments = extraBundle
            // commitAllowingStateLoss lets the replace go through even if state was already saved,
            // at the risk of losing this change when the screen is restored.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, it)
                    .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        ChuFangDataManager.getInstance().clearAllData()

        Log.i(TAG, "onBackPressed")
        super.onBackPressed()
    }

    override fun onDestroy() {
        if (isFinishing) {
            ChuFangDataManager.getInstance().clearAllData()
        }

        Log.i(TAG, "onDestroy")
        super.onDestroy()
    }
}
