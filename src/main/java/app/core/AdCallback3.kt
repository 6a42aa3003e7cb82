package app.core

import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/**
 * An ad callback under the ad test screen's names: onAdEvent is the shown ad (onShow), onFailure the
 * failed request (onFail); onSuccess is AdCallback's own.
 */
interface AdCallback3 : AdCallback {
    fun onAdEvent(adType: AdType, eventCode: String?, placementId: String?)

    fun onFailure(adType: String?, eventCode: String?, message: String?)

    fun onClicked(adType: String?, eventCode: String?)

    fun onReady(eventCode: String?)

    fun onTimeout()

    override fun onShow(adType: AdType, ecpm: String?, showId: String?) = onAdEvent(adType, ecpm, showId)

    override fun onFail(code: String?, message: String?, ecpm: String?) = onFailure(code, message, ecpm)
}
