/*
 * Forwards each ad call to one swappable AdAdapter, so callers never depend on which platform
 * serves them. Each call reads the volatile adapter field once, so a call already inside an
 * adapter finishes there even if setAdapter swaps it. The four game reward entry points are the
 * exception: isMode4Enabled, reportWarmupSkip, the AdReportParamsBean showRewardAd and showSkip5Ad
 * go to Mode4WarmupController instead of the adapter.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.ad.Mode4WarmupController

/**
 * 广告入口：持有当前平台适配器（AdSdkInitializer 在初始化前设置）并把调用交给它；
 * 游戏的激励视频请求（isMode4Enabled、reportWarmupSkip、showRewardAd、showSkip5Ad）交给 Mode4WarmupController。
 */
object AdManager {
    /**
     * The field is volatile, so a setAdapter on one thread is seen by calls on any other thread
     * without locking. It starts as a NoOpAdapter so calls have a target before any setAdapter.
     */
    @Volatile
    private var current: AdAdapter = NoOpAdapter()

    /**
     * Nothing orders this call against the others. Any call made before setAdapter, init included,
     * goes to the previous adapter.
     */
    @JvmStatic
    fun setAdapter(adapter: AdAdapter) {
        current = adapter
    }

    @JvmStatic
    fun getAdapter(): AdAdapter = current

    /**
     * Initialises only the adapter that is current at call time. An adapter installed by a later
     * setAdapter has not been initialised by this call.
     */
    @JvmStatic
    fun init(
        application: Application,
        params: HashMap<String, Any>,
        listener: AdInitListener,
        defaultListener: DefaultAdListener,
        debug: Boolean
    ) = current.init(application, params, listener, defaultListener, debug)

    /**
     * Passes null options to the adapter. Only a caller that reaches the adapter directly can pass
     * reward options.
     */
    @JvmStatic
    fun showRewardAd(activity: Activity, placementId: String, extras: HashMap<String, String>, listener: RewardAdSession) =
        current.showRewardAd(activity, placementId, extras, listener, null)

    @JvmStatic
    fun showInterstitialAd(activity: Activity, placementId: String, extras: HashMap<String, String>, callback: ReportingAdCallback) =
        current.showInterstitialAd(activity, placementId, extras, callback)

    @JvmStatic
    fun showNativeAd(activity: Activity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback) =
        current.showNativeAd(activity, placementId, container, options, callback)

    @JvmStatic
    fun showBannerAd(activity: FragmentActivity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback) =
        current.showBannerAd(activity, placementId, container, options, callback)

    @JvmStatic
    fun showSplashAd(activity: Activity, placementId: String, container: FrameLayout?, options: Any?, callback: ReportingAdCallback) =
        current.showSplashAd(activity, placementId, container, options, callback)

    @JvmStatic
    fun releaseActivity(activity: Activity) = current.releaseActivity(activity)

    /**
     * This entry point and the next three use Mode4WarmupController, not the adapter set here.
     */
    @JvmStatic
    fun isMode4Enabled(reportSuppression: Boolean): Boolean = Mode4WarmupController.isMode4Enabled(reportSuppression)

    @JvmStatic
    fun reportWarmupSkip(code: Int, mode4Enabled: Boolean): Boolean = Mode4WarmupController.reportMode4Request(code, mode4Enabled)

    /**
     * This overload of showRewardAd takes AdReportParamsBean and AdCallback and goes to
     * showRewardOrBidding. The placement-id overload above goes to the adapter.
     */
    @JvmStatic
    fun showRewardAd(activity: Activity, params: AdReportParamsBean, callback: AdCallback, mode4Enabled: Boolean) =
        Mode4WarmupController.showRewardOrBidding(activity, params, callback, mode4Enabled)

    /**
     * Goes to Mode4WarmupController.showRewardAd rather than the showRewardOrBidding path, and
     * takes no mode4Enabled flag.
     */
    @JvmStatic
    fun showSkip5Ad(activity: Activity, params: AdReportParamsBean, callback: AdCallback) =
        Mode4WarmupController.showRewardAd(activity, params, callback)

