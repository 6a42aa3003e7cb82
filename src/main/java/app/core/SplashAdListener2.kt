/*
 * Relays splash ad events to the callback of the activity's adHolder.loadHolder. It passes the
 * holder itself rather than the event's AdHandle, and skips a relay when any link in that chain is
 * null. Errors and closes also finish the activity with no transition animation.
 */
package app.core

import com.garrilix.wrapper.ad.bidding.splashPage.SplashAdActivity
import com.garrilix.wrapper.ad.exception.JlAdException

internal class SplashAdListener2(
    private val activity: SplashAdActivity
) : AdEventListener2 {
    override fun onAdLoaded(ad: AdHandle) {
        // The non-null assertion relies on adHolder having been non-null in the safe-call chain
        // just before it.
        activity.adHolder?.loadHolder?.callback?.onSuccess(activity.adHolder!!)
    }

    override fun onAdShow(ad: AdHandle) {
        activity.adHolder?.loadHolder?.callback?.onAdShow(activity.adHolder!!)
    }

    override fun onAdClicked(ad: AdHandle) {
        activity.adHolder?.loadHolder?.callback?.onAdClicked(activity.adHolder!!)
    }

    override fun onAdError(ex: JlAdException) {
        // A null exception message is sent as an empty string.
        activity.adHolder?.loadHolder?.notifyError(ex.code, ex.msg ?: "")
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }

    override fun onAdClose(ad: AdHandle, reason: Int) {
        activity.adHolder?.loadHolder?.callback?.onAdClose(activity.adHolder!!, reason)
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }
}
