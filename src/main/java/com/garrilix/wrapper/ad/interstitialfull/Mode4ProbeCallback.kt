/*
 * Turns ad load events into probe steps. On success or failure it builds a callback from
 * JlInterstitialFullMgr for the same ad unit and cache entry. It then passes that callback to
 * InterFullAdManager.runProbeStep along with the shared adRef, done flag and onSettled.
 */
package com.garrilix.wrapper.ad.interstitialfull

import com.garrilix.wrapper.ad.exception.JlAdException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import app.core.AdLoadListener
import app.core.JlInterstitialFullAd
import app.core.LoadTask
import app.core.Mode4RefreshBaseline

class Mode4ProbeCallback(
    val adUnitId: String,
    val cacheEntry: ExpiringCacheEntry,
    val adRef: Ref.ObjectRef<JlInterstitialFullAd?>,
    val done: AtomicBoolean,
    val onSettled: (Boolean) -> Unit,
    val onReady: (() -> Unit)?,
    val sourceTask: LoadTask,
    val ad: JlInterstitialFullAd,
    val reporter: Mode4RefreshBaseline
) : AdLoadListener {
    override fun onLoaded() {
        // The success path also carries onReady, the source task, the ad and the reporter, while
        // the error path needs only the ad unit and the entry.
        val loadSuccess = JlInterstitialFullMgr.loadSuccessCallback(
            adUnitId,
            cacheEntry,
            onReady,
            sourceTask,
            ad,
            reporter
        )

        InterFullAdManager.runProbeStep(
            adRef,
            done,
            onSettled,
            loadSuccess
        )
    }

    override fun onLoadFailed(exception: JlAdException) {
        val loadError = JlInterstitialFullMgr.loadErrorCallback(
            adUnitId,
            cacheEntry
        )

        InterFullAdManager.runProbeStep(
            adRef,
            done,
            onSettled,
            loadError
        )
    }

    /**
     * Shown events are ignored; only success or error advance the probe.
     */
    override fun onShown() {}
}
