/*
 * Handles the outcome of one ad SDK init attempt. Under stateLock it acts only while the manager
 * is still INITIALIZING with the same generation token and the very same attempt object, so
 * callbacks from superseded attempts are dropped. On success it cancels the watchdog, resets the
 * retry count, marks READY, reports the duration with code 0, preloads ads and shows the launch
 * splash. On failure it either schedules an AdInitRetryTask after 2000 ms or marks FAILED and
 * sends the start request.
 */
package com.daltalin.gm.viewmodel.manager

import android.os.SystemClock
import app.core.AdInitListener
import app.core.AdSdkInitializer
import app.core.IntLongPair
import com.daltalin.gm.viewmodel.manager.GMAdManager.AdInitState

/**
 * 广告 SDK 初始化回调
 *
 * 失败时延迟 2 秒重试（最多 2 次）；成功与失败均上报初始化耗时。
 */
class AdInitCallback(
    @JvmField val adManager: GMAdManager,
    @JvmField val initRequest: IntLongPair,
    @JvmField val requestToken: Long,
) : AdInitListener {
    override fun onSuccess() {
        val shouldFetch =
            synchronized(adManager.stateLock) {
                // The reference check (!==) means only the exact IntLongPair stored for this
                // attempt passes, even if another pair holds equal values.
                if (adManager.initState != AdInitState.INITIALIZING ||
                    adManager.initGeneration != requestToken ||
                    adManager.initAttempt !== initRequest
                ) {
                    false
                } else {
                    // Removing the pending task keeps a queued retry or watchdog from firing after
                    // init has already succeeded.
                    adManager.cleanupWatchdog?.let { adManager.mainHandler.removeCallbacks(it) }
                    adManager.cleanupWatchdog = null
                    adManager.initAttempt = null
                    adManager.initRetryCount = 0
                    adManager.initState = AdInitState.READY
                    true
                }
            }
        if (shouldFetch) {
            val elapsed = initRequest.second
            // initRequest.second is the start time on the elapsedRealtime clock. A value of 0 or
            // below reports 0, and maxOf stops a negative result; for example, start 10_000 and
            // now 12_500 give 2500 ms.
            val durationMs = if (elapsed > 0L) maxOf(SystemClock.elapsedRealtime() - elapsed, 0L) else 0L
            adManager.reportInitStatus(
                code = 0,
                attempt = initRequest.first,
                value = durationMs,
            )
            // With the SDK ready, each ad kind's placements are loaded ahead on the host activity.
            adManager.host.activity?.let { AdSdkInitializer.instance.preload(it) }
            adManager.showLaunchSplash()
        }
    }

    override fun onFail(
        code: String,
        msg: String,
    ) {
        val shouldRetry: Boolean
        val retryTask: AdInitRetryTask?
        synchronized(adManager.stateLock) {
            if (adManager.initState != AdInitState.INITIALIZING ||
                adManager.initGeneration != requestToken ||
                adManager.initAttempt !== initRequest
            ) {
                return
            }
            adManager.initAttempt = null
            // Retries are allowed while the count is 0 or 1, so there are at most three attempts:
            // the first failure moves the count to 1, the second to 2, and the third marks FAILED.
            shouldRetry = adManager.initRetryCount < 2
            retryTask =
                if (shouldRetry) {
                    adManager.initRetryCount += 1
                    // The retry task is stored as cleanupWatchdog so that a later onSuccess can
                    // cancel it through removeCallbacks.
                    AdInitRetryTask(adManager, requestToken).also { adManager.cleanupWatchdog = it }
                } else {
                    adManager.cleanupWatchdog = null
                    adManager.initState = AdInitState.FAILED
                    null
                }
        }
        // A non-numeric code becomes -1 and a numeric one is clamped to ±1_000_000; for example,
        // "40029" stays 40029 and "9999999" becomes 1_000_000.
        val codeInt = code.toIntOrNull()?.coerceIn(-1_000_000, 1_000_000) ?: -1
        val start = initRequest.second
        val durationMs = if (start > 0L) maxOf(SystemClock.elapsedRealtime() - start, 0L) else 0L
        adManager.reportInitStatus(
            code = codeInt,
            attempt = initRequest.first,
            value = durationMs,
        )

        // The retry is posted outside the lock, and only when one was created above.
        retryTask?.let { adManager.mainHandler.postDelayed(it, 2000L) }

        // 不再重试时发起开始请求
        if (!shouldRetry) {
            // The start request still goes out once init has given up, so startup does not wait on
            // ads.
            adManager.sendStartRequest()
        }
    }
}
