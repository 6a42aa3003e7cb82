/*
 * The WebView calls @JavascriptInterface methods on one of its own background threads, not on the
 * UI thread. Each method therefore goes through post, which wraps the matching listener call in a
 * lambda and queues it on a main-looper Handler. The listener receives calls one at a time, in the
 * order they were posted. The page gets no return value, because post returns Unit before the
 * listener runs.
 */
package com.daltalin.gm

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * The H5 game's script interface (added to the game page as "android"): each call is handed to
 * [listener] on the main thread, as the listener sets LiveData and shows ads.
 */
class GameJsInteraction(private val listener: GameJsListener) {

    /** What the page can ask of the host; the JS names equal the method names. */
    interface GameJsListener {
        fun addCalendarRemind()
        fun checkRisk()
        fun deleteCalendarRemind()
        fun gameInitSuccess()
        fun loginWx()
        fun preloadRewardVideo()
        fun reloadGameWhenWebglLoss()
        fun resetSensor()
        fun showDoubleRewardVideo(unlockRewardId: String?, jlVideoId: String?, jlVideoYlhId: String?)
        fun showInterFullAd(adType: String?, from: String?)
        fun showRewardSkip5Video(adType: String?, timeReportEvent: String?, timeReportOaid: String?)
        fun showRewardVideo(id: String?, jlVideoId: String?, jlVideoYlhId: String?, timeReventEvent: String?, timeReportOaid: String?)
        fun showSmallFeedAd()
        /**
         * Takes an Intent, which a page cannot pass, and this class exposes no JS method for it.
         */
        fun startWallpaperSettingActivity(intent: Intent)
        fun startWithdraw(adType: String?, openId: String?)
        fun submitRealNameInfoSuccess()
    }

    /**
     * Bound to the main looper at construction, so the interaction can be created on any thread.
     */
    private val main = Handler(Looper.getMainLooper())

    /**
     * The listener call runs later on the main thread, after the JS method has already returned;
     * the arguments are captured as they were at the moment of the call.
     */
    private fun post(call: GameJsListener.() -> Unit) {
        main.post { listener.call() }
    }

    @JavascriptInterface
    fun addCalendarRemind() = post { addCalendarRemind() }

    @JavascriptInterface
    fun checkRisk() = post { checkRisk() }

    @JavascriptInterface
    fun deleteCalendarRemind() = post { deleteCalendarRemind() }

    @JavascriptInterface
    fun gameInitSuccess() = post { gameInitSuccess() }

    @JavascriptInterface
    fun loginWx() = post { loginWx() }

    @JavascriptInterface
    fun preloadRewardVideo() = post { preloadRewardVideo() }

    @JavascriptInterface
    fun reloadGameWhenWebglLoss() = post { reloadGameWhenWebglLoss() }

    @JavascriptInterface
    fun resetSensor() = post { resetSensor() }

    /**
     * Nullable parameters let a null sent by the page reach the listener unchanged.
     */
    @JavascriptInterface
    fun showDoubleRewardVideo(unlockRewardId: String?, jlVideoId: String?, jlVideoYlhId: String?) =
        post { showDoubleRewardVideo(unlockRewardId, jlVideoId, jlVideoYlhId) }

    @JavascriptInterface
    fun showInterFullAd(adType: String?, from: String?) = post { showInterFullAd(adType, from) }

    @JavascriptInterface
    fun showRewardSkip5Video(adType: String?, timeReportEvent: String?, timeReportOaid: String?) =
        post { showRewardSkip5Video(adType, timeReportEvent, timeReportOaid) }

    @JavascriptInterface
    fun showRewardVideo(id: String?, jlVideoId: String?, jlVideoYlhId: String?, timeReventEvent: String?, timeReportOaid: String?) =
        post { showRewardVideo(id, jlVideoId, jlVideoYlhId, timeReventEvent, timeReportOaid) }

    @JavascriptInterface
    fun showSmallFeedAd() = post { showSmallFeedAd() }

    /**
     * Like every call here, this only queues the request; the listener decides what adType and
     * openId mean.
     */
    @JavascriptInterface
    fun startWithdraw(adType: String?, openId: String?) = post { startWithdraw(adType, openId) }

    @JavascriptInterface
    fun submitRealNameInfoSuccess() = post { submitRealNameInfoSuccess() }
}
