/*
 * Keeps a process-wide cache of preloaded reward ads, grouped by compatibility key, alongside
 * per-placement maps of the current selection and of loading, showing, retry and prefetch tasks.
 * Callers first obtain an ActiveRewardTask from resolveSelection, which also moves the uid
 * generation forward and purges older-generation state. selectForPlacement then records the task
 * and cancels pending work for other keys. loadAd runs at most one preload per placement under a
 * main-thread timeout, and failures go to handleCacheFailure, which classifies the error and may
 * schedule a delayed retry. Ads enter the queues through enqueueReadyAd, promoteToQueue or
 * returnLeaseToQueue, each bounded to one or two per key and ranked by eCPM then load time, and
 * leave through pollBestAd or leaseFromQueue.
 */
package com.garrilix.wrapper.ad.reward

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.garrilix.wrapper.ad.cache.AdCacheFormat
import com.garrilix.wrapper.ad.cache.AdCachePolicyKind
import com.garrilix.wrapper.ad.cache.AdCacheResolver
import com.garrilix.wrapper.ad.cache.CandidateLeaseState
import com.garrilix.wrapper.ad.exception.JlAdException
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.CacheFailureClass
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.CacheLoadState
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.CacheProfile
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.LeaseReturnOutcome
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.PendingTaskState
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.PlacementLoadBlock
import com.garrilix.wrapper.ad.reward.JlRewardAdMgr.ReadySnapshotValidation
import app.core.ActiveRewardTask
import app.core.AdCacheCompatibilityKey
import app.core.AdCacheTaskKey
import app.core.AdCandidate
import app.core.AdLease
import app.core.AdRewardItem
import app.core.CachePolicy
import app.core.CachePolicyMatcher
import app.core.CacheStatsCollector
import app.core.AdReadyPoller
import app.core.RewardAdLoadCallback
import app.core.KeyValueStore
import app.core.LeaseTracker
import app.core.LoadDecision
import app.core.RewardCallbackHelper
import app.core.StatsReporter
import app.core.TargetKey
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object RewardAdCache {

    // region 行为常量

    private const val SELECTED_TTL = 30 * 60 * 1000L

    /**
     * Error codes that both failure classifiers treat as final. A match on the exception itself,
     * or on any of its first eight causes, stops retry scheduling for that failure.
     */
    @JvmField
    val nonRetryableCodes: Set<Int> = setOf(-8, 20001, 102006, 109502, 40003, 80001)

    // endregion

    // region 状态与单进程協调器

    @JvmField
    var expiredCleanCount = 0

    /**
     * Ready ads grouped by compatibility key. The insertion paths that enforce a limit cap each
     * queue at resolveQueueLimit (1 or 2). Empty queues are dropped by countCandidates,
     * leaseFromQueue and returnLeaseToQueue, and queues from other generations are dropped by
     * advanceGeneration.
     */
    @JvmField
    val candidateQueues =
        ConcurrentHashMap<AdCacheCompatibilityKey, ConcurrentLinkedQueue<AdRewardItem>>()

    /**
     * At most one in-flight preload per placement. loadAd inserts with putIfAbsent under the
     * monitor, and finishLoad removes the entry only while it still maps to that same task, so a
     * finished task cannot remove a newer one.
     */
    @JvmField
    val loadingTasks = ConcurrentHashMap<String, LoadTask>()

    /**
     * Show tasks per placement. loadAd yields to an entry here: the same task key means the load
     * is skipped, and a different key means a later recheck. failShow and completeShow remove
     * entries with remove(key, value).
     */
    @JvmField
    val showTasks = ConcurrentHashMap<String, ShowTask>()

    /**
     * Delayed cache retries created by scheduleCacheRetry, one per placement. They are cancelled
     * when another task key is selected for the placement, when the uid generation changes, or
     * when a failure is judged not retryable.
     */
    @JvmField
    val retryTasks = ConcurrentHashMap<String, PendingTask>()

    /**
     * Delayed single-flight rechecks created by scheduleMode4SingleFlightRecheck, one per
     * placement. They are cancelled under the same rules as retryTasks.
     */
    @JvmField
    val prefetchTasks = ConcurrentHashMap<String, PendingTask>()

    /**
     * The task currently chosen for each placement. Load, show, lease and pending-task paths
     * compare their own task key with this entry and stop once it has moved on.
     */
    @JvmField
    val selectedByPlacement = ConcurrentHashMap<String, ActiveRewardTask>()

    /**
     * Resolves the TargetKey for a policy and supplies the per-target queue limit that
     * resolveQueueLimit clamps.
     */
    @JvmField
    val limitResolver = AdCacheResolver()

    /**
     * Builds AdCacheTaskKey values from the policy, format, placement id, current uid snapshot and
     * placement config.
     */
    @JvmField
    val requestFactory = AdCacheResolver()

    /**
     * Tracks which ads are currently leased out. Leased ads found in a queue are evicted rather
     * than handed out a second time, and a returned ad becomes leasable again only after its
     * ownership is released here.
     */
    @JvmField
    val leaseTracker = LeaseTracker()

    /**
     * Current uid generation. Keys carrying any other generation are treated as stale throughout,
     * and only advanceGeneration moves this value, and only upward.
     */
    @JvmField
    val generation = AtomicLong(0L)

    /**
     * Handler on the main looper. Load timeouts, retries, prefetch rechecks and show polling all
     * run through it, so those callbacks execute on the main thread.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    // endregion

    // region 公共入口

    /** 仅在新代际更大时通过 CAS 推进，并清理旧代际的选择、任务与队列。 */
    fun advanceGeneration(newGeneration: Long) {
        // Compare-and-set loop. It returns when the requested value is not larger than the current
        // one and repeats when another thread changed the value in between. Example: current 5,
        // request 7 → 5→7 succeeds; if another thread had set 8 first, the next pass sees 7 ≤ 8
        // and returns without cleanup.
        while (true) {
            val current = generation.get()
            if (newGeneration <= current) {
                return
            }
            if (generation.compareAndSet(current, newGeneration)) {
                break
            }
        }
        // The purge runs under the monitor so it cannot interleave with selection or queue edits.
        // remove(key, value) leaves any entry that was replaced in the meantime untouched.
        synchronized(this) {
            for ((placementId, selected) in selectedByPlacement.entries.toList()) {
                if (selected.taskKey.compatibilityKey.uidGeneration != newGeneration) {
                    selectedByPlacement.remove(placementId, selected)
                }
            }
            removeStaleEntries(retryTasks, newGeneration)
            removeStaleEntries(prefetchTasks, newGeneration)
            for ((key, queue) in candidateQueues.entries.toList()) {
                // A queue is cleared only when this thread actually removed it from the map, so a
                // queue swapped in concurrently keeps its ads.
                if (key.uidGeneration != newGeneration && candidateQueues.remove(key, queue)) {
                    queue.clear()
                }
            }
        }
        // Recomputes the stored cached eCPM so it stops counting ads from the old generation.
        clearStateAfterFailure()
    }

    /**
     * Legacy entry point. The queue size is capped at the smaller of maxStore clamped to 1..2 and
     * the device profile limit (LOW → 1, otherwise 2). Example: maxStore 5 on a LOW device gives
     * min(2, 1) = 1, and on a BALANCED device gives 2. Its generation guard always passes.
     */
    @JvmStatic
    @Synchronized
    fun cacheAdWithPolicy(
        context: Context,
        mediaId: String,
        placementConfig: Map<*, *>?,
        maxStore: Int,
    ) {
        val profile = resolveCacheProfile(context)
        val profileLimit = if (profile == CacheProfile.LOW) 1 else 2
        val configuredLimit = maxStore.coerceIn(1, 2)
        val policy = CachePolicy.legacyReward(minOf(configuredLimit, profileLimit))
        cacheWithPolicy(
            mediaId = mediaId,
            context = context,
            placementConfig = placementConfig,
            policy = policy,
            isGenerationCurrent = { true },
        )
    }

    @Synchronized
    fun cacheWithPolicy(
        mediaId: String,
        context: Context,
        placementConfig: Map<*, *>?,
        policy: CachePolicy,
        isGenerationCurrent: () -> Boolean,
    ) {
        // The guard is re-checked after every step, because resolveSelection can advance the
        // generation and selection can be refused. A guard that returns false or throws stops the
        // flow silently, and loadAd itself returns if the selection did not take.
        if (!invokeBooleanSafely(isGenerationCurrent)) {
            return
        }
        val active = resolveSelection(mediaId, placementConfig, policy) ?: return
        if (!invokeBooleanSafely(isGenerationCurrent)) {
            return
        }
        selectForPlacement(active, null)
        if (!invokeBooleanSafely(isGenerationCurrent)) {
            return
        }
        loadAd(mediaId, context, placementConfig, active, 0)
    }

    /**
     * Accepts an already loaded ad into its queue, using a legacy limit-1 policy to resolve the
     * target. Returns true when the ad is stored or already present, and false when it is invalid,
     * mismatched, stale or loses against a full queue.
     */
    fun enqueueReadyAd(mediaId: String, ad: AdRewardItem): Boolean {
        val policy = CachePolicy.legacyReward(1)
        if (!isAdValid(ad)) {
            return false
        }
        // An ad that carries no key of its own takes the key of a freshly resolved selection, but
        // only when matchesKey accepts it.
        val key = ad.cacheKey() ?: run {
            val active = resolveSelection(mediaId, null, policy) ?: return false
            if (!ad.matchesKey(active.taskKey.compatibilityKey)) {
                return false
            }
            active.taskKey.compatibilityKey
        }
        // The ad's placement, the key's placement and the key format must all agree with mediaId
        // and REWARD, otherwise nothing is stored.
        if (
            ad.placementId != mediaId ||
            key.adFormat != AdCacheFormat.REWARD ||
            key.placementId != mediaId
        ) {
            return false
        }
        synchronized(this) {
            // The generation check is done under the monitor so advanceGeneration cannot purge
            // this key between the check and the insert.
            if (key.uidGeneration != generation.get()) {
                return false
            }
            val targetKey = when (policy.kind) {
                AdCachePolicyKind.LEGACY_REWARD, AdCachePolicyKind.MODE4_REWARD ->
                    limitResolver.resolveTarget(policy, mediaId)
                else -> null
            } ?: return false
            // Expired and invalid ads are purged first so they do not hold slots. The contains
            // check below uses equals, not identity.
            val queue = getDoneQueue(key)
            cleanExpiredAndKeepBest(queue)
            if (queue.contains(ad)) {
                return true
            }
            val effectiveLimit = resolveQueueLimit(targetKey, policy)
            // In a full queue, the new ad replaces the lowest-eCPM ad only if its eCPM is strictly
            // higher, or equal with a later loadTime. Example: limit 2, queue [1.5, 3.0], new 2.0
            // → 1.5 leaves and 2.0 enters. A new 1.0 is rejected and the call returns false.
            val stored = when {
                queue.size < effectiveLimit -> queue.offer(ad)
                else -> {
                    val lowest = findLowestEcpmAd(queue)
                    val currentEcpm = parseEcpm(getBestEcpmSafely(ad))
                    val lowestEcpm = parseEcpm(lowest?.let { getBestEcpmSafely(it) })
                    lowest != null &&
                        (
                            currentEcpm > lowestEcpm ||
                                (currentEcpm == lowestEcpm && ad.loadTime > lowest.loadTime)
                        ) &&
                        queue.remove(lowest) &&
                        queue.offer(ad)
                }
            }
            // Refreshes the stored maximum eCPM only when the queue actually changed.
            if (stored) {
                updateCachedEcpm(queue)
            }
            return stored
        }
    }

    fun leaseRewardAd(
        mediaId: String,
        placementConfig: Map<*, *>?,
        policy: CachePolicy,
        isGenerationCurrent: (() -> Boolean)?,
        statsReporter: StatsReporter?,
    ): AdLease<AdRewardItem>? {
        val active: ActiveRewardTask
        // Guard, resolution and selection run together under the monitor. leaseFromQueue then runs
        // outside it and takes the lock itself in short sections, so the slower validity and eCPM
        // reads happen unlocked.
        synchronized(this) {
            if (isGenerationCurrent != null && !invokeBooleanSafely(isGenerationCurrent)) {
                return null
            }
            active = resolveSelection(mediaId, placementConfig, policy) ?: return null
            if (!selectForPlacement(active, isGenerationCurrent)) {
                return null
            }
        }
        return try {
            leaseFromQueue(active.taskKey.compatibilityKey, isGenerationCurrent, statsReporter)
        } catch (e: RuntimeException) {
            // A runtime or linkage error while leasing is reported as event reason 4, the stored
            // eCPM is recomputed and null is returned; the exception does not reach the caller.
            reportCacheEvent(statsReporter, 4, null)
            clearStateAfterFailure()
            null
        } catch (e: LinkageError) {
            reportCacheEvent(statsReporter, 4, null)
            clearStateAfterFailure()
            null
        }
    }

    fun discardLease(lease: AdLease<AdRewardItem>) {
        // Ownership is released under the monitor; the ad's listener and activity reference are
        // then cleared outside it.
        synchronized(this) {
            releaseLease(lease)
        }
        clearAdRefs(lease.item)
    }

    fun cancelMode4Tasks(
        tasks: ConcurrentHashMap<String, PendingTask>,
        uidGeneration: Long?,
    ) {
        // Iterates over a snapshot copy, so cancelPendingTask can remove entries during the loop.
        // Which entries match is decided by CachePolicyMatcher for MODE4_REWARD and the given uid
        // generation.
        for ((placementId, pending) in tasks.entries.toList()) {
            if (CachePolicyMatcher.matchesPolicy(pending.taskKey, AdCachePolicyKind.MODE4_REWARD, uidGeneration)) {
                cancelPendingTask(pending.taskKey, placementId, tasks)
            }
        }
    }

    /**
     * True while either a preload or a show task is registered for the placement, whatever its
     * task key.
     */
    fun hasActiveLoad(placementId: String): Boolean =
        loadingTasks.containsKey(placementId) || showTasks.containsKey(placementId)

    // endregion

    // region 兼容键与选择

    fun resolveRewardKey(
        mediaId: String,
        placementConfig: Map<*, *>?,
        policy: CachePolicy,
    ): AdCacheTaskKey? =
        try {
            // Builds the key from the current uid snapshot. Any runtime or linkage error yields
            // null rather than propagating.
            requestFactory.requestKey(
                policy,
                AdCacheFormat.REWARD,
                mediaId,
                KeyValueStore.uidSnapshot(),
                placementConfig,
            )
        } catch (exception: RuntimeException) {
            null
        } catch (exception: LinkageError) {
            null
        }

    fun resolveSelection(
        placementId: String,
        placementConfig: Map<*, *>?,
        policy: CachePolicy,
    ): ActiveRewardTask? {
        // Builds the task key, then resolves a target only for LEGACY_REWARD and MODE4_REWARD; any
        // other policy kind, or a null target, returns null.
        return try {
            val key = requestFactory.requestKeyFor(
                policy,
                AdCacheFormat.REWARD,
                placementId,
                KeyValueStore.uidSnapshot(),
                placementConfig,
            )
            val targetKey = when (policy.kind) {
                AdCachePolicyKind.LEGACY_REWARD, AdCachePolicyKind.MODE4_REWARD ->
                    limitResolver.resolveTarget(policy, placementId)
                else -> null
            } ?: return null
            // Side effect: resolving with a newer uid generation advances the global generation
            // and purges selections, pending tasks and queues of every older generation before the
            // new task is returned.
            advanceGeneration(key.compatibilityKey.uidGeneration)
            ActiveRewardTask(key, policy, targetKey)
        } catch (exception: RuntimeException) {
            null
        } catch (exception: LinkageError) {
            null
        }
    }

    fun selectForPlacement(
        active: ActiveRewardTask,
        guard: (() -> Boolean)?,
    ): Boolean {
        // Rules, in order: a stale generation → false; the same key already selected → true; an
        // existing selection with a higher modeGeneration → false. Example: existing
        // modeGeneration 3 and incoming 2 → refused; incoming 4 → stored, and a retry or prefetch
        // pending for the generation-3 key is cancelled.
        val placementId = active.taskKey.compatibilityKey.placementId
        synchronized(this) {
            if (active.taskKey.compatibilityKey.uidGeneration != generation.get()) {
                return false
            }
            // With a guard, the guard is evaluated twice: before the comparisons and again just
            // before the write, and the incoming task is also refused when any registered task for
            // the placement has a higher modeGeneration.
            if (guard != null && !invokeBooleanSafely(guard)) {
                return false
            }
            val existing = selectedByPlacement[placementId]
            if (existing?.taskKey == active.taskKey) {
                return true
            }
            if (existing != null && existing.taskKey.modeGeneration > active.taskKey.modeGeneration) {
                return false
            }
            if (guard != null && hasNewerTask(placementId, active.taskKey)) {
                return false
            }
            if (guard != null && !invokeBooleanSafely(guard)) {
                return false
            }
            // After the write, pending retry and prefetch work for any other key is cancelled, so
            // only work for the selected key can still run.
            selectedByPlacement[placementId] = active
            val requestKey = active.taskKey
            retryTasks[placementId]?.let { pending ->
                if (pending.taskKey != requestKey) {
                    cancelPendingTask(pending.taskKey, placementId, retryTasks)
                }
            }
            val prefetch = prefetchTasks[placementId]
            if (prefetch != null && prefetch.taskKey != requestKey) {
                cancelPendingTask(prefetch.taskKey, placementId, prefetchTasks)
            }
            return true
        }
    }

    /**
     * Requires both the current generation and the current selection; isCurrentSelection performs
     * the same two checks.
     */
    fun isSelectedCurrent(placementId: String, taskKey: AdCacheTaskKey): Boolean =
        taskKey.compatibilityKey.uidGeneration == generation.get() &&
            isSelectedFor(placementId, taskKey)

    fun isCurrentSelection(placementId: String, taskKey: AdCacheTaskKey): Boolean =
        taskKey.compatibilityKey.uidGeneration == generation.get() &&
            selectedByPlacement[placementId]?.taskKey == taskKey

    /**
     * Compares the selection only and ignores the generation; matchesSelected below does the same
     * comparison.
     */
    fun isSelectedFor(placementId: String, taskKey: AdCacheTaskKey): Boolean =
        selectedByPlacement[placementId]?.taskKey == taskKey

    fun matchesSelected(placementId: String, taskKey: AdCacheTaskKey): Boolean =
        selectedByPlacement[placementId]?.taskKey == taskKey

    /**
     * True when any of the four per-placement tasks carries a strictly greater modeGeneration. An
     * equal modeGeneration does not count as newer.
     */
    fun hasNewerTask(placementId: String, taskKey: AdCacheTaskKey): Boolean {
        val loadingKey = loadingTasks[placementId]?.task?.taskKey
        if (loadingKey != null && loadingKey.modeGeneration > taskKey.modeGeneration) {
            return true
        }
        val showKey = showTasks[placementId]?.task?.taskKey
        if (showKey != null && showKey.modeGeneration > taskKey.modeGeneration) {
            return true
        }
        val retryKey = retryTasks[placementId]?.taskKey
        if (retryKey != null && retryKey.modeGeneration > taskKey.modeGeneration) {
            return true
        }
        val prefetchKey = prefetchTasks[placementId]?.taskKey
        return prefetchKey != null && prefetchKey.modeGeneration > taskKey.modeGeneration
    }

    fun removeStaleEntries(
        tasks: ConcurrentHashMap<String, PendingTask>,
        currentGeneration: Long,
    ) {
        // Cancels pending tasks from other uid generations. cancelPendingTask removes only tasks
        // whose cancel() succeeds, so a task that is already running stays until it finishes.
        for ((placementId, pending) in tasks.entries.toList()) {
            if (pending.taskKey.compatibilityKey.uidGeneration != currentGeneration) {
                cancelPendingTask(pending.taskKey, placementId, tasks)
            }
        }
    }

    /**
     * Uses the per-target limit when limitResolver has one, otherwise policy.queueLimit, both
     * clamped to 1..2. Example: a lookup of 5 → 2; no lookup and a queueLimit of 0 → 1.
     */
    fun resolveQueueLimit(
        targetKey: TargetKey,
        policy: CachePolicy,
    ): Int =
        limitResolver.lookupLimit(targetKey, policy)?.coerceIn(1, 2) ?: policy.queueLimit.coerceIn(1, 2)

    /**
     * Each system query is wrapped, so a failure leaves the defaults: no manager, totalMem 0, not
     * low-RAM. LOW applies to low-RAM devices, to 4 or fewer processors, and to known memory below
     * 10737418240 bytes. Example: 12,000,000,000 bytes with 8 cores → BALANCED; 16,000,000,000
     * bytes with 8 cores → HIGH; any memory size with 4 cores → LOW.
     */
    fun resolveCacheProfile(context: Context): CacheProfile {
        var manager: ActivityManager? = null
        try {
            manager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        } catch (exception: RuntimeException) {
        }
        val memoryInfo = ActivityManager.MemoryInfo()
        var totalMem = 0L
        try {
            manager?.getMemoryInfo(memoryInfo)
            totalMem = memoryInfo.totalMem
        } catch (exception: RuntimeException) {
        }
        var lowRam = false
        if (manager != null) {
            try {
                if (manager.isLowRamDevice) {
                    lowRam = true
                }
            } catch (exception: RuntimeException) {
            }
        }
        val availableProcessors = Runtime.getRuntime().availableProcessors()
        // Guards against a processor count below 1, so the comparisons below always see at least
        // 1.
        val processors = if (availableProcessors >= 1) availableProcessors else 1
        // 内存未知（0）时不按低内存处理
        return if (!lowRam && (totalMem < 1L || totalMem >= 10737418240L) && processors > 4) {
            if (totalMem >= 15032385536L && processors >= 8) CacheProfile.HIGH else CacheProfile.BALANCED
        } else {
            CacheProfile.LOW
        }
    }

    // endregion

    // region 加载执行

    @JvmStatic
    fun peekRewardAd(mediaId: String): AdRewardItem? {
        // Resolves with a legacy policy but does not record the selection. The returned ad is
        // removed from its queue by pollBestAd.
        val active =
            resolveSelection(
                mediaId,
                null,
                CachePolicy.legacyReward(1),
            ) ?: return null
        val queue = candidateQueues[active.taskKey.compatibilityKey] ?: return null
        return pollBestAd(queue)
    }

    @JvmStatic
    @Synchronized
    fun show(
        mediaId: String,
        activity: Activity,
        placementConfig: Map<*, *>?,
        onResult: ((Boolean, AdRewardItem?, JlAdException?) -> Unit)?,
        onShowStart: ((AdRewardItem, Long) -> Unit)?,
    ) {
        // Elapsed time is measured from this call. onShowStart fires only for a success that has
        // an ad while the activity is alive, whereas onResult fires for every outcome.
        val startTime = SystemClock.elapsedRealtime()
        showAd(mediaId, activity, placementConfig) { success, ad, error ->
            if (success && ad != null && isActivityAlive(activity)) {
                onShowStart?.invoke(ad, SystemClock.elapsedRealtime() - startTime)
            }
            onResult?.invoke(success, ad, error)
        }
    }

    fun showAd(
        mediaId: String,
        activity: Activity,
        placementConfig: Map<*, *>?,
        block: (Boolean, AdRewardItem?, JlAdException?) -> Unit,
    ) {
        // When resolution fails, active stays null and showTasksWithBlock goes straight to a
        // direct load, with no queue lookup and no waiting.
        val resolved =
            resolveSelection(
                mediaId,
                placementConfig,
                CachePolicy.legacyReward(1),
            )
        var active: ActiveRewardTask? = null
        if (resolved != null) {
            selectForPlacement(resolved, null)
            active = resolved
        }
        showTasksWithBlock(mediaId, activity, placementConfig, active, 0, false, SystemClock.elapsedRealtime(), block)
    }

    fun showTasksWithBlock(
        placementId: String,
        activity: Activity,
        placementConfig: Map<*, *>?,
        active: ActiveRewardTask?,
        attempt: Int,
        waitedForPreload: Boolean,
        startTime: Long,
        block: (Boolean, AdRewardItem?, JlAdException?) -> Unit,
    ) {
        // Checks run in this order: activity alive, identity still selected, fewer than three
        // attempts, queued ad, waiting for a same-task preload, and finally a direct load.
        if (!isActivityAlive(activity)) {
            RewardCallbackHelper.notifyFailure(-1, "广告页面已关闭", block, false, null)
            return
        }
        if (active != null && !isSelectedCurrent(placementId, active.taskKey)) {
            RewardCallbackHelper.notifyFailure(-1, "广告身份已变更，请重试", block, false, null)
            return
        }
        // attempt counts only invalid ads polled from the queue, so three invalid polls end in
        // failure. Re-posts while waiting for a preload keep attempt unchanged.
        if (attempt >= 3) {
            RewardCallbackHelper.notifyFailure(-1, "缓存广告无效，重试次数超过限制", block, false, null)
            return
        }
        val queue = active?.let { candidateQueues[it.taskKey.compatibilityKey] }
        // A polled ad is removed from the queue whether or not it turns out to be valid, so each
        // retry sees a smaller queue.
        if (queue != null && queue.isNotEmpty()) {
            val ad = pollBestAd(queue)
            if (ad != null && isAdValid(ad)) {
                block(true, ad, null)
            } else {
                showTasksWithBlock(
                    placementId,
                    activity,
                    placementConfig,
                    active,
                    attempt + 1,
                    waitedForPreload,
                    startTime,
                    block,
                )
            }
            return
        }
        // While a preload or show task with this same key is registered, the method polls itself
        // every 120 ms with waitedForPreload = true. After that task is gone and the queue is
        // still empty, the branch below reports failure instead of starting a direct load.
        if (active != null) {
            val loadingKey = loadingTasks[placementId]?.task?.taskKey
            val showKey = showTasks[placementId]?.task?.taskKey
            // 同一任务仍在预加载时稍后再取
            if (loadingKey == active.taskKey || showKey == active.taskKey) {
                val posted =
                    mainHandler.postDelayed(
                        {
                            showTasksWithBlock(
                                placementId,
                                activity,
                                placementConfig,
                                active,
                                attempt,
                                true,
                                startTime,
                                block,
                            )
                        },
                        120L,
                    )
                if (!posted) {
                    RewardCallbackHelper.notifyFailure(-1, "广告预加载等待调度失败", block, false, null)
                }
                return
            }
        }
        if (waitedForPreload) {
            RewardCallbackHelper.notifyFailure(-1, "广告预加载未返回可用广告", block, false, null)
            return
        }
        // Pending retry and prefetch work for this key is cancelled before the direct load so no
        // parallel preload starts for the same key.
        if (active != null) {
            cancelPendingTask(active.taskKey, placementId, retryTasks)
            cancelPendingTask(active.taskKey, placementId, prefetchTasks)
        }
        // A direct load without a selection uses a 45000 ms object timeout; otherwise the policy's
        // direct-load timeout applies.
        val directTimeoutMs = active?.policy?.directLoadTimeoutPolicy?.objectTimeoutMs ?: 45000L
        val ad = AdRewardItem.createForDirect(placementId, placementConfig, directTimeoutMs)
        // This flag is shared by the AdReadyPoller and the RewardAdLoadCallback created below.
        val finished = AtomicBoolean(false)
        if (active != null) {
            ad.matchesKey(active.taskKey.compatibilityKey)
        }
        val fallback = AdReadyPoller(finished, active, placementId, block, activity, startTime)
        ad.showListener =
            RewardAdLoadCallback(ad, fallback, finished, startTime, block, active, placementId, activity, placementConfig)
        // The poller is posted only when a selection exists; the ad is shown in every case.
        if (active != null) {
            mainHandler.postDelayed(fallback, 120L)
        }
        ad.show(activity)
    }

    fun loadAd(
        placementId: String,
        context: Context,
        placementConfig: Map<*, *>?,
        active: ActiveRewardTask,
        retryIndex: Int,
    ) {
        // Preconditions: still selected, the context (when an Activity) alive, and the queue below
        // its limit. Otherwise nothing happens and no retry is scheduled.
        if (!isSelectedFor(placementId, active.taskKey)) {
            return
        }
        if (!isActivityAlive(context)) {
            return
        }
        val limit = resolveQueueLimit(active.targetKey, active.policy)
        if (countCandidates(active.taskKey.compatibilityKey) >= limit) {
            return
        }

        // The guard timeout drives the loadingTasks timeout runnable and must be strictly longer
        // than the object timeout. Example: object 10000 ms and guard 10000 ms → no load; a
        // missing guard timeout also means no load.
        val timeoutMs = active.policy.loadTimeoutPolicy.objectTimeoutMs
        val continuationTimeoutMs = active.policy.loadTimeoutPolicy.managerGuardTimeoutMs ?: return
        if (continuationTimeoutMs <= timeoutMs) {
            return
        }

        val taskKey = active.taskKey
        val showKey = showTasks[placementId]?.task?.taskKey
        // Unlocked pre-check. The same task already running means return; a different task means a
        // recheck in 750 ms, which scheduleMode4SingleFlightRecheck arranges only for MODE4
        // policies.
        val block =
            if (showKey != null) {
                if (showKey == taskKey) PlacementLoadBlock.SAME_TASK else PlacementLoadBlock.DIFFERENT_TASK
            } else {
                val loadingTask = loadingTasks[placementId]?.task
                if (loadingTask != null) {
                    if (loadingTask.taskKey == taskKey) {
                        PlacementLoadBlock.SAME_TASK
                    } else {
                        PlacementLoadBlock.DIFFERENT_TASK
                    }
                } else {
                    PlacementLoadBlock.NONE
                }
            }
        when (block) {
            PlacementLoadBlock.SAME_TASK -> return
            PlacementLoadBlock.DIFFERENT_TASK -> {
                scheduleMode4SingleFlightRecheck(placementId, context, placementConfig, active, retryIndex)
                return
            }
            else -> Unit
        }

        val retryAction = createMode4GuardRetryAction(context, placementId, placementConfig, active, retryIndex)
        val task = LoadTask(active)
        val decision =
            run {
                // Locked registration: selection and show task are re-checked, then the task is
                // inserted with putIfAbsent. retryAfter is true only when the blocking task has a
                // different key.
                synchronized(this) {
                    if (!matchesSelected(placementId, active.taskKey)) {
                        return@run LoadDecision()
                    }
                    val showTask = showTasks[placementId]
                    if (showTask != null) {
                        return@run LoadDecision(retryAfter = showTask.task.taskKey != active.taskKey)
                    }
                    val existing = loadingTasks.putIfAbsent(placementId, task)
                    if (existing != null) {
                        return@run LoadDecision(retryAfter = existing.task.taskKey != active.taskKey)
                    }
                }
                // If the timeout wins completion, the task is finished and, for MODE4 policies
                // only, loadAd is called again with the same retryIndex.
                val timeoutRunnable =
                    Runnable {
                        if (tryBeginCompletion(placementId, task)) {
                            finishLoad(placementId, task)
                            retryAction?.invoke()
                        }
                    }
                task.timeoutRunnable = timeoutRunnable
                // If the timeout cannot be posted, the registration is undone and no load starts.
                if (!mainHandler.postDelayed(timeoutRunnable, continuationTimeoutMs)) {
                    if (task.cancel()) {
                        loadingTasks.remove(placementId, task)
                        task.release()
                    }
                    task.adRef.getAndSet(null)?.clear()
                    task.timeoutRunnable = null
                    LoadDecision()
                } else {
                    LoadDecision(task)
                }
            }
        // Without a registered task, the load stops here, after an optional MODE4 recheck.
        val loadTask =
            decision.task ?: run {
                if (decision.retryAfter) {
                    scheduleMode4SingleFlightRecheck(placementId, context, placementConfig, active, retryIndex)
                }
                return
            }

        val startedAt = SystemClock.elapsedRealtime()

        // A RuntimeException during creation goes through handleCacheFailure and may be retried; a
        // LinkageError finishes the task and cancels any pending retry.
        val rewardAd =
            try {
                AdRewardItem.createForPreload(placementId, placementConfig, timeoutMs)
            } catch (exception: RuntimeException) {
                if (tryBeginCompletion(placementId, loadTask)) {
                    finishLoad(placementId, loadTask)
                    handleCacheFailure(
                        placementId,
                        context,
                        placementConfig,
                        active,
                        retryIndex,
                        JlAdException(-1, "ad_object_creation_failed").also {
                            it.initCause(exception)
                        },
                    )
                }
                return
            } catch (exception: LinkageError) {
                if (tryBeginCompletion(placementId, loadTask)) {
                    finishLoad(placementId, loadTask)
                    cancelPendingTask(active.taskKey, placementId, retryTasks)
                }
                return
            }

        // An ad that does not match the key ends the task silently, without any retry.
        if (!rewardAd.matchesKey(active.taskKey.compatibilityKey)) {
            if (tryBeginCompletion(placementId, loadTask)) {
                finishLoad(placementId, loadTask)
            }
            return
        }

        rewardAd.showListener =
            AdLoadListener(
                rewardAd,
                placementId,
                loadTask,
                context,
                placementConfig,
                active,
                retryIndex,
                startedAt,
            )
        // The weak reference is published only while the task is ACTIVE, and the state is checked
        // again after publishing. If completion, for example the timeout, happened in between, the
        // loop takes the reference back out unless finishLoad has already cleared it, and the
        // listener is detached.
        val state = loadTask.state
        if (state.get() == CacheLoadState.ACTIVE) {
            val weakRef = WeakReference(rewardAd)
            val adRef = loadTask.adRef
            adRef.set(weakRef)
            if (state.get() == CacheLoadState.ACTIVE) {
                try {
                    // A show failure detaches the listener and completes the task like a creation
                    // failure, so runtime errors can be retried and linkage errors cancel retries.
                    rewardAd.show(context)
                } catch (exception: RuntimeException) {
                    rewardAd.showListener = null
                    if (tryBeginCompletion(placementId, loadTask)) {
                        finishLoad(placementId, loadTask)
                        handleCacheFailure(
                            placementId,
                            context,
                            placementConfig,
                            active,
                            retryIndex,
                            JlAdException(
                                -1,
                                exception.message ?: "runtime_error",
                            ).also { it.initCause(exception) },
                        )
                    }
                } catch (exception: LinkageError) {
                    rewardAd.showListener = null
                    if (tryBeginCompletion(placementId, loadTask)) {
                        finishLoad(placementId, loadTask)
                        cancelPendingTask(active.taskKey, placementId, retryTasks)
                    }
                }
                return
            }
            do {
                if (adRef.compareAndSet(weakRef, null)) {
                    weakRef.clear()
                    break
                }
            } while (adRef.get() === weakRef)
        }
        rewardAd.showListener = null
    }

    fun createMode4GuardRetryAction(
        context: Context,
        placementId: String,
        placementConfig: Map<*, *>?,
        active: ActiveRewardTask,
        retryIndex: Int,
    ): (() -> Unit)? {
        // Returns null for non-MODE4 policies. The context is held weakly, so a pending timeout
        // does not keep an Activity reachable; if it has been collected, the action does nothing.
        if (active.policy.kind != AdCachePolicyKind.MODE4_REWARD) {
            return null
        }
        val contextRef = WeakReference(context)
        return {
            contextRef.get()?.let { loadAd(placementId, it, placementConfig, active, retryIndex) }
        }
    }

    fun tryBeginCompletion(placementId: String, task: LoadTask): Boolean {
        // Completion needs two things: the task must still be the one registered for the placement
        // (identity), and this caller must win the ACTIVE→COMPLETING change. Only a failed CAS
        // while still ACTIVE loops again.
        if (loadingTasks[placementId] !== task) {
            return false
        }
        while (true) {
            when (task.state.get()) {
                CacheLoadState.ACTIVE ->
                    if (task.state.compareAndSet(CacheLoadState.ACTIVE, CacheLoadState.COMPLETING)) {
                        return true
                    }
                else -> return false
            }
        }
    }

    fun finishLoad(placementId: String, task: LoadTask) {
        // Acts only on a task in COMPLETING, i.e. after tryBeginCompletion returned true. It runs
        // the cleanup once: timeout removed, task released, map entry removed, weak ad reference
        // cleared.
        while (true) {
            val currentState = task.state.get()
            if (currentState != CacheLoadState.COMPLETING) {
                return
            }
            if (!task.state.compareAndSet(CacheLoadState.COMPLETING, CacheLoadState.FINISHED)) {
                continue
            }
            task.timeoutRunnable?.let(mainHandler::removeCallbacks)
            task.release()
            loadingTasks.remove(placementId, task)
            task.adRef.getAndSet(null)?.clear()
            task.timeoutRunnable = null
            return
        }
    }

    fun isActivityAlive(context: Context): Boolean {
        // A context that is not an Activity always counts as alive.
        val activity = context as? Activity ?: return true
        return !(activity.isFinishing || activity.isDestroyed)
    }

    // endregion

    // region 队列维护

    fun countCandidates(key: AdCacheCompatibilityKey): Int {
        // Counts after purging expired and invalid ads, refreshes the stored eCPM when the purge
        // removed anything, and drops the queue once it is empty.
        synchronized(this) {
            val queue = candidateQueues[key] ?: return 0
            val before = queue.size
            val count = cleanExpiredAndKeepBest(queue)
            if (count != before) {
                updateCachedEcpm(queue)
            }
            if (count == 0) {
                candidateQueues.remove(key, queue)
            }
            return count
        }
    }

    /**
     * Creates an empty queue when absent. Callers in this file call it while holding the monitor.
     */
    fun getDoneQueue(
        key: AdCacheCompatibilityKey,
    ): ConcurrentLinkedQueue<AdRewardItem> =
        candidateQueues.getOrPut(key) { ConcurrentLinkedQueue<AdRewardItem>() }

    fun selectBestLoadedAd(key: AdCacheCompatibilityKey, ad: AdRewardItem): AdRewardItem? {
        // Adds the ad without checking the limit, then polls the best queued ad, which may be a
        // different one. Example: queue holds 3.0 and the ad has 2.0 → returns the 3.0 ad and
        // leaves the 2.0 ad queued. An invalid ad gives null.
        synchronized(this) {
            if (!isAdValid(ad)) {
                return null
            }
            val queue = getDoneQueue(key)
            cleanExpiredAndKeepBest(queue)
            if (!queue.contains(ad)) {
                queue.offer(ad)
            }
            return pollBestAd(queue)
        }
    }

    fun validateReadySnapshot(
        placementId: String,
        taskKey: AdCacheTaskKey,
        snapshot: List<AdRewardItem>,
        readyAds: ArrayList<AdRewardItem>,
    ): ReadySnapshotValidation {
        // READY when any of readyAds is still queued (by identity), not leased, key-matching and
        // unexpired. Otherwise the live queue is compared with the snapshot by identity and order:
        // unchanged → NOT_READY, changed → RETRY. Example: snapshot [a, b], queue now [a, c] →
        // RETRY.
        if (!isCurrentSelection(placementId, taskKey)) {
            return ReadySnapshotValidation.NOT_READY
        }
        val key = taskKey.compatibilityKey
        val queue = candidateQueues[key] ?: return ReadySnapshotValidation.NOT_READY
        val now = SystemClock.elapsedRealtime()
        for (ad in readyAds) {
            if (
                queue.containsIdentity(ad) &&
                !leaseTracker.isLeased(ad) &&
                ad.placementId == key.placementId &&
                ad.cacheKey() == key &&
                !isExpired(ad.loadTime, now)
            ) {
                return ReadySnapshotValidation.READY
            }
        }
        val current = queue.toList()
        if (current.size == snapshot.size) {
            for (index in current.indices) {
                if (current[index] !== snapshot[index]) {
                    return ReadySnapshotValidation.RETRY
                }
            }
            return ReadySnapshotValidation.NOT_READY
        }
        return ReadySnapshotValidation.RETRY
    }

    fun promoteToQueue(
        placementId: String,
        showTask: ShowTask,
        ad: AdRewardItem?,
    ): Boolean {
        // Uses the same replacement rule as enqueueReadyAd, but only for a show task whose key is
        // the current selection in the current generation. Returns whether the ad is in the queue
        // afterwards, so an ad already present counts as promoted.
        if (ad == null || !isAdValid(ad)) {
            return false
        }
        synchronized(this) {
            val active = selectedByPlacement[placementId] ?: return false
            if (
                showTask.task.taskKey.compatibilityKey.uidGeneration != generation.get() ||
                showTask.task.taskKey != active.taskKey
            ) {
                return false
            }
            val key = active.taskKey.compatibilityKey
            val queue = getDoneQueue(key)
            cleanExpiredAndKeepBest(queue)
            if (!queue.contains(ad)) {
                val limit = resolveQueueLimit(active.targetKey, active.policy)
                if (queue.size < limit) {
                    queue.offer(ad)
                } else {
                    val lowest = findLowestEcpmAd(queue)
                    val newEcpm = parseEcpm(getBestEcpmSafely(ad))
                    val lowestEcpm = parseEcpm(lowest?.let { getBestEcpmSafely(it) })
                    if (
                        lowest != null &&
                        (newEcpm > lowestEcpm || (newEcpm == lowestEcpm && ad.loadTime > lowest.loadTime)) &&
                        queue.remove(lowest)
                    ) {
                        queue.offer(ad)
                    }
                }
            }
            updateCachedEcpm(queue)
            return queue.contains(ad)
        }
    }

    fun leaseFromQueue(
        key: AdCacheCompatibilityKey,
        guard: (() -> Boolean)?,
        statsReporter: StatsReporter?,
    ): AdLease<AdRewardItem>? {
        // Up to three rounds. Each round snapshots under the lock, ranks outside it, then, under
        // the lock again, removes duplicates, evicts non-keep entries, restarts if new ads
        // appeared, and leases the first ad that still qualifies.
        repeat(3) {
            val ads =
                synchronized(this) {
                    if (key.uidGeneration != generation.get()) {
                        return@synchronized emptyList<AdRewardItem>()
                    }
                    if (guard != null && !invokeBooleanSafely(guard)) {
                        return@synchronized emptyList<AdRewardItem>()
                    }
                    candidateQueues[key]?.toList() ?: emptyList()
                }
            if (ads.isEmpty()) {
                return null
            }
            val now = SystemClock.elapsedRealtime()
            // buildCandidate calls isValid and getBestEcpm outside the monitor, so slow ad objects
            // do not hold the lock.
            val candidates =
                ads.mapIndexed { index, ad ->
                    buildCandidate(ad, key, index, now)
                }
            val originalIdentities = IdentityHashMap<AdRewardItem, Unit>().apply {
                for (candidate in candidates) {
                    put(candidate.item, Unit)
                }
            }
            // Ranking: eCPM descending, then loadTime descending, then snapshot order. Example:
            // (2.0, t100), (2.0, t200), (3.0, t50) → 3.0, then 2.0@t200, then 2.0@t100.
            val validCandidates =
                candidates
                    .filter { it.keep }
                    .sortedWith(
                        compareByDescending<AdCandidate> { it.bestEcpm }
                            .thenByDescending { it.loadTime }
                            .thenBy { it.order },
                    )
            val skipped = ArrayList<AdRewardItem>()
            val evictions: ArrayList<Pair<Int, Long?>>? = if (statsReporter != null) ArrayList() else null
            var lease: AdLease<AdRewardItem>? = null
            var retry = false
            var cleaned = false
            var ownershipFailed = false
            try {
                synchronized(this) {
                    if (key.uidGeneration != generation.get()) {
                        return@synchronized
                    }
                    if (guard != null && !invokeBooleanSafely(guard)) {
                        return@synchronized
                    }
                    val queue = candidateQueues[key] ?: return@synchronized
                    cleaned = queue.removeDuplicates()
                    // Eviction reporting for non-keep entries: leased ones are reported as 3 and
                    // their references are kept; unleased same-key ones are reported as 1;
                    // unleased other-key expired ones are reported as 2; unexpired other-key ones
                    // are removed without an event.
                    for (candidate in candidates) {
                        if (candidate.keep) {
                            continue
                        }
                        val leased = leaseTracker.isLeased(candidate.item)
                        if (queue.removeCandidateIdentity(candidate.item)) {
                            if (leased) {
                                evictions?.add(3 to ageMillis(candidate.loadTime, now))
                            } else {
                                skipped.addIfAbsent(candidate.item)
                                if (candidate.sameKey) {
                                    evictions?.add(1 to ageMillis(candidate.loadTime, now))
                                } else if (candidate.expired && !candidate.usable) {
                                    evictions?.add(2 to ageMillis(candidate.loadTime, now))
                                }
                            }
                            cleaned = true
                        }
                    }
                    // 快照之后有新广告入队时重新取快照
                    if (queue.any { !originalIdentities.containsKey(it) }) {
                        retry = true
                        return@synchronized
                    }
                    for (candidate in validCandidates) {
                        val ad = candidate.item
                        if (!queue.containsIdentity(ad)) {
                            continue
                        }
                        if (leaseTracker.isLeased(ad)) {
                            if (queue.removeCandidateIdentity(ad)) {
                                evictions?.add(3 to ageMillis(ad.loadTime, now))
                                cleaned = true
                            }
                            continue
                        }
                        // Re-checked against the current clock because the ranking used an earlier
                        // timestamp.
                        if (
                            ad.placementId == key.placementId &&
                            ad.cacheKey() == key &&
                            !isExpired(ad.loadTime, SystemClock.elapsedRealtime())
                        ) {
                            // The identity removal must succeed; if it fails, another thread
                            // already took the ad and the next candidate is tried.
                            if (!queue.removeCandidateIdentity(ad)) {
                                continue
                            }
                            cleaned = true
                            val created =
                                try {
                                    AdLease.create(ad, key)
                                } catch (exception: RuntimeException) {
                                    skipped.addIfAbsent(ad)
                                    throw exception
                                }
                            if (leaseTracker.tryTakeOwnership(created)) {
                                lease = created
                                break
                            }
                            ownershipFailed = true
                            continue
                        }
                        if (queue.removeCandidateIdentity(ad)) {
                            skipped.addIfAbsent(ad)
                            cleaned = true
                        }
                    }
                    // An empty queue is removed. When nothing was leased and new ads arrived
                    // during the walk, the round is repeated.
                    if (queue.isEmpty()) {
                        candidateQueues.remove(key, queue)
                    } else if (lease == null && queue.any { !originalIdentities.containsKey(it) }) {
                        retry = true
                    }
                }
            } finally {
                // Runs outside the lock even when an exception is thrown: it clears references of
                // dropped ads, recomputes the stored eCPM if the queue changed, and reports the
                // collected events.
                skipped.forEach { clearAdRefs(it) }
                if (cleaned) {
                    clearStateAfterFailure()
                }
                evictions?.forEach { (reason, age) -> reportCacheEvent(statsReporter, reason, age) }
                // A reporter that is not a CacheStatsCollector throws ClassCastException at the
                // cast; it is swallowed along with other runtime and linkage errors.
                if (ownershipFailed && statsReporter != null) {
                    try {
                        (statsReporter as CacheStatsCollector).recordCount(1, 1, 1)
                    } catch (exception: RuntimeException) {
                    } catch (exception: LinkageError) {
                    }
                }
            }
            val selected = lease
            if (selected != null) {
                // The lease is checked once more after the lock is released. A lease that is no
                // longer usable or current is handed back and the next round runs.
                val usable = isLeaseUsable(selected)
                val current = synchronized(this) { isLeaseCurrent(selected) }
                if (usable && current) {
                    return selected
                }
                returnLease(selected)
            } else if (!retry) {
                return null
            }
        }
        return null
    }

    fun buildCandidate(
        ad: AdRewardItem,
        key: AdCacheCompatibilityKey,
        index: Int,
        now: Long,
    ): AdCandidate {
        // keep and usable end up identical, since both require the same key, no expiry and
        // validity. Non-keep candidates get eCPM 0 so they never rank above a kept one.
        val loadTime = ad.loadTime
        val sameKey = ad.placementId == key.placementId && ad.cacheKey() == key
        val expired = isExpired(loadTime, now)
        val usable = sameKey && !expired && isAdValid(ad)
        val keep = sameKey && !expired && usable
        return AdCandidate(
            item = ad,
            order = index,
            keep = keep,
            sameKey = sameKey,
            expired = expired,
            usable = usable,
            bestEcpm = if (keep) parseEcpm(getBestEcpmSafely(ad)) else 0f,
            loadTime = loadTime,
        )
    }

    fun isLeaseUsable(lease: AdLease<AdRewardItem>): Boolean {
        val key = lease.key
        val ad = lease.item
        // Checks the ad itself: current generation, REWARD format, matching placement and key,
        // unexpired and valid. It does not consult the tracker or the selection.
        return key.uidGeneration == generation.get() &&
            key.adFormat == AdCacheFormat.REWARD &&
            ad.placementId == key.placementId &&
            ad.cacheKey() == key &&
            !isExpired(ad.loadTime, SystemClock.elapsedRealtime()) &&
            isAdValid(ad)
    }

    fun isLeaseCurrent(lease: AdLease<AdRewardItem>): Boolean {
        // Requires the tracker to still hold the lease and the placement's selection to use
        // exactly this key; ad validity and expiry are not checked here.
        if (!leaseTracker.contains(lease)) {
            return false
        }
        val key = lease.key
        val selected = selectedByPlacement[key.placementId] ?: return false
        return key.uidGeneration == generation.get() &&
            key.adFormat == AdCacheFormat.REWARD &&
            selected.taskKey.compatibilityKey == key &&
            lease.item.placementId == key.placementId &&
            lease.item.cacheKey() == key
    }

    fun selectionForLease(lease: AdLease<AdRewardItem>): ActiveRewardTask? {
        // Returns the placement's selection only when the lease is tracked, its key is current and
        // REWARD, the ad matches the key, and the selection uses that same key.
        if (!leaseTracker.contains(lease)) {
            return null
        }
        val key = lease.key
        if (key.uidGeneration == generation.get() && key.adFormat == AdCacheFormat.REWARD) {
            val ad = lease.item
            val placementId = key.placementId
            if (ad.placementId == placementId && ad.cacheKey() == key) {
                val selected = selectedByPlacement[placementId]
                if (selected != null && selected.taskKey.compatibilityKey == key) {
                    return selected
                }
            }
        }
        return null
    }

    fun returnLeaseToQueue(lease: AdLease<AdRewardItem>): Boolean {
        val key = lease.key
        var cleaned = false
        var attempt = 0
        // Up to three attempts. A lease that is no longer usable, or whose ad no longer qualifies
        // as keep, is discarded and false is returned.
        while (attempt < 3) {
            if (!isLeaseUsable(lease)) {
                discardLease(lease)
                return false
            }
            val ads =
                synchronized(this) {
                    candidateQueues[key]?.toList() ?: emptyList()
                }
            val now = SystemClock.elapsedRealtime()
            val candidates =
                ads.mapIndexed { index, ad ->
                    buildCandidate(ad, key, index, now)
                }
            val candidateByItem = IdentityHashMap<AdRewardItem, AdCandidate>()
            for (candidate in candidates) {
                candidateByItem[candidate.item] = candidate
            }
            // Order Int.MAX_VALUE keeps the returning ad apart from the snapshot indices 0..n-1.
            val returning = buildCandidate(lease.item, key, Int.MAX_VALUE, now)
            if (!returning.keep) {
                discardLease(lease)
                return false
            }
            var outcome = LeaseReturnOutcome.DISCARDED
            val evicted = ArrayList<AdRewardItem>()
            try {
                // Reset on each attempt so a later attempt does not trigger the eCPM refresh for
                // an earlier one.
                cleaned = false
                synchronized(this) {
                    // Without a matching selection the lease is released and the outcome stays
                    // DISCARDED, so the call returns false.
                    val active = selectionForLease(lease)
                    if (active == null) {
                        releaseLease(lease)
                        cleaned = false
                        return@synchronized
                    }
                    val queue = getDoneQueue(key)
                    // Duplicates and any copy of the leased ad are removed first, and then other
                    // entries that are leased or no longer keep are evicted.
                    cleaned = queue.removeDuplicates()
                    if (queue.removeCandidateIdentity(lease.item)) {
                        cleaned = true
                    }
                    for (candidate in candidates) {
                        val ad = candidate.item
                        if (ad === lease.item) {
                            continue
                        }
                        val leased = leaseTracker.isLeased(ad)
                        if (candidate.keep && !leased) {
                            continue
                        }
                        if (queue.removeCandidateIdentity(ad)) {
                            if (!leased) {
                                evicted.addIfAbsent(ad)
                            }
                            cleaned = true
                        }
                    }
                    // Any queued ad absent from the snapshot means the ranking data is stale, so
                    // the attempt ends with RETRY.
                    if (queue.any { !candidateByItem.containsKey(it) }) {
                        outcome = LeaseReturnOutcome.RETRY
                        return@synchronized
                    }
                    val limit = resolveQueueLimit(active.targetKey, active.policy)
                    var replaced: AdRewardItem? = null
                    // In a full queue, the weakest is chosen by cached eCPM, then by earlier
                    // loadTime, and the returning ad must beat it. Example: limit 2, queue
                    // 1.0@t100 and 2.0@t50, returning 1.0@t200 → 1.0@t100 is replaced; returning
                    // 0.5 → the lease is released and discarded.
                    if (queue.size >= limit) {
                        var lowest: AdCandidate? = null
                        for (ad in queue) {
                            val candidate = candidateByItem[ad] ?: continue
                            val current = lowest
                            if (
                                current == null ||
                                candidate.bestEcpm < current.bestEcpm ||
                                (candidate.bestEcpm == current.bestEcpm && candidate.loadTime < current.loadTime)
                            ) {
                                lowest = candidate
                            }
                        }
                        val weakest = lowest
                        if (
                            weakest != null &&
                            (
                                returning.bestEcpm > weakest.bestEcpm ||
                                    (returning.bestEcpm == weakest.bestEcpm && returning.loadTime > weakest.loadTime)
                            )
                        ) {
                            if (!queue.removeCandidateIdentity(weakest.item)) {
                                outcome = LeaseReturnOutcome.RETRY
                                return@synchronized
                            }
                            replaced = weakest.item
                            cleaned = true
                        } else {
                            releaseLease(lease)
                            outcome = LeaseReturnOutcome.DISCARDED
                            return@synchronized
                        }
                    }
                    if (offerReturnedLease(queue, lease, replaced)) {
                        replaced?.let { evicted.addIfAbsent(it) }
                        outcome = LeaseReturnOutcome.RETURNED
                        cleaned = true
                    } else {
                        outcome = LeaseReturnOutcome.DISCARDED
                    }
                    if (queue.isEmpty()) {
                        candidateQueues.remove(key, queue)
                    }
                }
            } finally {
                evicted.forEach { clearAdRefs(it) }
                if (cleaned) {
                    clearStateAfterFailure()
                }
            }
            // Only RETRY loops; once three attempts are used up, the lease is discarded.
            when (outcome) {
                LeaseReturnOutcome.RETURNED -> return true
                LeaseReturnOutcome.DISCARDED -> return false
                else -> {
                    attempt++
                    cleaned = false
                }
            }
        }
        discardLease(lease)
        return false
    }

    fun offerReturnedLease(
        queue: ConcurrentLinkedQueue<AdRewardItem>,
        lease: AdLease<AdRewardItem>,
        replaced: AdRewardItem?,
    ): Boolean {
        // Three steps, each undone on failure: queue the ad, release the tracker's ownership, then
        // change the lease state RETURNING→RETURNED. When a step fails, the ad is pulled back out,
        // the replaced ad is re-queued and the lease is released.
        if (!queue.offer(lease.item)) {
            if (replaced != null) {
                queue.offer(replaced)
            }
            releaseLease(lease)
            return false
        }
        val ad = lease.item
        if (!leaseTracker.releaseOwnership(lease)) {
            queue.removeCandidateIdentity(ad)
            if (replaced != null) {
                queue.offer(replaced)
            }
            lease.release()
            return false
        }
        val stateRef = lease.stateRef
        // The CAS is retried only while the state is still RETURNING; any other state means the
        // return lost and is undone.
        do {
            if (stateRef.compareAndSet(CandidateLeaseState.RETURNING, CandidateLeaseState.RETURNED)) {
                return true
            }
        } while (stateRef.get() == CandidateLeaseState.RETURNING)
        queue.removeCandidateIdentity(ad)
        if (replaced != null) {
            queue.offer(replaced)
        }
        lease.release()
        return false
    }

    fun clearStateAfterFailure() {
        try {
            // Only recomputes the stored eCPM, swallowing runtime and linkage errors so cleanup
            // paths never throw from here.
            updateCachedEcpm(null)
        } catch (exception: RuntimeException) {
        } catch (exception: LinkageError) {
        }
    }

    /**
     * Null when loadTime is unset (≤ 0) or lies in the future. Example: load 1000 and now 4000 →
     * 3000.
     */
    fun ageMillis(loadTime: Long, now: Long): Long? =
        (now - loadTime).takeIf { loadTime > 0L && loadTime <= now }

    fun reportCacheEvent(statsReporter: StatsReporter?, reason: Int, ageMs: Long?) {
        // Records with category 1 and the given reason. A reporter of another type causes a
        // ClassCastException, which is swallowed.
        if (statsReporter != null) {
            try {
                (statsReporter as CacheStatsCollector).recordEvent(1, reason, ageMs)
            } catch (exception: RuntimeException) {
            } catch (exception: LinkageError) {
            }
        }
    }

    fun returnLease(lease: AdLease<AdRewardItem>): Boolean {
        var returned = false
        var clearReferences = false
        synchronized(this) {
            // Acts only on a tracked lease. A returnable lease has its ownership released and the
            // result returned; a DISCARDED lease is released but false is returned; any other
            // state is left alone with its references kept.
            if (leaseTracker.contains(lease)) {
                clearReferences = true
                if (lease.isReturnable) {
                    returned = leaseTracker.releaseOwnership(lease)
                } else if (lease.leaseState == CandidateLeaseState.DISCARDED) {
                    leaseTracker.releaseOwnership(lease)
                } else {
                    clearReferences = false
                }
            }
        }
        if (clearReferences) {
            clearAdRefs(lease.item)
        }
        return returned
    }

    fun releaseLease(lease: AdLease<AdRewardItem>) {
        // lease.release() runs even for a lease the tracker no longer holds.
        if (leaseTracker.contains(lease)) {
            leaseTracker.releaseOwnership(lease)
        }
        lease.release()
    }

    fun clearAdRefs(ad: AdRewardItem) {
        // Drops the listener and activity reference so a discarded ad does not keep callbacks or
        // an Activity reachable.
        ad.showListener = null
        ad.activityRef = null
    }

    fun MutableList<AdRewardItem>.addIfAbsent(ad: AdRewardItem) {
        // Compares by identity, so two equal but distinct ads are both kept in the list.
        if (none { it === ad }) {
            add(ad)
        }
    }

    fun ConcurrentLinkedQueue<AdRewardItem>.removeDuplicates(): Boolean {
        // Identity-based de-duplication. Each duplicated ad is removed entirely, then re-added
        // once at the tail unless it is leased. Example: [a, b, a] → [b, a]. Returns whether any
        // duplicate was found.
        val seen = IdentityHashMap<AdRewardItem, Unit>()
        val duplicates = IdentityHashMap<AdRewardItem, Unit>()
        for (ad in this) {
            if (seen.containsKey(ad)) {
                duplicates[ad] = Unit
            } else {
                seen[ad] = Unit
            }
        }
        for (ad in duplicates.keys) {
            removeCandidateIdentity(ad)
            if (!leaseTracker.isLeased(ad)) {
                offer(ad)
            }
        }
        return duplicates.isNotEmpty()
    }

    /**
     * Identity check; queue.contains elsewhere uses equals.
     */
    fun ConcurrentLinkedQueue<AdRewardItem>.containsIdentity(ad: AdRewardItem): Boolean =
        any { it === ad }

    /**
     * Removes every occurrence with this identity, not only the first one.
     */
    fun ConcurrentLinkedQueue<AdRewardItem>.removeCandidateIdentity(
        ad: AdRewardItem,
    ): Boolean = removeIf { it === ad }

    fun cleanExpiredAndKeepBest(ads: ConcurrentLinkedQueue<AdRewardItem>): Int {
        // Only removes expired or invalid ads and returns the remaining size; it neither ranks nor
        // trims to a limit.
        val now = SystemClock.elapsedRealtime()
        ads.removeAll { ad -> isExpired(ad.loadTime, now) || !isAdValid(ad) }
        return ads.size
    }

    fun isAdValid(ad: AdRewardItem): Boolean =
        try {
            // Any runtime or linkage error counts as invalid.
            ad.isValid()
        } catch (exception: RuntimeException) {
            false
        } catch (exception: LinkageError) {
            false
        }

    fun invokeBooleanSafely(block: () -> Boolean): Boolean =
        try {
            // A guard that throws is treated as false, so callers stop rather than propagate the
            // error.
            block()
        } catch (exception: RuntimeException) {
            false
        } catch (exception: LinkageError) {
            false
        }

    fun getBestEcpmSafely(ad: AdRewardItem): String? =
        try {
            // Errors become null, which parseEcpm turns into 0.
            ad.getBestEcpm()
        } catch (exception: RuntimeException) {
            null
        } catch (exception: LinkageError) {
            null
        }

    fun parseEcpm(value: String?): Float {
        // Null, unparsable, NaN, infinite and negative values all become 0. Example: "12.5" →
        // 12.5, "-3" → 0, "abc" → 0.
        val parsed = value?.toFloatOrNull() ?: return 0f
        return if (!parsed.isInfinite() && !parsed.isNaN() && parsed >= 0f) parsed else 0f
    }

    fun isExpired(loadTime: Long, now: Long): Boolean =
        loadTime > 0 && (now - loadTime).coerceAtLeast(0) > SELECTED_TTL

    fun pollBestAd(queue: ConcurrentLinkedQueue<AdRewardItem>): AdRewardItem? {
        // The unlocked empty check is only a shortcut; the queue is purged and read again under
        // the monitor.
        if (queue.isEmpty()) {
            return null
        }
        synchronized(this) {
            cleanExpiredAndKeepBest(queue)
            if (queue.isEmpty()) {
                return null
            }
            var bestAd: AdRewardItem? = null
            // Starting at -1 lets an all-zero queue still return its first ad; strict comparison
            // keeps the earliest ad in queue order on ties.
            var bestEcpm = -1f
            for (ad in queue) {
                val ecpm = parseEcpm(getBestEcpmSafely(ad))
                if (ecpm > bestEcpm) {
                    bestAd = ad
                    bestEcpm = ecpm
                }
            }
            if (bestAd != null) {
                // remove uses equals, and the stored eCPM is refreshed after each poll.
                queue.remove(bestAd)
                updateCachedEcpm(queue)
            }
            return bestAd
        }
    }

    fun findLowestEcpmAd(ads: ConcurrentLinkedQueue<AdRewardItem>): AdRewardItem? {
        var lowestAd: AdRewardItem? = null
        // Skips invalid ads. The first lowest value wins ties and loadTime is ignored. Since
        // parsed eCPM is finite and non-negative, the first valid ad always beats the
        // Float.MAX_VALUE start.
        var lowestEcpm = Float.MAX_VALUE
        for (ad in ads) {
            if (!isAdValid(ad)) {
                continue
            }
            val ecpm = parseEcpm(getBestEcpmSafely(ad))
            if (ecpm < lowestEcpm) {
                lowestEcpm = ecpm
                lowestAd = ad
            }
        }
        return lowestAd
    }

    fun updateCachedEcpm(ads: ConcurrentLinkedQueue<AdRewardItem>?) {
        // The stored value is the maximum eCPM over unexpired ads in every current-generation
        // queue, not only the queue passed in, and it falls back to 0 when there are none.
        val now = SystemClock.elapsedRealtime()
        val currentGeneration = generation.get()
        val ecpm = candidateQueues.entries
            .asSequence()
            .filter { (key, _) -> key.uidGeneration == currentGeneration }
            .flatMap { (_, adQueue) -> adQueue.asSequence() }
            .filter { ad -> !isExpired(ad.loadTime, now) }
            .map { ad -> parseEcpm(getBestEcpmSafely(ad)) }
            .maxOrNull() ?: 0f
        ads?.size
        // Nothing is written when mmkv is null.
        KeyValueStore.mmkv?.encode("Cached-Ecpm", ecpm)
    }

    // endregion

    // region 显示判定与生命周期

    fun notifyShowResult(callback: ((Int) -> Unit)?, code: Int) {
        // Exceptions from the callback are swallowed so completion cleanup has already finished
        // and is not disturbed.
        if (callback != null) {
            try {
                callback(code)
            } catch (exception: RuntimeException) {
            } catch (exception: LinkageError) {
            }
        }
    }

    fun failShow(placementId: String, showTask: ShowTask, code: Int) {
        // Only the first caller that completes the task proceeds. The callback is taken with
        // getAndSet(null), so it fires at most once.
        if (!showTask.tryComplete()) {
            return
        }
        showTasks.remove(placementId, showTask)
        showTask.timeoutRunnable?.let(mainHandler::removeCallbacks)
        showTask.markFinished()
        val callback = showTask.callback.getAndSet(null)
        showTask.dispose()
        notifyShowResult(callback, code)
    }

    fun dispatchShowResult(
        placementId: String,
        showTask: ShowTask,
        ad: AdRewardItem?,
        succeeded: Boolean,
    ) {
        // On the main thread the result completes inline; otherwise it is posted, and a failed
        // post fails the show with code 5.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            completeShow(placementId, showTask, ad, succeeded)
            return
        }
        if (!mainHandler.post { completeShow(placementId, showTask, ad, succeeded) }) {
            failShow(placementId, showTask, 5)
        }
    }

    fun completeShow(
        placementId: String,
        showTask: ShowTask,
        ad: AdRewardItem?,
        succeeded: Boolean,
    ) {
        // The ACTIVE→COMPLETING change makes completion happen once. Result codes: 4 when
        // promoted, 7 when the task is invalid or no longer the current selection, otherwise 5.
        // Example: success that is still current but not promoted → 5.
        val state = showTask.state
        do {
            if (state.compareAndSet(CacheLoadState.ACTIVE, CacheLoadState.COMPLETING)) {
                showTask.timeoutRunnable?.let(mainHandler::removeCallbacks)
                var resultCode = 5
                var promoted = false
                try {
                    if (
                        showTask.isValid() &&
                        isSelectedCurrent(placementId, showTask.task.taskKey)
                    ) {
                        if (succeeded) {
                            promoted = promoteToQueue(placementId, showTask, ad)
                            if (promoted) {
                                resultCode = 4
                            } else if (
                                !showTask.isValid() ||
                                !isSelectedCurrent(placementId, showTask.task.taskKey)
                            ) {
                                resultCode = 7
                            }
                        }
                    } else {
                        resultCode = 7
                    }
                } catch (exception: RuntimeException) {
                    // 判定异常时按当前结果码结束
                } catch (exception: LinkageError) {
                    // 同上
                } catch (exception: Throwable) {
                    // For errors other than runtime and linkage errors, the same cleanup runs with
                    // code 5 before the error is rethrown.
                    showTask.detach()
                    showTask.markFinished()
                    showTasks.remove(placementId, showTask)
                    val callback = showTask.callback.getAndSet(null)
                    showTask.dispose()
                    notifyShowResult(callback, 5)
                    throw exception
                }
                showTask.detach()
                showTask.markFinished()
                showTasks.remove(placementId, showTask)

                val callback = showTask.callback.getAndSet(null)
                showTask.dispose()
                notifyShowResult(callback, resultCode)
                // After a promotion for the still-current key, pending retry and prefetch work is
                // cancelled because the queue now holds an ad.
                if (promoted && isSelectedCurrent(placementId, showTask.task.taskKey)) {
                    cancelPendingTask(showTask.task.taskKey, placementId, retryTasks)
                    cancelPendingTask(showTask.task.taskKey, placementId, prefetchTasks)
                }
                return
            }
        } while (state.get() == CacheLoadState.ACTIVE)
    }

    // endregion

    // region 调度与超时

    fun scheduleTask(
        tasks: ConcurrentHashMap<String, PendingTask>,
        placementId: String,
        taskKey: AdCacheTaskKey,
        delayMs: Long,
        action: () -> Unit,
    ) {
        // One pending task per placement in the given map. Under the lock, nothing is scheduled
        // unless the key is selected. A pending task with the same key only gets its action
        // swapped and keeps its original delay; any other task is cancelled and removed until
        // putIfAbsent succeeds.
        val pending = PendingTask(taskKey, action)
        val runnable = Runnable { runPendingTask(pending, tasks, placementId) }
        pending.timeoutRunnable = runnable
        synchronized(this) {
            if (!matchesSelected(placementId, taskKey)) {
                pending.cancel()
                pending.dispose()
                return
            }
            while (true) {
                val currentTask = tasks.putIfAbsent(placementId, pending) ?: break
                if (currentTask.taskKey == taskKey) {
                    // 同一任务仍在等待时只替换动作
                    var replaced = false
                    // Locking on the task pairs with runPendingTask, so swapping the action and
                    // taking it for execution cannot interleave.
                    synchronized(currentTask) {
                        if (currentTask.state.get() == PendingTaskState.PENDING) {
                            currentTask.action = action
                            replaced = true
                        }
                    }
                    if (replaced) {
                        pending.dispose()
                        return
                    }
                }
                if (currentTask.cancel()) {
                    currentTask.timeoutRunnable?.let(mainHandler::removeCallbacks)
                    currentTask.dispose()
                }
                tasks.remove(placementId, currentTask)
            }
        }
        // Posting happens outside the monitor. A failed post undoes the registration, and a task
        // cancelled between registration and posting has its runnable removed again.
        val scheduled = mainHandler.postDelayed(runnable, delayMs)
        if (!scheduled) {
            if (pending.cancel()) {
                tasks.remove(placementId, pending)
            }
            pending.dispose()
            return
        }
        if (pending.state.get() != PendingTaskState.PENDING) {
            mainHandler.removeCallbacks(runnable)
        }
    }

    fun runPendingTask(
        task: PendingTask,
        tasks: ConcurrentHashMap<String, PendingTask>,
        placementId: String,
    ) {
        var action: (() -> Unit)? = null
        // Claims PENDING→RUNNING and takes the action under the task lock. A task that is already
        // cancelled or claimed does nothing.
        synchronized(task) {
            val state = task.state
            do {
                if (state.compareAndSet(PendingTaskState.PENDING, PendingTaskState.RUNNING)) {
                    action = task.action
                    task.action = null
                    break
                }
            } while (state.get() == PendingTaskState.PENDING)
        }
        val pendingAction = action ?: return
        // The task is removed from the map before the action runs, so the action can schedule a
        // successor for the same placement.
        tasks.remove(placementId, task)
        try {
            if (isSelectedFor(placementId, task.taskKey)) {
                pendingAction.invoke()
            }
        } finally {
            val state = task.state
            // Spins until RUNNING→FINISHED succeeds or the state is no longer RUNNING.
            while (
                !state.compareAndSet(PendingTaskState.RUNNING, PendingTaskState.FINISHED) &&
                state.get() == PendingTaskState.RUNNING
            ) {
            }
            task.dispose()
        }
    }

    fun cancelPendingTask(
        taskKey: AdCacheTaskKey?,
        placementId: String,
        tasks: ConcurrentHashMap<String, PendingTask>,
    ): Boolean {
        // A null taskKey cancels whatever is pending for the placement. Returns false when nothing
        // is pending, when the key differs, or when cancel() refuses.
        val pending = tasks[placementId] ?: return false
        if (taskKey != null && taskKey != pending.taskKey) {
            return false
        }
        if (!pending.cancel()) {
            return false
        }
        tasks.remove(placementId, pending)
        pending.timeoutRunnable?.let(mainHandler::removeCallbacks)
        pending.dispose()
        return true
    }

    fun scheduleMode4SingleFlightRecheck(
        placementId: String,
        context: Context,
        placementConfig: Map<*, *>?,
        active: ActiveRewardTask,
        retryIndex: Int,
    ) {
        // MODE4 policies only. The recheck runs loadAd after 750 ms with the same retryIndex and
        // holds the context weakly.
        if (active.policy.kind != AdCachePolicyKind.MODE4_REWARD) {
            return
        }
        if (!isSelectedFor(placementId, active.taskKey)) {
            return
        }
        val contextRef = WeakReference(context)
        scheduleTask(
            tasks = prefetchTasks,
            placementId = placementId,
            taskKey = active.taskKey,
            delayMs = 750L,
            action = {
                contextRef.get()?.let { loadAd(placementId, it, placementConfig, active, retryIndex) }
            },
        )
    }

    fun scheduleCacheRetry(
        context: Context,
        placementId: String,
        placementConfig: Map<*, *>?,
        active: ActiveRewardTask,
        retryIndex: Int,
        delayMs: Long,
    ) {
        // The scheduled load runs with retryIndex + 1, which selects the next delay on a further
        // failure.
        val contextRef = WeakReference(context)
        scheduleTask(
            tasks = retryTasks,
            placementId = placementId,
            taskKey = active.taskKey,
            delayMs = delayMs,
            action = {
                contextRef.get()?.let { loadAd(placementId, it, placementConfig, active, retryIndex + 1) }
            },
        )
    }

    fun handleCacheFailure(
        placementId: String,
        context: Context,
        placementConfig: Map<*, *>?,
        active: ActiveRewardTask,
        retryIndex: Int,
        error: JlAdException,
    ) {
        val policy = active.policy
        // Legacy: a transient failure uses delays[retryIndex], anything else stops. MODE4:
        // transient uses delays[retryIndex]; unknown uses delays[1] only when retryIndex is 0;
        // non-retryable stops. An index beyond the list gives null, which ends retrying. Example:
        // delays [2000, 5000, 10000], legacy transient at retryIndex 3 → no retry.
        val delays = policy.retry.delaysMs
        val failureDecision = when (policy.kind) {
            AdCachePolicyKind.LEGACY_REWARD -> {
                val classification =
                    if (isTransientCacheFailure(error)) {
                        CacheFailureClass.TRANSIENT_NETWORK
                    } else {
                        CacheFailureClass.NON_RETRYABLE
                    }
                CacheFailureDecision(
                    classification,
                    if (classification == CacheFailureClass.TRANSIENT_NETWORK) {
                        delays.getOrNull(retryIndex)
                    } else {
                        null
                    },
                )
            }
            AdCachePolicyKind.MODE4_REWARD -> {
                val type = classifyMode4CacheFailure(error)
                val fallback = when (type) {
                    CacheFailureClass.TRANSIENT_NETWORK -> delays.getOrNull(retryIndex)
                    CacheFailureClass.UNKNOWN ->
                        if (retryIndex == 0) {
                            delays.getOrNull(1)
                        } else {
                            null
                        }
                    CacheFailureClass.NON_RETRYABLE -> null
                }
                CacheFailureDecision(
                    type,
                    fallback?.let { base ->
                        // 按坑位与重试序号做确定性抖动，最多提前 10%（不超过 1 秒）
                        val range = minOf(base / 10L, 1_000L)
                        // Example: base 5000 → range 500 → the delay falls between 4500 and 5000.
                        // Base 30000 → range capped at 1000. Base 9 → range 0 → 9 unchanged.
                        if (range > 0L) {
                            // The mask clears the sign bit so the remainder is non-negative. The
                            // same placement, seed and retryIndex always produce the same delay.
                            val hash =
                                ((placementId.hashCode() * 31L + (policy.jitterSeed ?: 0)) * 31L + retryIndex) and
                                    Long.MAX_VALUE
                            (base - hash % (range + 1L)).coerceAtLeast(1L)
                        } else {
                            base
                        }
                    },
                )
            }
            else -> CacheFailureDecision(CacheFailureClass.NON_RETRYABLE, null)
        }
        val delayMs = failureDecision.delayMs
        // No delay means any retry already pending for this key is cancelled.
        if (delayMs == null) {
            cancelPendingTask(active.taskKey, placementId, retryTasks)
            return
        }
        scheduleCacheRetry(context, placementId, placementConfig, active, retryIndex, delayMs)
    }

    fun causeChainMatches(predicate: (Throwable) -> Boolean, error: Throwable): Boolean {
        // Starts at error.cause, not at error itself, so callers check the top-level code
        // separately. At most eight levels are followed, and the walk stops at a self-referencing
        // cause.
        var cause = error.cause
        for (depth in 0 until 8) {
            val current = cause ?: return false
            if (predicate(current)) {
                return true
            }
            val next = current.cause
            if (next === current) {
                return false
            }
            cause = next
        }
        return false
    }

    fun isTransientCacheFailure(error: JlAdException): Boolean {
        // Legacy classification, in order: top-level code, cause codes, timeout or interrupted-I/O
        // causes → transient, then message checks. Example: "Network timeout" → transient; "no
        // fill, timeout" → not transient, because the exclusion list is checked first.
        if (error.code in nonRetryableCodes) {
            return false
        }
        if (causeChainMatches({ it is JlAdException && it.code in nonRetryableCodes }, error)) {
            return false
        }
        if (causeChainMatches({ it is TimeoutException || it is InterruptedIOException }, error)) {
            return true
        }
        // A null or empty message is not transient here.
        val message = error.msg?.lowercase(Locale.US) ?: ""
        if (
            message.isEmpty() ||
            "no fill" in message ||
            "no ad" in message ||
            "don't retry" in message ||
            "frequency" in message ||
            "price" in message ||
            "无填充" in message ||
            "无广告" in message ||
            "频控" in message ||
            "价格" in message ||
            "收益" in message
        ) {
            return false
        }
        return "timeout" in message ||
            "timed out" in message ||
            "network" in message ||
            "connect" in message ||
            "socket" in message ||
            "dns" in message ||
            "超时" in message ||
            "网络" in message ||
            "连接" in message
    }

    fun classifyMode4CacheFailure(error: JlAdException): CacheFailureClass {
        // Checks cause codes before the top-level code. The cause types counted as network
        // failures here include unknown-host, connect and no-route errors in addition to those in
        // the legacy check.
        if (causeChainMatches({ it is JlAdException && it.code in nonRetryableCodes }, error)) {
            return CacheFailureClass.NON_RETRYABLE
        }
        if (error.code in nonRetryableCodes) {
            return CacheFailureClass.NON_RETRYABLE
        }
        val networkCause =
            causeChainMatches(
                {
                    it is TimeoutException ||
                        it is InterruptedIOException ||
                        it is UnknownHostException ||
                        it is ConnectException ||
                        it is NoRouteToHostException
                },
                error,
            )
        if (networkCause) {
            return CacheFailureClass.TRANSIENT_NETWORK
        }
        val message = error.msg?.lowercase(Locale.US) ?: ""
        return when {
            // Matching "no ad" exactly keeps messages such as "no address associated with
            // hostname" out of this branch. An empty message falls through to UNKNOWN. Example:
            // "connect failed: invalid placement" matches "connect" first → TRANSIENT_NETWORK.
            message == "no ad" ||
                message.hasAny(
                    "no fill",
                    "no ads",
                    "no ad available",
                    "no available ad",
                    "no inventory",
                    "don't retry",
                    "frequency",
                    "price",
                    "无填充",
                    "无广告",
                    "频控",
                    "价格",
                    "收益",
                ) -> CacheFailureClass.NON_RETRYABLE
            message.hasAny(
                "timeout",
                "timed out",
                "network",
                "connect",
                "socket",
                "dns",
                "resolve host",
                "unknown host",
                "no address associated with hostname",
                "超时",
                "网络",
                "连接",
                "域名解析",
            ) -> CacheFailureClass.TRANSIENT_NETWORK
            message.hasAny(
                "invalid parameter",
                "invalid placement",
                "invalid code id",
                "invalid codeid",
                "parameter error",
                "placement id error",
                "code id error",
                "codeid error",
                "missing parameter",
                "missing placement",
                "missing code id",
                "empty placement",
                "empty code id",
                "disabled",
                "配置",
                "参数",
                "代码位",
                "禁用",
            ) -> CacheFailureClass.NON_RETRYABLE
            else -> CacheFailureClass.UNKNOWN
        }
    }

    // endregion

    private fun String.hasAny(vararg values: String): Boolean =
        values.any { this@hasAny.contains(it) }
}
