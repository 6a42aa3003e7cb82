/*
 * Wraps one TTAdSdk reward video from load to close. show(context) starts a load guarded by a
 * main-thread timeout. Whichever comes first, the SDK error, the video being cached or the
 * timeout, settles the load once through the completed flag and reaches showListener. showAd gives
 * the loaded ad an InteractionListener, which turns playback events into RewardAdCallback calls
 * and ends each show with onSuccess or onSkip. The ecpm getters and the claimed cache key let a
 * cache rank and match loaded items.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.garrilix.wrapper.ad.exception.JlAdException
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 穿山甲激励视频：show(context) 加载广告，结果交给 showListener；showAd 展示已加载的广告。
 */
class AdRewardItem private constructor(
    val placementId: String,
    private val extras: Map<*, *>?,
    private val preload: Boolean,
    private val timeoutMs: Long,
) : MediationEcpmHolder() {

    var showListener: AdLoadListener? = null
    var activityRef: WeakReference<Activity>? = null
    var owner: Any? = null
    /**
     * Set from SystemClock.elapsedRealtime on a successful load, so it compares only with other
     * elapsedRealtime readings, not with wall-clock time.
     */
    var loadTime = 0L

    private var rewardVideoAd: TTRewardVideoAd? = null
    private val completed = AtomicBoolean(false)
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutTask = Runnable { onLoadError(JlAdException(-1, "激励视频加载超时")) }

    /** Starts the load; the outcome reaches showListener once, by SDK answer or by the load timeout. */
    fun show(context: Context) {
        // type and timestamp are inherited, not declared here. This class sets type to 1 when a
        // load starts, 2 when it succeeds and -1 when it fails.
        type = 1
        // Resetting completed lets the same item be loaded again after an earlier load has
        // settled.
        completed.set(false)
        // Removes any pending timeout first, so only this load's timer remains.
        handler.removeCallbacks(timeoutTask)
        // The timeout is posted on the main looper, so it fires on the main thread after timeoutMs
        // even if the SDK never answers.
        handler.postDelayed(timeoutTask, timeoutMs)
        // The userId extra is used only if it is a String; a missing key or any other type gives a
        // null user id. preload picks TTAdLoadType.PRELOAD over LOAD.
        val slot = AdSlot.Builder()
            .setCodeId(placementId)
            .setUserID(extras?.get("userId") as? String)
            .setAdLoadType(if (preload) TTAdLoadType.PRELOAD else TTAdLoadType.LOAD)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        // A RuntimeException from the SDK call settles the load as failed at once and cancels the
        // timeout.
        try {
            TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot, LoadListener(this))
        } catch (e: RuntimeException) {
            onLoadError(JlAdException(-1, e.message ?: "激励视频加载异常"))
        }
    }

    private fun onLoadError(exception: JlAdException) {
        // The compare-and-set lets only the first of error, load or timeout win. Any later answer
        // returns here without touching state.
        if (!completed.compareAndSet(false, true)) return
        handler.removeCallbacks(timeoutTask)
        type = -1
        showListener?.onLoadFailed(exception)
    }

    private fun onLoaded(ad: TTRewardVideoAd) {
        // Uses the same once-only guard, so a load that already timed out stays failed even if the
        // video is cached later.
        if (!completed.compareAndSet(false, true)) return
        handler.removeCallbacks(timeoutTask)
        rewardVideoAd = ad
        type = 2
        // loadTime and the inherited timestamp get the same elapsedRealtime reading.
        loadTime = SystemClock.elapsedRealtime()
        timestamp = loadTime
        showListener?.onLoaded()
    }

    /**
     * Starts null; the first matchesKey call with any key fixes the key for the life of this item.
     */
    private val claimedKey = java.util.concurrent.atomic.AtomicReference<AdCacheCompatibilityKey?>(null)

    /** The cache key this ad was loaded for, once claimed. */
    fun cacheKey(): AdCacheCompatibilityKey? = claimedKey.get()

    /** Claims the key for this ad; true when it is (or already was) this ad's key. */
    fun matchesKey(key: AdCacheCompatibilityKey): Boolean =
        claimedKey.compareAndSet(null, key) || claimedKey.get() == key

    /**
     * True only when the loaded ad's mediation manager reports isReady; false before a load and
     * after a failed one.
     */
    fun isValid(): Boolean = rewardVideoAd?.mediationManager?.isReady == true

    /**
     * Reads the best ecpm, not the shown one; getCachedEcpmInfo gives the shown ecpm.
     */
    fun getBestEcpm(): String? = ecpmInfo?.ecpm

    override fun getEcpmInfo(): MediationAdEcpmInfo? = rewardVideoAd?.mediationManager?.bestEcpm

    override fun getCachedEcpmInfo(): MediationAdEcpmInfo? = rewardVideoAd?.mediationManager?.showEcpm

    /**
     * A null extras map comes back as an empty map, so callers need no null check.
     */
    override fun getExtras(): Map<*, *> = extras ?: emptyMap<String, Any>()

    /** Shows the loaded ad; returns false (after onFail) when there is none to show. */
    fun showAd(activity: Activity, listener: RewardAdCallback): Boolean {
        val ad = rewardVideoAd
        // Checks readiness as well as presence, since rewardVideoAd can be set while isReady is
        // false. In that case the listener hears onFail synchronously, before false is returned.
        if (ad == null || !isValid()) {
            listener.onFail(-1, "激励视频不可展示")
            return false
        }
        // The activity is held weakly so this item does not keep a closed activity alive.
        activityRef = WeakReference(activity)
        // A fresh InteractionListener for each show starts that show with rewarded set to false.
        ad.setRewardAdInteractionListener(InteractionListener(this, listener))
        ad.showRewardVideoAd(activity)
        return true
    }

    private class LoadListener(private val owner: AdRewardItem) : TTAdNative.RewardVideoAdListener {
        private var loaded: TTRewardVideoAd? = null

        override fun onError(code: Int, message: String?) {
            owner.onLoadError(JlAdException(code, message ?: "激励视频加载失败"))
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            // A non-null ad is only stored here. The load settles in onRewardVideoCached, so an ad
            // whose video never caches ends by the timeout.
            if (ad == null) owner.onLoadError(JlAdException(-1, "激励视频对象为空")) else loaded = ad
        }

        /** The ad can be shown only once its video is cached. */
        override fun onRewardVideoCached() {
            // If no ad object arrived, caching reports nothing and the timeout settles the load.
            loaded?.let { owner.onLoaded(it) }
        }
    }

    private class InteractionListener(
        private val owner: AdRewardItem,
        private val listener: RewardAdCallback,
    ) : TTRewardVideoAd.RewardAdInteractionListener {
        private var rewarded = false

        override fun onAdShow() {
            listener.onAdShow(owner)
            // Also tells the load listener that its ad was shown, besides the show callback.
            owner.showListener?.onShown()
        }

        override fun onAdVideoBarClick() = listener.onAdClicked(owner)

        override fun onVideoComplete() = listener.onVideoComplete(owner)

        /**
         * The SDK gives no detail here, so a playback failure is always code -1 with a fixed
         * message.
         */
        override fun onVideoError() = listener.onFail(-1, "激励视频播放失败")

        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
            // The flag is sticky: once any arrival is valid, later invalid ones don't clear it.
            // For example, valid then invalid still ends in onSuccess.
            rewarded = rewarded || isRewardValid
            listener.onRewardArrived(owner, RewardInfo(isRewardValid, rewardType, extraInfo))
        }

        override fun onSkippedVideo() = listener.onVideoSkipped(owner)

        override fun onAdClose() {
            // onAdClose always comes first, then exactly one of onSuccess or onSkip, chosen by the
            // rewarded flag.
            listener.onAdClose(owner, rewarded)
            if (rewarded) listener.onSuccess(owner) else listener.onSkip(owner)
        }
    }

    companion object {
        /**
         * Direct items load with TTAdLoadType.LOAD and preload items with PRELOAD; the two
         * factories are otherwise identical.
         */
        @JvmStatic
        fun createForDirect(placementId: String, extras: Map<*, *>?, timeoutMs: Long) =
            AdRewardItem(placementId, extras, false, timeoutMs)

        @JvmStatic
        fun createForPreload(placementId: String, extras: Map<*, *>?, timeoutMs: Long) =
            AdRewardItem(placementId, extras, true, timeoutMs)
    }
}
