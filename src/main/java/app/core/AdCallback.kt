package app.core

import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/**
 * 广告调用方的回调：一次广告请求以 onSuccess、onFail 或 onSkip 结束。
 * start 表示已调用 SDK 展示，onShow 表示广告已展示，onClose 带回关闭时的检测信息。
 */
interface AdCallback {
    fun onSuccess(ecpm: String?, showId: String?)

    fun onFail(code: String?, message: String?, ecpm: String?)

    fun onShow(adType: AdType, ecpm: String?, showId: String?) {}

    fun onClose(message: String?) {}

    fun start() {}

    fun onSkip(ecpm: String?, showId: String?) {}
}
