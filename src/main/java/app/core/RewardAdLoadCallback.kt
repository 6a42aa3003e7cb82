/*
 * Receives the outcome of one reward-ad load and reports it through callback at most once from
 * this object. Both load paths cancel timeoutTask on the main handler, then race on completed, and
 * only the path that flips it from false to true may invoke callback. Losing paths return or keep
 * a still-valid ad in the ready queue. When adSource is set, the cache keyed by the task's
 * compatibilityKey may supply a different ad than the one that loaded.
 */
package app.core

import android.app.Activity
import android.os.SystemClock

import com.garrilix.wrapper.ad.exception.JlAdException
import com.garrilix.wrapper.ad.reward.RewardAdCache

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 描述:激励广告加载回调类
 */
class RewardAdLoadCallback(
    /** 关联的激励广告项 */
    val ad: AdRewardItem,
    /** 广告加载超时的回调任务 */
    val timeoutTask: AdReadyPoller,
    /** 用于判断回调函数是否已经执行完成 */
    val completed: AtomicBoolean,
    /** 广告加载超时时长,毫秒 */
    timeoutMs: Long,
    /** 广告尝试加载完成的回调函数 */
    val callback: (Boolean, AdRewardItem?, JlAdException?) -> Unit,
    /** 当前任务的广告身份 */
    val adSource: ActiveRewardTask?,
    /** 广告位id */
    val placementId: String,
    /** 需要展示激励广告的宿主页面 */
    val activity: Activity,
    /** 额外配置参数 */
    val extras: Map<*, *>?,
) : AdLoadListener {

    override fun onShown() {
        if (adSource != null) {
            // Only loads tied to a task trigger cacheAdWithPolicy for this placement when the ad
            // is shown.
            RewardAdCache.cacheAdWithPolicy(activity, placementId, extras, 1)
        }
    }

    override fun onLoadFailed(jlAdException: JlAdException) {
        ad.owner = null
        RewardAdCache.mainHandler.removeCallbacks(timeoutTask)

        val shouldResume: Boolean
        val candidate: AdRewardItem?
        synchronized(completed) {
            shouldResume = completed.compareAndSet(false, true)
            candidate = if (shouldResume) {
                adSource
                    ?.let { rewardTask -> RewardAdCache.candidateQueues[rewardTask.taskKey.compatibilityKey] }
                    ?.let { rewardItems -> RewardAdCache.pollBestAd(rewardItems) }
            } else {
                null
            }
        }
        if (! shouldResume) {
            return
        }
        // A failed load still succeeds for the caller if a valid queued ad for the same
        // compatibility key was available.
        if (candidate != null && RewardAdCache.isAdValid(candidate)) {
            SystemClock.elapsedRealtime()
            callback.invoke(true, candidate, null)
            return
        }

        // The cache is told about the failure only while this task is still the placement's
        // current selection and the activity is alive.
        if (adSource != null && RewardAdCache.isSelectedCurrent(placementId, adSource.taskKey) && RewardAdCache.isActivityAlive(activity)) {
            RewardAdCache.handleCacheFailure(placementId, activity, extras, adSource, 0, jlAdException)
        }
        SystemClock.elapsedRealtime()
        callback.invoke(false, null, jlAdException)
    }

    override fun onLoaded() {
        ad.owner = null
        RewardAdCache.mainHandler.removeCallbacks(timeoutTask)

        if (adSource != null) {
            // A task that is no longer selected for this placement reports failure without keeping
            // the loaded ad.
            if (! RewardAdCache.isSelectedCurrent(placementId, adSource.taskKey)) {
                var aliasChanged = false
                synchronized(completed) {
                    aliasChanged = completed.compareAndSet(false, true)
                }
                if (aliasChanged) {
                    RewardCallbackHelper.notifyFailure(- 1, "广告身份已变更，请重试", callback, false, null)
                }
                return
            }
        }

        if (! RewardAdCache.isActivityAlive(activity)) {
            var shouldResumeAfterRecycle = false
            synchronized(completed) {
                shouldResumeAfterRecycle = completed.compareAndSet(false, true)
            }
            // With the page gone, a valid ad is still queued for later use. Enqueue errors are
            // ignored so that the failure report below still runs.
            if (RewardAdCache.isAdValid(ad)) {
                try {
                    RewardAdCache.enqueueReadyAd(placementId, ad)
                } catch (ignored: RuntimeException) {
                } catch (ignored: LinkageError) {
                }
            }
            if (shouldResumeAfterRecycle) {
                RewardCallbackHelper.notifyFailure(- 1, "广告页面已关闭", callback, false, null)
            }
            return
        }

        val shouldResume: Boolean
        val finalAd: AdRewardItem?
        synchronized(completed) {
            val firstClose = completed.compareAndSet(false, true)
            if (! firstClose) {
                finalAd = null
                shouldResume = false
            } else if (adSource == null) {
                shouldResume = true
                finalAd = if (RewardAdCache.isAdValid(ad)) ad else null
            } else {
                shouldResume = true
                // For task loads, the cache chooses from the compatibility key's ads, with this ad
                // passed in. A null result leads to the failure report below.
                finalAd = RewardAdCache.selectBestLoadedAd(adSource.taskKey.compatibilityKey, ad)
            }
        }
        // Another path already answered, so a valid ad is queued instead of being dropped.
        if (! shouldResume) {
            if (RewardAdCache.isAdValid(ad)) {
                RewardAdCache.enqueueReadyAd(placementId, ad)
            }
            return
        }
        if (finalAd != null) {
            SystemClock.elapsedRealtime()
            callback.invoke(true, finalAd, null)
        } else {
            SystemClock.elapsedRealtime()
            RewardCallbackHelper.notifyFailure(- 1, "广告加载完成但不可用", callback, false, null)
        }
    }
}
