package com.daltalin.gm.viewmodel.manager

/** Retries the ad SDK init of [generation] (see AdInitCallback.onFail); initSdk drops a stale one. */
class AdInitRetryTask(private val adManager: GMAdManager, private val generation: Long) : Runnable {
    override fun run() {
        synchronized(adManager.stateLock) {
            adManager.cleanupWatchdog = null
        }
        adManager.initSdk(generation)
    }
}
