/*
 * Wraps the JzvdStd player so a host can react to its playback events, and so the back button in
 * normal screen can close the screen. Each playback hook lets the base player update itself first,
 * then forwards the event to the optional videoCallBack. pause and destory reach the media
 * interface directly and ignore any exception it throws.
 */
package com.dordator.xzard.utilities.view.video

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

class MyJzvdstd : JzvdStd {
    /**
     * Optional listener; every hook checks it for null, so leaving it unset just skips the
     * notifications.
     */
    var videoCallBack: VideoCallBack? = null

    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }


    override fun setScreenNormal() {
        super.setScreenNormal()
        backButton.visibility = View.VISIBLE
        // The button asks Jzvd.backPress first; only when that returns false is the hosting
        // Activity finished, so the view's context must be an Activity.
        backButton.setOnClickListener {
            if (Jzvd.backPress()) {
                return@setOnClickListener
            }
            (context as Activity).finish()
        }
    }

    override fun setUp(url: String?, title: String?, screen: Int, mediaInterfaceClass: Class<*>?) {
        val videoUrl = if (url != null && url.startsWith("https")) {
            url
        } else {
            url
        }
        super.setUp(videoUrl, title, screen, mediaInterfaceClass)
    }

    override fun onCompletion() {
        // When screen equals 1, backPress runs before the base completion handling, and the
        // listener is notified only after both.
        if (screen == 1) {
            Jzvd.backPress()
        }
        super.onCompletion()
        if (videoCallBack!=null) {
            videoCallBack!!.onAutoCompletion()
        }
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        if (videoCallBack!=null) {
            videoCallBack!!.onStatePlaying()
        }
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        if (state == 3) {
            if (videoCallBack!=null){
                videoCallBack!!.onProgress()
            }
        }
    }

    fun pause() {
        try {
            mediaInterface?.pause()
        } catch (e: Exception) {
        }

    }

    fun destory() {
        try {
            mediaInterface?.release()
        } catch (e: Exception) {
        }

    }

    interface VideoCallBack {
        fun onStatePlaying()
        fun onProgress()
        fun onAutoCompletion()
    }
}