    /**
     * With an adapter that keeps the interface defaults, the preload and cache calls below do
     * nothing and the queries return false.
     */
    @JvmStatic
    fun preload(activity: Activity, requests: List<AdSlotRequest>) = current.preload(activity, requests)

    @JvmStatic
    fun cacheRewardAd(activity: Activity, placementId: String, options: Any?) = current.cacheRewardAd(activity, placementId, options)

    @JvmStatic
    fun cacheInterstitialAd(activity: Activity, placementId: String, options: Any?) = current.cacheInterstitialAd(activity, placementId, options)

    @JvmStatic
    fun cacheSplashAd(activity: Activity, placementId: String, options: Any?) = current.cacheSplashAd(activity, placementId, options)

    @JvmStatic
    fun cacheMode4RewardAd(activity: Activity, placementId: String, planId: Long, extras: Map<String, String>) =
        current.cacheMode4RewardAd(activity, placementId, planId, extras)

    @JvmStatic
    fun cacheMode4InterstitialAd(activity: Activity, placementId: String, planId: Long, extras: Map<String, String>) =
        current.cacheMode4InterstitialAd(activity, placementId, planId, extras)

    @JvmStatic
    fun isRewardAdLoading(placementId: String): Boolean = current.isRewardAdLoading(placementId)

    @JvmStatic
    fun hasRewardAdBackgroundWork(placementId: String): Boolean = current.hasRewardAdBackgroundWork(placementId)

    @JvmStatic
    fun hasInterstitialAdBackgroundWork(placementId: String): Boolean = current.hasInterstitialAdBackgroundWork(placementId)

    @JvmStatic
    fun hasSplashAdBackgroundWork(placementId: String): Boolean = current.hasSplashAdBackgroundWork(placementId)

    /**
     * With the interface default, the callback gets onAdFail at once, on the caller's thread.
     */
    @JvmStatic
    fun showRewardRewardAd(
        activity: Activity, placementId1: String, placementId2: String, extras: HashMap<String, String>,
        callback: BiddingAdCallback, options: Any?
    ) = current.showRewardRewardAd(activity, placementId1, placementId2, extras, callback, options)

    @JvmStatic
    fun showRewardInterstitial(activity: Activity, rewardId: String, interId: String, callback: BiddingAdCallback) =
        current.showRewardInterstitial(activity, rewardId, interId, callback)

    /**
     * The answer reflects only the adapter current at this moment. A swap between this check and a
     * bidding show can change it.
     */
    @JvmStatic
    fun supportsRewardRewardInterstitialBidding(): Boolean = current.supportsRewardRewardInterstitialBidding()

    /**
     * With the interface default, the session is cancelled at once through onRewardCancel.
     */
    @JvmStatic
    fun showMode4Ad(
        activity: Activity, primary: String, secondary: String, interstitial: String, generation: Long,
        extras: HashMap<String, String>, listener: RewardAdSession
    ) = current.showMode4Ad(activity, primary, secondary, interstitial, generation, extras, listener)

    /**
     * Under the interface defaults, both the ready mask and the generation calls below return 0.
     */
    @JvmStatic
    fun mode4ReadyMask(primary: String, secondary: String, interstitial: String, planId: Long, extras: Map<String, String>): Int =
        current.mode4ReadyMask(primary, secondary, interstitial, planId, extras)

    @JvmStatic
    fun mode4GenerationFor(key: String): Long = current.mode4GenerationFor(key)

    /**
     * Only forwards the call. No state is held here, so any pairing of acquireMode4Generation with
     * leaveMode4Generation is kept by the adapter.
     */
    @JvmStatic
    fun acquireMode4Generation(key: String): Long = current.acquireMode4Generation(key)

    @JvmStatic
    fun leaveMode4Generation() = current.leaveMode4Generation()
}
