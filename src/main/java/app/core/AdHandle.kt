package app.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.garrilix.wrapper.ad.exception.JlAdException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 穿山甲开屏广告：load 加载（超时后失败），加载成功后由 callback 决定 show 到哪个容器。
 * state：1 加载中，2 已加载，3 已展示，-1 失败。
 */
class AdHandle(
    @JvmField val adId: String,
    private val loadTimeoutMs: Int,
    private val showTimeoutMs: Long = 5_000L,
) {
    @JvmField val tag: String = "JLAd-AdHandle-$adId"
    @JvmField @Volatile var destroyed = false
    @JvmField val finished = AtomicBoolean(false)
    @JvmField val loadedFlag = AtomicBoolean(false)
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val timeoutRunnable = Runnable { onFail(JlAdException(-1, "开屏加载超时"), false) }
    @JvmField val showTimeoutRunnable = Runnable { onFail(JlAdException(-1, "开屏展示超时"), true) }
    @JvmField var splashAd: CSJSplashAd? = null
    @JvmField var state = 0
    @JvmField var loadTime = 0L
    @JvmField var callback: AdLoadListener? = null
    @JvmField var listener: AdEventListener2? = null
    /** The receiver of a splash shown in its own page. */
    @JvmField var loadHolder: SplashLoadHolder? = null

    /** The SDK's own timeout is loadTimeoutMs; this guard fires a second later if the SDK never answers. */
    fun load(context: Context) {
        state = 1
        handler.postDelayed(timeoutRunnable, loadTimeoutMs + 1_000L)
        val slot = AdSlot.Builder().setCodeId(adId).build()
        try {
            TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot, SplashAdListener(this), loadTimeoutMs)
        } catch (e: RuntimeException) {
            onFail(JlAdException(-1, e.message ?: "开屏加载异常"), false)
        }
    }

    /** Shows the loaded splash in the container; it must report its show within showTimeoutMs. */
    fun show(container: ViewGroup): Boolean {
        val ad = splashAd
        if (ad == null || destroyed || finished.get()) return false
        ad.setSplashAdListener(SplashAdEventForwarder(this))
        handler.postDelayed(showTimeoutRunnable, showTimeoutMs)
        ad.showSplashView(container)
        return true
    }

    val ecpmInfo: MediationAdEcpmInfo?
        get() = splashAd?.mediationManager?.showEcpm ?: splashAd?.mediationManager?.bestEcpm

    /** Ends the splash once; a load failure also reaches the load callback. */
    fun onFail(exception: JlAdException, afterLoad: Boolean) {
        if (!finished.compareAndSet(false, true)) return
        handler.removeCallbacks(timeoutRunnable)
        handler.removeCallbacks(showTimeoutRunnable)
        state = -1
        if (!afterLoad) callback?.onLoadFailed(exception)
        listener?.onAdError(exception)
    }

    /** Stops all callbacks: after this the splash reports nothing more. */
    fun destroy() {
        destroyed = true
        finished.set(true)
        handler.removeCallbacks(timeoutRunnable)
        handler.removeCallbacks(showTimeoutRunnable)
        listener = null
        callback = null
    }
}
