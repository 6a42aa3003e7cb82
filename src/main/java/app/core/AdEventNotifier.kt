package app.core

import com.garrilix.wrapper.ad.constans.GromoreAdType

/** AdCallbackAdapter's listener: an ad's events (GromoreAdListener), about a reward ad (AdRewardItem). */
typealias AdListener = GromoreAdListener

typealias AdInfo = AdRewardItem

/** Tells an ad's events on (AdCallbackAdapter hands each to its AdListener). */
interface AdEventNotifier {
    fun notifyFail(code: Int, msg: String)

    fun notifySuccess(ad: AdInfo, adType: GromoreAdType)

    fun notifyAdShow(ad: AdInfo, adType: GromoreAdType)

    fun notifyAdClose(ad: AdInfo, isReward: Boolean, adType: GromoreAdType)

    fun notifyAdClicked(ad: AdInfo, adType: GromoreAdType)

    fun notifyRewardArrived(ad: AdInfo, rewardInfo: RewardInfo)

    fun notifyVideoComplete(ad: AdInfo, adType: GromoreAdType)

    fun notifyVideoSkipped(ad: AdInfo, adType: GromoreAdType)
}
