/*
 * Tracks one cache-filling load: the ad is held weakly, and the generation check and terminal
 * callback sit in atomic slots that clear() empties. The state moves from ACTIVE to EXPIRED
 * through expire() and from COMPLETING to FINISHED through complete(). Each move is a
 * compare-and-set, so only one caller wins a given transition.
 */
package com.garrilix.wrapper.ad.interstitialfull

import com.garrilix.wrapper.ad.interstitialfull.JlInterstitialFullMgr.CacheLoadState
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import app.core.JlInterstitialFullAd
import app.core.LoadTask

class CacheLoadJob(
    val sourceTask: LoadTask,
    ad: JlInterstitialFullAd,
    isGenerationCurrent: () -> Boolean,
    onTerminal: (CacheLoadJob) -> Unit
) {
    val state = AtomicReference(CacheLoadState.ACTIVE)
    val adRef = WeakReference(ad)
    val isGenerationCurrent =
        AtomicReference<(() -> Boolean)?>(isGenerationCurrent)
    val onTerminal = AtomicReference<((CacheLoadJob) -> Unit)?>(onTerminal)

    @Volatile
    var timeoutTask: Runnable? = null

    // False once cleared or when the check itself fails.
    fun checkGeneration(): Boolean =
        isGenerationCurrent.get()
            ?.let {
                // A check that throws counts as a stale generation instead of escaping to the
                // caller.
                try {
                    it()
                } catch (e: RuntimeException) {
                    false
                } catch (e: LinkageError) {
                    false
                }
            }
            ?: false

    fun expire(): Boolean =
        state.compareAndSet(CacheLoadState.ACTIVE, CacheLoadState.EXPIRED)

    fun complete() {
        state.compareAndSet(CacheLoadState.COMPLETING, CacheLoadState.FINISHED)
    }

    fun detachAd() {
        try {
            // Errors raised while detaching the ad are swallowed, so detachAd() never aborts its
            // caller.
            adRef.get()?.adInfo = null
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    fun clear() {
        adRef.clear()
        isGenerationCurrent.set(null)
        onTerminal.set(null)
        timeoutTask = null
    }
}
