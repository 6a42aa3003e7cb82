package com.garrilix.wrapper.ad.interstitialfull

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.core.AdLoadListener
import app.core.AdLoadRequest
import app.core.CachePolicy
import app.core.InterFullHost
import app.core.JlInterstitialFullAd
import app.core.KeyValueStore
import app.core.LoadTask
import app.core.Marker2
import app.core.Mode4RefreshBaseline
import app.core.ViewCooldownTracker
import com.garrilix.common.app.JlApp
import com.garrilix.wrapper.ad.cache.AdCacheFormat
import com.garrilix.wrapper.ad.cache.AdCacheResolver
import com.garrilix.wrapper.ad.exception.JlAdException
import com.garrilix.wrapper.ad.reward.RewardAdCache
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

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

    /** The refresh probe running for a placement. */
    @JvmField
    val probes = ConcurrentHashMap<String, OneShotStarter>()

    private val refreshTrackers = ConcurrentHashMap<String, ViewCooldownTracker>()

    /** When and by which task each ad the cache loaded was loaded, and with which extras. */
    private class Origin(val loadedAt: Long, val task: LoadTask, val extras: Map<String, String>?)

    private val origins = WeakHashMap<JlInterstitialFullAd, Origin>()

    /** The cached ads themselves, while their entries are in [ready]: an entry holds its ad only weakly. */
    private val held = ConcurrentHashMap<ExpiringCacheEntry, JlInterstitialFullAd>()

    fun hasBackgroundWork(placementId: String): Boolean =
        loading.containsKey(placementId) || retries.containsKey(placementId) || probes.containsKey(placementId)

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
            override fun onLoaded() = loadSuccessCallback(placementId, job, ad, extras)

            override fun onLoadFailed(exception: JlAdException) = loadErrorCallback(context, placementId, extras, job, retryIndex, exception)
        }
        ad.load(context)
    }

    /** Takes the cached ad if it is still fresh and ready. */
    @Synchronized
    fun take(placementId: String): JlInterstitialFullAd? {
        val entry = ready.remove(placementId) ?: return null
        entry.expiryTask?.let(mainHandler::removeCallbacks)
        held.remove(entry)
        return entry.adRef.get()?.takeIf { isUsable(entry) && entry.tryTake() }
    }

    /** Whether a fresh, ready ad of the placement is cached. */
    fun hasReady(placementId: String): Boolean = ready[placementId]?.let(::isUsable) == true

    private fun isUsable(entry: ExpiringCacheEntry): Boolean =
        entry.state.get() == CacheLoadState.ACTIVE && entry.adRef.get()?.isReady == true

    @Synchronized
    fun loadSuccessCallback(placementId: String, job: CacheLoadJob, ad: JlInterstitialFullAd, extras: Map<String, String>?) {
        finish(placementId, job)
        put(placementId, ad, Origin(SystemClock.elapsedRealtime(), job.sourceTask, extras))
        retries.remove(placementId)?.cancel()
    }

    /** Caches a loaded ad until the policy's TTL after its load; one past it is not cached. */
    private fun put(placementId: String, ad: JlInterstitialFullAd, origin: Origin): ExpiringCacheEntry? {
        val left = origin.task.policy.ttl.timeoutMs - (SystemClock.elapsedRealtime() - origin.loadedAt)
        if (left <= 0) return null
        origins[ad] = origin
        val entry = ExpiringCacheEntry(ad, origin.task)
        held[entry] = ad
        entry.expiryTask = Runnable { if (entry.tryExpire()) ready.remove(placementId, entry); held.remove(entry) }
        ready.put(placementId, entry)?.let { old -> old.expiryTask?.let(mainHandler::removeCallbacks); held.remove(old) }
        mainHandler.postDelayed(entry.expiryTask!!, left)
        return entry
    }

    /**
     * A mode-4 interstitial from this cache that lost the bid goes back to it. After the same ad's third loss, once
     * it is a minute old, no refresh ran in the last minute and the placement has no other work, a refresh probe
     * loads a fresh ad to take its place.
     */
    @Synchronized
    fun returnLostCandidate(placementId: String, ad: JlInterstitialFullAd): Boolean {
        val origin = origins[ad] ?: return false
        if (!ad.isReady || ready[placementId]?.let(::isUsable) == true) return false
        val entry = put(placementId, ad, origin) ?: return false
        val now = SystemClock.elapsedRealtime()
        val tracker = refreshTrackers.getOrPut(placementId, ::ViewCooldownTracker)
        val busy = loading.containsKey(placementId) || retries.containsKey(placementId) || probes.containsKey(placementId)
        if (tracker.decideRefresh(ad, now - origin.loadedAt, now, busy).decision == Mode4InterFullRefreshDecision.START_PROBE) {
            tracker.lastTimestamp = now
            startProbe(placementId, entry, origin, Mode4RefreshBaseline(ad, now - origin.loadedAt))
        }
        return true
    }

    private fun startProbe(placementId: String, entry: ExpiringCacheEntry, origin: Origin, baseline: Mode4RefreshBaseline) {
        val ad = JlInterstitialFullAd(placementId, origin.extras, true, origin.task.policy.loadTimeoutPolicy.objectTimeoutMs, AdLoadRequest("refresh"))
        val adRef = Ref.ObjectRef<JlInterstitialFullAd?>().apply { element = ad }
        val starter = OneShotStarter { ad.load(JlApp.instance) }
        probes[placementId] = starter
        ad.adInfo = Mode4ProbeCallback(placementId, entry, adRef, AtomicBoolean(false), { probes.remove(placementId, starter) }, null, origin.task, ad, baseline)
        starter.start()
    }

    /** A probe's fresh ad takes the candidate's place, unless the cache holds another ready ad by now. */
    @Synchronized
    fun loadSuccessCallback(
        placementId: String, entry: ExpiringCacheEntry, onReady: (() -> Unit)?, sourceTask: LoadTask,
        ad: JlInterstitialFullAd, baseline: Mode4RefreshBaseline
    ): Boolean {
        val current = ready[placementId]
        if (current != null && current !== entry && isUsable(current)) return false
        if (current === entry) entry.tryExpire()
        put(placementId, ad, Origin(SystemClock.elapsedRealtime(), sourceTask, origins[baseline.candidate]?.extras)) ?: return false
        onReady?.invoke()
        return true
    }

    /** A probe that failed leaves the candidate in the cache. */
    fun loadErrorCallback(placementId: String, entry: ExpiringCacheEntry): Boolean = false

    /** Settles a probe once, with whether its ad replaced the candidate. */
    fun runProbeStep(adRef: Ref.ObjectRef<JlInterstitialFullAd?>, done: AtomicBoolean, onSettled: (Boolean) -> Unit, refreshed: Boolean) {
        if (!done.compareAndSet(false, true)) return
        adRef.element = null
        onSettled(refreshed)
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

    /**
     * Mode 4's interstitial after a shown reward: while the request's placement set is current, the placement's
     * interstitial is loaded into the cache (from the host page when there is one) unless one is ready or loading,
     * so the next bid has it ("0": no interstitial).
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun startInterFull(
        placementId: String, context: Context, extras: Map<*, *>?, policy: CachePolicy, force: Boolean,
        host: InterFullHost?, isCurrent: () -> Boolean, listener: Marker2?
    ) {
        if (placementId.isBlank() || placementId == "0" || !isCurrent()) return
        cache(host ?: context, placementId, extras as Map<String, String>?)
    }

    private fun finish(placementId: String, job: CacheLoadJob) {
        job.state.compareAndSet(CacheLoadState.ACTIVE, CacheLoadState.COMPLETING)
        job.complete()
        job.onTerminal.getAndSet(null)?.invoke(job)
        job.detachAd()
    }
}

/** The interstitial cache under the name the refresh probe and the mode-4 show call it by. */
typealias InterFullAdManager = JlInterstitialFullMgr
