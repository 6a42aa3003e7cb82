package com.garrilix.wrapper.ad.interstitialfull

import com.garrilix.wrapper.ad.interstitialfull.JlInterstitialFullMgr.CacheLoadState
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import app.core.JlInterstitialFullAd
import app.core.LoadTask

class ExpiringCacheEntry(
    ad: JlInterstitialFullAd,
    val sourceTask: LoadTask
) {
    val state = AtomicReference(CacheLoadState.ACTIVE)
    val adRef = WeakReference(ad)

    @Volatile
    var expiryTask: Runnable? = null

    /**
     * True only for the call that moves ACTIVE to EXPIRED; later calls return false.
     */
    fun tryExpire(): Boolean =
        state.compareAndSet(CacheLoadState.ACTIVE, CacheLoadState.EXPIRED)

    /** True only for the call that takes the ad out of the cache to show it. */
    fun tryTake(): Boolean =
        state.compareAndSet(CacheLoadState.ACTIVE, CacheLoadState.FINISHED)
}
