package com.daltalin.gm.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.core.AppConfigManager
import app.core.GameWebController
import app.core.KeyValueStore
import app.core.WebViewUtils
import kotlinx.coroutines.launch
import java.io.File
import androidx.lifecycle.MutableLiveData
import app.core.AdReportParamsBean
import app.core.AdRewardCallback
import app.core.WechatLoginCallback
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.garrilix.common.ad.Mode4WarmupController

/**
 * View model of the H5 game page (GMWebActivity): the page's requests arrive as LiveData flags
 * that the activity observes; the withdraw flow comes from the withdraw base.
 */
class GameViewModel : WithdrawBaseViewModel() {
    val addCalendarRemindLiveData = MutableLiveData<Boolean>()
    val deleteCalendarRemindLiveData = MutableLiveData<Boolean>()
    val gameInitSuccessLiveData = MutableLiveData<Boolean>()
    val resetSensorLiveData = MutableLiveData<Boolean>()
    val smallFeedLiveData = MutableLiveData<Boolean>()
    @JvmField
    val loginResult = MutableLiveData<Any?>()

    /** The page's host (a GameWebController), set by the activity. */
    var gameWebHost: Any? = null

    val activity: Activity?
        get() = activityRef?.get()

    val tag = "GameViewModel"

    /** Where the game's local package is unpacked (game/<cache dir> under the app's external files). */
    var outputDir: File? = null

    /** Loads the stored game_web_url (the local package once it is unpacked) in the page again. */
    fun reloadGameUrl() {
        viewModelScope.launch {
            val host = gameWebHost as? GameWebController ?: return@launch
            host.activity.gameUrl = KeyValueStore.getString("game_web_url").ifEmpty { AppConfigManager.appConfig?.game_web_url }
            host.activity.gameUrl?.let { host.activity.mDatabind.webView.loadUrl(it, WebViewUtils.getHeaders()) }
        }
    }

    /** Signs in with WeChat; the profile or the error comes back in [loginResult]. */
    fun handleLoginWx() {
        wxAuthHelper?.listener = WechatLoginCallback(this)
        bindWeChat()
    }

    /**
     * Shows the reward video the page asked for (its id is the ad scene); the outcome goes back to
     * the page through AdRewardCallback.
     */
    fun dispatchReward(id: String, jlVideoId: String?, jlVideoYlhId: String?, timeReportOaid: String? = null) {
        val host = activity ?: return
        Mode4WarmupController.showMode4RewardAd(
            host,
            AdReportParamsBean(id, reportId = timeReportOaid ?: ""),
            AdRewardCallback(this, id, 1)
        )
    }
}
