/*
 * Wraps one TTAdSdk full-screen video ad through loading and showing. load builds an AdSlot and
 * starts the SDK request while a main-thread timeout runs. Whichever of success, SDK error or
 * timeout arrives first finishes the load, guarded by the completed flag, and the others are
 * ignored. The result goes once to the inherited adInfo callback, and type records the state: 1
 * loading, 2 loaded, -1 load failed, -2 show failed. show attaches the interaction listener, whose
 * events and any show failure go to the listener from setListener, and keyHolder lets one cache
 * key claim the ad.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.garrilix.wrapper.ad.exception.JlAdException

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 穿山甲插全屏广告
 */
class JlInterstitialFullAd(
    val codeId: String?,
    private val extras: Map<String, Any>?,
    private val preload: Boolean,
    private val timeoutMs: Long,
    private val request: AdLoadRequest?
) : MediationEcpmHolder() {

    private val tag: String = "JLAd-JlInterstitialFullAd-${codeId}"

    /**
     * Both posting and cancelling the timeout go through this main-looper handler, so the timeout
     * fires on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set by the first load outcome; later success, error or timeout calls see it set and return
     * early. Reset at each load.
     */
    private val completed = AtomicBoolean(false)

    /**
     * Stored only on a successful load; isReady, toString and the ECPM getters give false or null
     * until then.
     */
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null

    private val dispatched = AtomicBoolean(false)
    /**
     * Reset at each show so onShow fires at most once per show call.
     */
    private val shown = AtomicBoolean(false)
    /**
     * Reset at each show so reportFailure notifies at most once per show call.
     */
    private val failed = AtomicBoolean(false)

    /**
     * Cleared on load error, show failure and ad close.
     */
    private val reservedKey = AtomicReference<Any?>(null)
    /**
     * Cache key that has claimed this ad; no method here resets it once set.
     */
    private val keyHolder = AtomicReference<AdCacheCompatibilityKey?>(null)

    /**
     * Id 20 selects the timeout branch; the same instance is posted and removed, so
     * removeCallbacks can find it.
     */
    private val timeoutTask = TaskRunner(this,20)

    init {
        label = request?.label
    }

    private val interactionListener = FullScreenInteractionListener(this)
    private val loadListener = FullScreenLoadListener(this)

    private var adListener: AdLoadCallback? = null

    /**
     * Only id 20 does anything: it fails the load with code -1 through the same onLoadError path
     * as SDK errors.
     */
    private class TaskRunner(private val target: JlInterstitialFullAd, private val id: Int) : Runnable {
        override fun run() {
            when (id) {
                20 -> target.onLoadError(JlAdException(-1, "插全屏加载超时"))
                else -> {
                }
            }
        }
    }

    /**
     * Multi-line summary of the best and shown ECPM from the mediation manager; cache age is now
     * minus the timestamp set on load success. Empty when no ad is loaded.
     */
    override fun toString(): String {
        val ad = fullScreenVideoAd
        return buildString {
            if (ad != null) {
                append("AdName:" + ad.mediationManager?.bestEcpm?.sdkName).append("\n")
                append("预测的Ecpm：" + ad.mediationManager?.bestEcpm?.ecpm).append("\n")
                append("bestRequestId：" + ad.mediationManager?.bestEcpm?.requestId).append("\n")
                append("展示的Ecpm：" + ad.mediationManager?.showEcpm?.ecpm).append("\n")
                append("展示的requestId：" + ad.mediationManager?.showEcpm?.requestId).append("\n")
                append("channel：" + ad.mediationManager?.showEcpm?.channel).append("\n")
                append("subChannel：" + ad.mediationManager?.showEcpm?.subChannel).append("\n")
                append("ritType：" + ad.mediationManager?.showEcpm?.ritType).append("\n")
                append("缓存时长：${DurationFormatter.formatDuration(SystemClock.elapsedRealtime() - timestamp)}").append("\n")
                append("isReady()：${isReady}").append("\n")
            }
        }
    }

    val isReady: Boolean
        get() = fullScreenVideoAd?.mediationManager?.isReady ?: false

    /**
     * Returns true only when the SDK show call ran without throwing. With strictMode every failure
     * is code -3 with a fixed message; otherwise it is code -1 with the exception message when one
     * exists.
     */
    fun show(activity: Activity?, strictMode: Boolean): Boolean {
        shown.set(false)
        failed.set(false)
        try {
            // With no loaded ad the show fails at once.
            val ad = fullScreenVideoAd ?: run {
                reportFailure(
                    if (strictMode) -3 else -1,
                    if (strictMode) "模式4广告展示异常" else "插全屏广告对象为空"
                )
                return false
            }
            ad.setFullScreenVideoAdInteractionListener(interactionListener)
            ad.showFullScreenVideoAd(activity)
            return true
        } catch (e: RuntimeException) {
            val fallbackMessage = if (strictMode) "模式4广告展示异常" else "插全屏广告展示异常"
            reportFailure(
                if (strictMode) -3 else -1,
                if (strictMode) fallbackMessage else e.message ?: fallbackMessage
            )
        } catch (e: LinkageError) {
            val fallbackMessage = if (strictMode) "模式4广告展示异常" else "插全屏广告展示异常"
            reportFailure(
                if (strictMode) -3 else -1,
                if (strictMode) fallbackMessage else e.message ?: fallbackMessage
            )
        }
        return false
    }

    /**
     * Returns false without doing anything while a load is running (type 1). A true result only
     * means the request was sent; the outcome arrives later on loadListener.
     */
    fun load(context: Context): Boolean {
        if (type == 1) return false
        type = 1
        completed.set(false)
        dispatched.set(false)
        // Drops any timeout left from an earlier load before arming a new one for timeoutMs.
        mainHandler.removeCallbacks(timeoutTask)
        val scheduled = try {
            mainHandler.postDelayed(timeoutTask, timeoutMs)
        } catch (e: RuntimeException) {
            false
        } catch (e: LinkageError) {
            false
        }
        // Without a timeout the load might never finish if the SDK stays silent, so it fails here
        // instead. completed was just reset, so onLoadError goes through.
        if (!scheduled) {
            onLoadError(JlAdException(-1, "插全屏广告加载超时任务调度失败"))
            return false
        }
        try {
            // Only a String under userId is used; any other type gives null.
            val userId = (extras?.get("userId") as? String)
            val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(userId)
                .setAdLoadType(if (preload) TTAdLoadType.PRELOAD else TTAdLoadType.LOAD)
                .setOrientation(TTAdConstant.VERTICAL)
                .setImageAcceptedSize(600, 600)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setExtraObject("gdt", "gdt custom data")
                        .setMuted(false)
                        .setVolume(0.5f)
                        .setBidNotify(true)
                        .build()
                )
                .build()
            TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, loadListener)
            return true
        } catch (e: RuntimeException) {
            // Exceptions thrown while starting the load take the same error path as async failures
            // and keep the original exception as the cause.
            onLoadError(JlAdException(-1, e.message ?: "插全屏广告加载异常").apply {
                initCause(
                    e
                )
            })
        } catch (e: LinkageError) {
            onLoadError(JlAdException(-1, e.message ?: "插全屏广告加载异常").apply {
                initCause(
                    e
                )
            })
        }
        return false
    }


    /**
     * Always empty; the constructor extras are read only for userId in load.
     */
    override fun getExtras(): Map<String, Any?> {
        return emptyMap()
    }

    /**
     * Best bid ECPM before showing, versus the ECPM of the ad actually shown.
     */
    override fun getEcpmInfo(): MediationAdEcpmInfo? = fullScreenVideoAd?.mediationManager?.bestEcpm
    override fun getCachedEcpmInfo(): MediationAdEcpmInfo? = fullScreenVideoAd?.mediationManager?.getShowEcpm()


    /**
     * Common end of every failed load: timeout, SDK error, null ad or thrown exception. adInfo is
     * taken and nulled before the call, so the callback fires only once. Exceptions from the
     * callback are swallowed, so type stays -1.
     */
    fun onLoadError(exception: JlAdException) {
        if (!completed.compareAndSet(false, true)) return
        mainHandler.removeCallbacks(timeoutTask)
        type = -1
        reservedKey.set(null)
        val cacheListener = adInfo
        adInfo = null
        if (cacheListener != null) {
            try {
                cacheListener.onLoadFailed(exception)
            } catch (failure: RuntimeException) {
                // 监听器异常不影响加载状态
            } catch (failure: LinkageError) {
            }
        }
    }

    /**
     * First claimer wins. It returns true if key equals the current owner, or if it fills the
     * empty holder by compare-and-set, and false once another key holds it. The loop repeats only
     * while the holder is still empty.
     */
    fun tryClaim(key: AdCacheCompatibilityKey): Boolean {
        val owner = keyHolder.get()
        if (owner == key) {
            return true
        }
        if (owner == null) {
            do {
                if (keyHolder.compareAndSet(null, key)) {
                    return true
                }
            } while (keyHolder.get() == null)
        }
        return false
    }

    fun getCurrentKey(): AdCacheCompatibilityKey? = keyHolder.get()

    /**
     * Sets type to -2 and notifies the show listener once per show call; listener exceptions are
     * swallowed.
     */
    private fun reportFailure(code: Int, message: String) {
        if (!failed.compareAndSet(false, true)) return
        type = -2
        reservedKey.set(null)
        try {
            adListener?.onFail(code, message)
        } catch (e: RuntimeException) {
            // 监听器异常不影响展示状态
        } catch (e: LinkageError) {
        }
    }

    /**
     * Receives show, click, close and failure events for later show calls.
     */
    fun setListener(listener: AdLoadCallback?) {
        adListener = listener
    }


    private class FullScreenInteractionListener(private val owner: JlInterstitialFullAd) :
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        //			广告展示。
        override fun onAdShow() {
            // Only the first call for each show reaches onShow.
            if (!owner.shown.compareAndSet(false, true)) {
                return
            }
            owner.adListener?.onShow()
        }

        //			广告点击。
        override fun onAdVideoBarClick() {
            owner.adListener?.onClick()
        }

        //			广告关闭。
        override fun onAdClose() {
            // Closing drops the reserved key; keyHolder keeps its owner.
            val keyHolder = owner.reservedKey
            // 清理绑定关系
            val reservedKey = null
            keyHolder.set(reservedKey)
            owner.adListener?.onClose()
        }

        //			广告播放完成回调。
        override fun onVideoComplete() {

        }

        override fun onSkippedVideo() {
        }
    }

    private class FullScreenLoadListener(private val owner: JlInterstitialFullAd) : TTAdNative.FullScreenVideoAdListener {

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {   // 广告下载完成回调
            // A null ad is treated as a load failure.
            if (ad == null) {
                owner.onLoadError(JlAdException(-1, "插全屏缓存对象为空"))
                return
            }
            // A result that arrives after a timeout or error is dropped, and the ad is not stored.
            if (!owner.completed.compareAndSet(false, true)) return
            owner.fullScreenVideoAd = ad
            owner.mainHandler.removeCallbacks(owner.timeoutTask)
            owner.type = 2
            // Load time, used for the cache age in toString.
            owner.timestamp = SystemClock.elapsedRealtime()
            val cacheListener = owner.adInfo
            owner.adInfo = null
            if (cacheListener != null) {
                try {
                    cacheListener.onLoaded()
                } catch (failure: RuntimeException) {
                    // 监听器异常不影响加载状态
                } catch (failure: LinkageError) {
                }
            }
        }

        override fun onFullScreenVideoCached() {
        }

        override fun onError(code: Int, message: String?) { // 加载失败，广告流程结束
            // The SDK code passes through; a missing message falls back to a default.
            owner.onLoadError(JlAdException(code, message ?: "穿山甲插全屏加载失败"))
        }

    }

    companion object
}
