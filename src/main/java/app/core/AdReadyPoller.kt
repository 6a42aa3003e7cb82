/*
 * Polls on the main handler until a cached reward ad for the task can be handed to the callback.
 * Each run returns at once if the shared cancelled flag is set. It reports a failure when the task
 * is no longer the placement's selected one or the activity is gone, and otherwise claims the best
 * valid ad from the task's queue. With nothing ready, the runnable reposts itself after 120 ms,
 * and with a null adInfo nothing is ever claimed.
 */
package app.core

import android.app.Activity
import android.os.SystemClock
import com.garrilix.wrapper.ad.exception.JlAdException
import com.garrilix.wrapper.ad.reward.RewardAdCache
import java.util.concurrent.atomic.AtomicBoolean

class AdReadyPoller(
    private val cancelled: AtomicBoolean,
    private val adInfo: ActiveRewardTask?,
    private val placementId: String,
    private val callback: (Boolean, AdRewardItem?, JlAdException?) -> Unit,
    private val activity: Activity,
    timeoutMillis: Long,
) : Runnable {
    override fun run() {
        // 1. 提前检查是否已取消
        if (cancelled.get()) return

        // 2. 检查广告任务是否过期
        adInfo?.let { task ->
            if (!RewardAdCache.isSelectedCurrent(
                    placementId,
                    task.taskKey
                )
            ) {
                // compareAndSet lets only the path that flips the flag report, so the callback is
                // not called twice.
                if (cancelled.compareAndSet(false, true)) {
                    RewardCallbackHelper.notifyFailure(
                        -1,
                        "广告身份已变更，请重试",
                        callback,
                        false,
                        null
                    )
                }
                return
            }
        }

        // 3. 检查页面是否存活
        if (!RewardAdCache.isActivityAlive(activity)) {
            if (cancelled.compareAndSet(false, true)) {
                RewardCallbackHelper.notifyFailure(-1, "广告页面已关闭", callback, false, null)
            }
            return
        }

        // Take a valid cached ad at most once, marking the flag when one is claimed.
        val candidate = synchronized(cancelled) {
            if (!cancelled.get()) {
                adInfo?.let { task ->
                    RewardAdCache.candidateQueues[task.taskKey.compatibilityKey]
                }?.let {
                    RewardAdCache.pollBestAd(it)
                }?.takeIf {
                    RewardAdCache.isAdValid(it)
                }?.also {
                    cancelled.set(true)
                }
            } else {
                null
            }
        }

        if (candidate != null) {
            SystemClock.elapsedRealtime()
            callback.invoke(true, candidate, null)
            return
        }
        // Not ready yet: check again shortly.
        RewardAdCache.mainHandler.postDelayed(this, 120L)
    }

}
