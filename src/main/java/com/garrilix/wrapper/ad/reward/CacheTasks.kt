package com.garrilix.wrapper.ad.reward

import android.content.Context
import app.core.ActiveRewardTask
import app.core.AdCacheTaskKey
import app.core.AdRewardItem
import com.garrilix.wrapper.ad.exception.JlAdException
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.CacheFailureClass
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.CacheLoadState
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.PendingTaskState
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

/** One registered background load of a placement. */
class LoadTask(val task: ActiveRewardTask) {
    val state = AtomicReference(CacheLoadState.ACTIVE)
    var timeoutRunnable: Runnable? = null
    val adRef = AtomicReference<WeakReference<AdRewardItem>?>(null)

    /** Ends a load that has not started completing. */
    fun cancel(): Boolean = state.compareAndSet(CacheLoadState.ACTIVE, CacheLoadState.FINISHED)

    fun release() {
        timeoutRunnable = null
    }
}

/** A show waiting for its placement's ad, completed once with a result code. */
class ShowTask(val task: ActiveRewardTask, callback: ((Int) -> Unit)?) {
    val state = AtomicReference(CacheLoadState.ACTIVE)
    var timeoutRunnable: Runnable? = null
    val callback = AtomicReference(callback)
    @Volatile private var detached = false

    fun tryComplete(): Boolean = state.compareAndSet(CacheLoadState.ACTIVE, CacheLoadState.COMPLETING)

    fun markFinished() = state.set(CacheLoadState.FINISHED)

    fun isValid(): Boolean = !detached && state.get() != CacheLoadState.FINISHED

    fun detach() {
        detached = true
    }

    fun dispose() {
        timeoutRunnable = null
        callback.set(null)
    }
}

/** A delayed retry or prefetch for one task key. */
class PendingTask(val taskKey: AdCacheTaskKey, @Volatile var action: (() -> Unit)?) {
    val state = AtomicReference(PendingTaskState.PENDING)
    var timeoutRunnable: Runnable? = null

    fun cancel(): Boolean = state.compareAndSet(PendingTaskState.PENDING, PendingTaskState.CANCELLED)

    fun dispose() {
        action = null
        timeoutRunnable = null
    }
}

/** What a failed cache load leads to: its class and the retry delay, null for none. */
data class CacheFailureDecision(val failureClass: CacheFailureClass, val delayMs: Long?)

/**
 * The load outcome of a preloaded reward ad: a loaded ad goes to its queue, a failure may be
 * retried. Only the load still registered for the placement acts.
 */
class AdLoadListener(
    private val ad: AdRewardItem,
    private val placementId: String,
    private val loadTask: LoadTask,
    private val context: Context,
    private val placementConfig: Map<*, *>?,
    private val active: ActiveRewardTask,
    private val retryIndex: Int,
    private val startedAt: Long,
) : app.core.AdLoadListener {
    override fun onLoaded() {
        if (!RewardAdCache.tryBeginCompletion(placementId, loadTask)) return
        RewardAdCache.finishLoad(placementId, loadTask)
        if (RewardAdCache.enqueueReadyAd(placementId, ad)) {
            RewardAdCache.cancelPendingTask(active.taskKey, placementId, RewardAdCache.retryTasks)
        }
    }

    override fun onLoadFailed(exception: JlAdException) {
        if (!RewardAdCache.tryBeginCompletion(placementId, loadTask)) return
        RewardAdCache.finishLoad(placementId, loadTask)
        RewardAdCache.handleCacheFailure(placementId, context, placementConfig, active, retryIndex, exception)
    }
}
