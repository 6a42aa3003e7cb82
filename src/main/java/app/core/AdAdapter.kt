/*
 * Declares what one ad platform must provide behind AdManager: init first, then show calls for
 * reward, interstitial, native, banner and splash ads, each reporting through the listener or
 * callback it is given, and releaseActivity when a page goes away. The cache, bidding and mode-4
 * members have defaults, so an adapter may implement only the required calls. With those defaults
 * nothing is preloaded or cached, every loading and background-work query answers false, and the
 * bidding and mode-4 shows end at once with the legacy mode-4 unavailable code and message.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/**
 * 广告平台适配器：AdManager 把每个调用交给当前适配器。
 */
interface AdAdapter {
    fun init(
        application: Application,
        params: HashMap<String, Any>,
        listener: AdInitListener,
        defaultListener: DefaultAdListener,
        debug: Boolean
    )

    fun showRewardAd(activity: Activity, placementId: String, extras: HashMap<String, String>, listener: RewardAdSession, options: Any?)

    fun showInterstitialAd(activity: Activity, placementId: String, extras: HashMap<String, String>, callback: ReportingAdCallback)

    fun showNativeAd(activity: Activity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback)

    fun showBannerAd(activity: FragmentActivity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback)

    fun showSplashAd(activity: Activity, placementId: String, container: FrameLayout?, options: Any?, callback: ReportingAdCallback)

    fun releaseActivity(activity: Activity)

    // Caches, bidding and mode 4: an adapter without them answers "not supported".

    fun preload(activity: Activity, requests: List<AdSlotRequest>) {}

    fun cacheRewardAd(activity: Activity, placementId: String, options: Any?) {}

    fun cacheInterstitialAd(activity: Activity, placementId: String, options: Any?) {}

    fun cacheSplashAd(activity: Activity, placementId: String, options: Any?) {}

    fun cacheMode4RewardAd(activity: Activity, placementId: String, planId: Long, extras: Map<String, String>) {}

    fun cacheMode4InterstitialAd(activity: Activity, placementId: String, planId: Long, extras: Map<String, String>) {}

    fun isRewardAdLoading(placementId: String): Boolean = false

    fun hasRewardAdBackgroundWork(placementId: String): Boolean = false

    fun hasInterstitialAdBackgroundWork(placementId: String): Boolean = false

    fun hasSplashAdBackgroundWork(placementId: String): Boolean = false

    /**
     * The default fails the request synchronously through onAdFail with AdType.REWARD_REWARD. The
     * unavailable code is converted with toInt() here, while showMode4Ad passes it unconverted to
     * onRewardCancel.
     */
    fun showRewardRewardAd(
        activity: Activity, placementId1: String, placementId2: String, extras: HashMap<String, String>,
        callback: BiddingAdCallback, options: Any?
    ) = callback.onAdFail(AdType.REWARD_REWARD, LegacyMode4Constants.LEGACY_MODE4_UNAVAILABLE_CODE.toInt(), LegacyMode4Constants.LEGACY_MODE4_UNAVAILABLE_MESSAGE)

    fun showRewardInterstitial(activity: Activity, rewardId: String, interId: String, callback: BiddingAdCallback) =
        callback.onAdFail(AdType.REWARD_INTERFULL, LegacyMode4Constants.LEGACY_MODE4_UNAVAILABLE_CODE.toInt(), LegacyMode4Constants.LEGACY_MODE4_UNAVAILABLE_MESSAGE)

    /**
     * The default false matches the default bidding shows above, which always fail.
     */
    fun supportsRewardRewardInterstitialBidding(): Boolean = false

    /**
     * The default cancels the reward session with AdType.REWARD rather than failing it, so the
     * listener never hears of a shown ad.
     */
    fun showMode4Ad(
        activity: Activity, primary: String, secondary: String, interstitial: String, generation: Long,
        extras: HashMap<String, String>, listener: RewardAdSession
    ) = listener.onRewardCancel(AdType.REWARD, LegacyMode4Constants.LEGACY_MODE4_UNAVAILABLE_CODE, LegacyMode4Constants.LEGACY_MODE4_UNAVAILABLE_MESSAGE)

    /**
     * Under the default no candidate is ready: the mask is 0 for every plan and key.
     */
    fun mode4ReadyMask(primary: String, secondary: String, interstitial: String, planId: Long, extras: Map<String, String>): Int = 0

    /**
     * The generation defaults return 0 and leaveMode4Generation does nothing, so without an
     * override every key shares generation 0.
     */
    fun mode4GenerationFor(key: String): Long = 0L

    fun acquireMode4Generation(key: String): Long = 0L

    fun leaveMode4Generation() {}
}
