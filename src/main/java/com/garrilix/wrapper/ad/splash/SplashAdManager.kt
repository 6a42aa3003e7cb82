/*
 * Runs at most one splash per placement: show and showInPage claim the placement in splashTokens
 * with putIfAbsent, and a request that finds it taken gets code -1 and returns null. cache
 * preloads a splash into cached, and obtain takes it from there or makes a new AdHandle. Each
 * claim is freed by a remove with its own handle, on error, close or release, so an ended splash
 * cannot free a newer claim.
 */
package com.garrilix.wrapper.ad.splash

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.core.AdEventListener2
import app.core.AdEventSink
import app.core.SplashLoadHolder
import com.garrilix.wrapper.ad.bidding.splashPage.SplashAdActivity
import app.core.AdHandle
import app.core.AdLoadListener
import com.garrilix.wrapper.ad.exception.JlAdException
import java.util.concurrent.ConcurrentHashMap

/**
 * 开屏广告：每个广告位同时只有一个开屏在进行（splashTokens），加载成功后展示到容器里。
 */
object SplashAdManager {
    const val LOAD_TIMEOUT_MS = 3_500

    @JvmField
    val splashTokens: MutableMap<String, Any> = ConcurrentHashMap()

    /** Splashes loaded ahead of their show (cacheSplashAd), and those still loading. */
    private val cached = ConcurrentHashMap<String, AdHandle>()
    private val caching = ConcurrentHashMap<String, AdHandle>()

    fun hasBackgroundWork(placementId: String): Boolean = caching.containsKey(placementId)

    /** Loads a splash for the placement to show later, unless one is ready or loading. */
    fun cache(context: Context, placementId: String) {
        // A cached splash that is no longer ready does not block a new load; the new handle
        // replaces it once its load succeeds.
        if (cached[placementId]?.let { isReady(it) } == true || caching.containsKey(placementId)) return
        val handle = AdHandle(placementId, LOAD_TIMEOUT_MS)
        caching[placementId] = handle
        handle.callback = object : AdLoadListener {
            override fun onLoaded() {
                // The two-argument remove succeeds only while this handle is still the registered
                // load, and only then is it published as cached.
                if (caching.remove(placementId, handle)) cached[placementId] = handle
            }

            override fun onLoadFailed(exception: JlAdException) {
                caching.remove(placementId, handle)
            }
        }
        handle.load(context)
    }

    private fun isReady(handle: AdHandle): Boolean =
        !handle.finished.get() && !handle.destroyed && handle.splashAd?.mediationManager?.isReady == true

    /** A cached splash that can still be shown, or a new one to load. */
    private fun obtain(placementId: String): AdHandle =
        cached.remove(placementId)?.takeIf { isReady(it) } ?: AdHandle(placementId, LOAD_TIMEOUT_MS)

    /** Returns the handle, or null when a splash of this placement is already running (listener told -1). */
    fun show(activity: Activity, placementId: String, container: ViewGroup, listener: AdEventListener2): AdHandle? {
        val handle = obtain(placementId)
        if (splashTokens.putIfAbsent(placementId, handle) != null) {
            // Losing the claim hands a ready handle back to cached for a later show; if another
            // splash was cached meanwhile, this one is destroyed instead.
            if (isReady(handle) && cached.putIfAbsent(placementId, handle) != null) handle.destroy()
            listener.onAdError(JlAdException(-1, "开屏广告请求处理中"))
            return null
        }
        // Every listener call goes through TokenRelease, so the placement is freed on error or
        // close.
        handle.listener = TokenRelease(handle, listener)
        handle.callback = object : AdLoadListener {
            override fun onLoaded() {
                handle.listener?.onAdLoaded(handle)
                // A finishing or destroyed activity, or a show into the container that returns
                // false, turns the load into a failure.
                if (activity.isFinishing || activity.isDestroyed || !handle.show(container)) {
                    handle.onFail(JlAdException(-1, "开屏广告页面已关闭"), true)
                }
            }

            override fun onLoadFailed(exception: JlAdException) {}
        }
        if (handle.state == 2) handle.callback?.onLoaded() else handle.load(activity)
        return handle
    }

    /** Shows the splash in its own page (SplashAdActivity); the page ends when the splash does. */
    fun showInPage(activity: Activity, placementId: String, sink: AdEventSink): AdHandle? {
        val handle = obtain(placementId)
        if (splashTokens.putIfAbsent(placementId, handle) != null) {
            if (isReady(handle) && cached.putIfAbsent(placementId, handle) != null) handle.destroy()
            sink.onFail(-1, "开屏广告请求处理中")
            return null
        }
        // Delegates every event to sink, but frees the placement first on failure or close, as
        // TokenRelease does for show.
        handle.loadHolder = SplashLoadHolder(object : AdEventSink by sink {
            override fun onFail(code: Int, msg: String) {
                splashTokens.remove(placementId, handle)
                sink.onFail(code, msg)
            }

            override fun onAdClose(ad: AdHandle, reason: Int) {
                splashTokens.remove(placementId, handle)
                sink.onAdClose(ad, reason)
            }
        })
        SplashAdActivity.start(activity, handle)
        return handle
    }

    /** Stops the splash and frees its placement. */
    fun release(handle: AdHandle) {
        handle.destroy()
        splashTokens.remove(handle.adId, handle)
    }

    /** Frees the placement when the splash ends, then forwards. */
    private class TokenRelease(private val handle: AdHandle, private val target: AdEventListener2) : AdEventListener2 {
        override fun onAdLoaded(ad: AdHandle) = target.onAdLoaded(ad)

        override fun onAdShow(ad: AdHandle) = target.onAdShow(ad)

        override fun onAdClicked(ad: AdHandle) = target.onAdClicked(ad)

        override fun onAdError(ex: JlAdException) {
            // The token goes before forwarding, so a target that starts a new splash from this
            // callback is not refused.
            splashTokens.remove(handle.adId, handle)
            target.onAdError(ex)
        }

        override fun onAdClose(ad: AdHandle, reason: Int) {
            splashTokens.remove(handle.adId, handle)
            target.onAdClose(ad, reason)
        }

        override fun onAdComplete(ad: AdHandle) = target.onAdComplete(ad)
    }
}
