package com.daltalin.gm.viewmodel

import android.app.Activity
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
