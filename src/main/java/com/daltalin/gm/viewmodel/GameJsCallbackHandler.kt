/*
 * Routes calls from the game page's JavaScript into GameViewModel. Most callbacks just set a
 * LiveData flag to true for the activity to observe. Ad requests go to Mode4WarmupController with
 * an AdRewardCallback carrying the ad scene, and reward videos go to dispatchReward. startWithdraw
 * builds and stores a WithdrawInfoBean on the IO dispatcher and calls withdrawDirect.
 * submitRealNameInfoSuccess later resumes that stored request with the real-name flag cleared, so
 * it relies on startWithdraw having run first.
 */
package com.daltalin.gm.viewmodel

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.core.AdReportParamsBean
import app.core.AdRewardCallback
import app.core.AppConfigManager
import app.core.ErrorReportCallback
import app.core.GameRequestHolder
import app.core.GameWebController
import app.core.WebViewUtils
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.ad.Mode4WarmupController
import com.daltalin.gm.GameJsInteraction
import com.daltalin.gm.databinding.ActivityWebGmBinding
import com.daltalin.gm.request.GameBBZRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 游戏 JS 回调处理器 — 实现 GameJsListener 接口，处理游戏页面的各类 JS 交互。
 */
class GameJsCallbackHandler(
    val viewModel: GameViewModel,
    val launcher: ActivityResultLauncher<Intent>?
) : GameJsInteraction.GameJsListener {

    override fun addCalendarRemind() {
        // Assigning LiveData.value must happen on the main thread, so this and the other flag
        // setters must be called there. SmallFeedTimerTask uses postValue for that reason.
        viewModel.addCalendarRemindLiveData.value = true
    }

    override fun checkRisk() {
        // A new YiDunViewModel is created on every call, with the GAME type, an empty scene, retry
        // count 0 and no callback, so no result comes back to the page.
        YiDunViewModel().requestYiDunToken(YiDunBusinessType.GAME, "", 0, null)
    }

    override fun deleteCalendarRemind() {
        viewModel.deleteCalendarRemindLiveData.value = true
    }

    override fun gameInitSuccess() {
        viewModel.gameInitSuccessLiveData.value = true
    }

    override fun loginWx() {
        viewModel.handleLoginWx()
    }

    override fun preloadRewardVideo() {
    }

    /**
     * Reloads the configured game_web_url with WebViewUtils headers, then sends an error report.
     * With no host or no URL, only the report is sent.
     */
    override fun reloadGameWhenWebglLoss() {
        val host = viewModel.gameWebHost
        if (host != null) {
            val activity = (host as GameWebController).activity
            activity.gameUrl = AppConfigManager.appConfig?.game_web_url
            val url = activity.gameUrl
            if (url != null) {
                activity.mDatabind.webView.loadUrl(url, WebViewUtils.getHeaders())
            }
        }
        // The shared request holder state is created lazily here, so the report can be sent even
        // if nothing else initialised it.
        if (GameRequestHolder.request == null)
            GameRequestHolder.request = GameBBZRequest()
        if (GameRequestHolder.instance == null)
            GameRequestHolder.instance = GameRequestHolder()
        val gameRequestBBZ = GameRequestHolder.request
        gameRequestBBZ?.requestGameErrorReport(ErrorReportCallback())
    }

    override fun resetSensor() {
        viewModel.resetSensorLiveData.value = true
    }

    override fun showDoubleRewardVideo(unlockRewardId: String?, jlVideoId: String?, jlVideoYlhId: String?) {
        // A null unlock id is passed on as an empty string.
        viewModel.dispatchReward(
            unlockRewardId ?: "",
            jlVideoId,
            jlVideoYlhId
        )
    }

    override fun showInterFullAd(adType: String?, from: String?) {
        val adScene = adType ?: ""
        val videoText = from ?: ""
        // Returns quietly once the activity reference has been cleared.
        val activity = viewModel.activityRef?.get() ?: return

        Mode4WarmupController.showInterstitialAd(
            activity,
            AdReportParamsBean(videoText),
            AdRewardCallback(viewModel, adScene, 0)
        )
    }

    override fun showRewardSkip5Video(adType: String?, timeReportEvent: String?, timeReportOaid: String?) {
        val adScene = adType ?: ""
        // Unlike showInterFullAd, this path requires viewModel.activity to be non-null and throws
        // otherwise.
        Mode4WarmupController.showRewardAd(
            viewModel.activity!!,
            AdReportParamsBean(timeReportEvent ?: ""),
            AdRewardCallback(viewModel, adScene, 1)
        )
    }

    override fun showRewardVideo(id: String?, jlVideoId: String?, jlVideoYlhId: String?, timeReventEvent: String?, timeReportOaid: String?) {
        viewModel.dispatchReward(
            id ?: "",
            jlVideoId,
            jlVideoYlhId,
            timeReportOaid
        )
    }

    override fun showSmallFeedAd() {
        viewModel.smallFeedLiveData.value = true
    }

    override fun startWallpaperSettingActivity(intent: Intent) {
        // With no launcher, the intent is silently dropped.
        launcher?.launch(intent)
    }

    override fun startWithdraw(adType: String?, openId: String?) {
        // A null or empty openId ends the call before any withdrawal state is touched.
        if (TextUtils.isEmpty(openId)) return
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val typeName = openId ?: ""

            // The bean is fixed to a zero withdrawable amount with real-name required and no
            // payment method, timestamped with the current time in TIME_FORMAT.
            val withdrawInfo = WithdrawInfoBean(
                withType = adType,
                openId = openId,
                typeName = typeName,
                withdrawWay = "游戏提现",
                canWithdrawMoney = "0.0",
                needRealName = true,
                needPayWay = false,
                date = System.currentTimeMillis().toTimestampString(TIME_FORMAT)
            )
            viewModel.withdrawInfo = withdrawInfo
            // pendingFlag is true only when the bean asks for user verification and
            // GlobalSingleBooleanJsonData reports itself available.
            viewModel.pendingFlag =
                withdrawInfo.verify_user_info == 1
                        && GlobalSingleBooleanJsonData.isAvailable()
            viewModel.withdrawDirect(withdrawInfo, withdrawInfo.verify_user_info)
        }
    }

    override fun submitRealNameInfoSuccess() {
        // Clears the verification flag on the stored bean and retries with 0. If startWithdraw
        // never stored a bean, null is passed to withdrawDirect.
        viewModel.withdrawInfo?.verify_user_info = 0
        val userInfo = viewModel.withdrawInfo
        viewModel.pendingFlag = false
        viewModel.withdrawDirect(userInfo, 0)
    }
}
