package com.garrilix.wrapper.ad.interstitialfull

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.core.AdLoadListener
import app.core.AdLoadRequest
import app.core.CachePolicy
import app.core.JlInterstitialFullAd
import app.core.KeyValueStore
import app.core.LoadTask
import com.garrilix.wrapper.ad.cache.AdCacheFormat
import com.garrilix.wrapper.ad.cache.AdCacheResolver
import com.garrilix.wrapper.ad.exception.JlAdException
import com.garrilix.wrapper.ad.reward.RewardAdCache
import java.util.concurrent.ConcurrentHashMap

/**
 * 插全屏缓存：每个广告位一条已加载的广告（30 分钟有效）、同时只有一次加载，
 * 网络失败按策略间隔重试。
 */
object JlInterstitialFullMgr {
    enum class CacheLoadState { ACTIVE, COMPLETING, FINISHED, EXPIRED }

    enum class PendingTaskState { PENDING, RUNNING, FINISHED, CANCELLED }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val keys = AdCacheResolver()

    @JvmField
    val ready = ConcurrentHashMap<String, ExpiringCacheEntry>()

    @JvmField
    val loading = ConcurrentHashMap<String, CacheLoadJob>()

    @JvmField
    val retries = ConcurrentHashMap<String, PendingTask>()

    fun hasBackgroundWork(placementId: String): Boolean = loading.containsKey(placementId) || retries.containsKey(placementId)

    /** Loads one ad for the placement unless one is cached or loading. */
    @Synchronized
    fun cache(context: Context, placementId: String, extras: Map<String, String>?, retryIndex: Int = 0) {
        if (ready[placementId]?.let { isUsable(it) } == true || loading.containsKey(placementId)) return
        val policy = CachePolicy.legacyInterFull(1)
        val taskKey = keys.requestKey(policy, AdCacheFormat.INTERFULL, placementId, KeyValueStore.uidSnapshot(), extras) ?: return
        val task = LoadTask(taskKey, policy)
        val ad = JlInterstitialFullAd(placementId, extras, true, policy.loadTimeoutPolicy.objectTimeoutMs, AdLoadRequest("cache"))
        val job = CacheLoadJob(task, ad, { true }, { loading.remove(placementId, it) })
        loading[placementId] = job
        ad.adInfo = object : AdLoadListener {
            override fun onLoaded() = loadSuccessCallback(placementId, job, ad)

            override fun onLoadFailed(exception: JlAdException) = loadErrorCallback(context, placementId, extras, job, retryIndex, exception)
        }
        ad.load(context)
    }

    /** Takes the cached ad if it is still fresh and ready. */
    @Synchronized
    fun take(placementId: String): JlInterstitialFullAd? {
        val entry = ready.remove(placementId) ?: return null
        entry.expiryTask?.let(mainHandler::removeCallbacks)
        return entry.adRef.get()?.takeIf { isUsable(entry) && entry.tryTake() }
    }

    /** Whether a fresh, ready ad of the placement is cached. */
    fun hasReady(placementId: String): Boolean = ready[placementId]?.let(::isUsable) == true

    private fun isUsable(entry: ExpiringCacheEntry): Boolean =
        entry.state.get() == CacheLoadState.ACTIVE && entry.adRef.get()?.isReady == true

    @Synchronized
    fun loadSuccessCallback(placementId: String, job: CacheLoadJob, ad: JlInterstitialFullAd) {
        finish(placementId, job)
        val entry = ExpiringCacheEntry(ad, job.sourceTask)
        val ttl = job.sourceTask.policy.ttl.timeoutMs
        entry.expiryTask = Runnable { if (entry.tryExpire()) ready.remove(placementId, entry) }
        ready.put(placementId, entry)?.expiryTask?.let(mainHandler::removeCallbacks)
        mainHandler.postDelayed(entry.expiryTask!!, ttl)
        retries.remove(placementId)?.cancel()
    }

    /** A network failure is loaded again after the policy's next delay; other failures are not. */
    fun loadErrorCallback(context: Context, placementId: String, extras: Map<String, String>?, job: CacheLoadJob, retryIndex: Int, error: JlAdException) {
        finish(placementId, job)
        val delay = job.sourceTask.policy.retry.delaysMs.getOrNull(retryIndex)
        if (delay == null || !RewardAdCache.isTransientCacheFailure(error)) return
        val pending = PendingTask(job.sourceTask.taskKey) { cache(context, placementId, extras, retryIndex + 1) }
        pending.pendingRunnable = Runnable {
            retries.remove(placementId, pending)
            pending.takeAction()?.invoke()
            pending.finish()
        }
        retries.put(placementId, pending)?.cancel()
        mainHandler.postDelayed(pending.pendingRunnable!!, delay)
    }

    private fun finish(placementId: String, job: CacheLoadJob) {
        job.state.compareAndSet(CacheLoadState.ACTIVE, CacheLoadState.COMPLETING)
        job.complete()
        job.onTerminal.getAndSet(null)?.invoke(job)
        job.detachAd()
    }
}
