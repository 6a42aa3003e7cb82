/*
 * Forwards each ad lifecycle event from the AdEventNotifier interface to an optional AdListener,
 * passing the same arguments unchanged, and silently drops the event when no listener was given;
 * variant is stored but no method here reads it.
 */
package app.core

import com.garrilix.wrapper.ad.constans.GromoreAdType

class AdCallbackAdapter(val listener: AdListener?, val variant: Int) : AdEventNotifier {

    override fun notifyFail(code: Int, msg: String) {
        listener?.onFail(code, msg)
    }

    override fun notifySuccess(ad: AdInfo, adType: GromoreAdType) {
        listener?.onSuccess(ad, adType)
    }

    override fun notifyAdShow(ad: AdInfo, adType: GromoreAdType) {
        listener?.onAdShow(ad, adType)
    }

    /**
     * isReward is relayed as received, so whether a reward was earned is decided by the caller,
     * not here.
     */
    override fun notifyAdClose(ad: AdInfo, isReward: Boolean, adType: GromoreAdType) {
        listener?.onAdClose(ad, isReward, adType)
    }

    override fun notifyAdClicked(ad: AdInfo, adType: GromoreAdType) {
        listener?.onAdClicked(ad, adType)
    }

    override fun notifyRewardArrived(ad: AdInfo, rewardInfo: RewardInfo) {
        listener?.onRewardArrived(ad, rewardInfo)
    }

    override fun notifyVideoComplete(ad: AdInfo, adType: GromoreAdType) {
        listener?.onVideoComplete(ad, adType)
    }

    override fun notifyVideoSkipped(ad: AdInfo, adType: GromoreAdType) {
        listener?.onVideoSkipped(ad, adType)
    }
}
