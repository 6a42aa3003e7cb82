/*
 * Drives ad preloading ("warmup") and ad showing for reward, interstitial, feed, banner and splash
 * placements. There are two preload paths. When isMode4Enabled holds, a single WarmupRuntime walks
 * a WarmupPlan one stage at a time: scheduleRuntimeStep posts a step, runScheduledStepOnActivity
 * asks WarmupScheduler for a decision, and the step reschedules itself or parks in DEFERRED until
 * a recovery signal or resume call wakes it. Otherwise a legacy auto-init chain of PreloadStage
 * tasks is posted through scheduleNextStage and settled by finishAutoInit under a generation
 * counter. The show methods check switches and call markRequestStart, and canCacheNow uses those
 * timestamps to hold warmup back while the user is being shown ads. Runtime state is touched from
 * main-looper paths, and the public entry points re-post themselves to mainHandler when called
 * from another thread.
 */
package com.garrilix.common.ad

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.core.AdCallback
import app.core.AdIdConfigCache
import app.core.AdConfigHolder
import app.core.AdManager
import app.core.AdReportParamsBean
import app.core.AdRequestTracker
import app.core.AdSwitchConfig
import app.core.AppConfigStore
import app.core.BiddingAdCallback
import app.core.ExplicitRewardRequest
import app.core.EventReporter3
import app.core.WarmupCandidates
import app.core.PreloadPressure
import app.core.ReportingAdCallback
import app.core.RequestTrace
import app.core.ThreadBudget
import app.core.ThreadUtils
import app.core.WarmupDiagnostics
import app.core.WarmupInput
import app.core.WarmupOccupancy
import app.core.WarmupPlan
import app.core.WarmupPlanGenerationTracker
import app.core.WarmupRuntime
import app.core.WarmupScheduler
import com.garrilix.common.ad.mode.IncentiveMode
import com.garrilix.common.ad.mode.Mode4WarmupPressure
import com.garrilix.common.ad.mode.Mode4WarmupRecoveryDecision
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal
import com.garrilix.common.ad.mode.Mode4WarmupRuntimeState
import com.garrilix.common.ad.mode.Mode4WarmupScheduleDecision
import com.garrilix.common.ad.mode.Mode4WarmupStageKind
import com.garrilix.common.ad.report.AdReportHelper
import com.garrilix.common.diagnostic.Mode4DiagnosticAdapterKind
import com.garrilix.common.diagnostic.Mode4DiagnosticConfigurationFallback
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Process-wide singleton. The atomic fields are read across threads, while activeRuntime,
 * currentBudget and the runtime's own fields are changed on the main-looper paths that hop to
 * mainHandler first.
 */
object Mode4WarmupController {
    /**
     * Every delayed or re-posted task goes through this handler: legacy stage tasks, runtime
     * steps, recovery signals and off-main show calls. Runtime code cancels its own pending step
     * by removing that Runnable from this handler.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Legacy auto-init state. startAutoInit sets it to SCHEDULED, finishAutoInit sets it to READY
     * or FAILED, and resetAutoInitState drops a running chain back to IDLE.
     */
    val autoInitState = AtomicReference(AdNewHelper.AutoInitState.IDLE)
    /**
     * elapsedRealtime of the latest show request, written by markRequestStart. canCacheNow refuses
     * warmup for 30 s after it unless the cycle was started by an ad event with no newer request.
     */
    val lastRequestElapsed = AtomicLong(0L)
    /**
     * Incremented by each markRequestStart. resumeDeferredRuntime copies it into
     * runtime.lastAdEvent, so canCacheNow can tell whether any request happened after the
     * triggering ad event (the epochs differ only if one did).
     */
    private val warmupEpoch = AtomicLong(0L)
    /**
     * Set when a store splash is requested; canCacheNow blocks warmup for 3 s after this time.
     */
    val splashRequestElapsed = AtomicLong(0L)

    /**
     * Time the last legacy chain finished successfully. startAutoInit skips new chains for 30 s
     * after it, and resetAutoInitState zeroes it to lift that cooldown.
     */
    private val autoInitSuccessElapsed = AtomicLong(0L)
    /**
     * Identifies the current legacy chain. It is incremented on each new start and on reset, and
     * finishAutoInit drops calls carrying an older value, so tasks from an abandoned chain cannot
     * mark the new one finished.
     */
    val autoInitGeneration = AtomicLong(0L)
    /**
     * Start time of the current legacy chain, used as the base for autoInitElapsedMillis in step
     * reports.
     */
    private val autoInitStartElapsed = AtomicLong(0L)

    /**
     * Activity that owns the running legacy chain. It is held weakly so a finished page is not
     * kept alive, and startAutoInit compares it to avoid restarting a chain for the same live
     * owner.
     */
    @Volatile
    private var ownerActivityRef: WeakReference<Activity> = WeakReference(null)
    /**
     * The only mode-4 runtime. Scheduled steps and resume helpers compare identity against it, so
     * nulling or replacing it turns every older runnable into a no-op.
     */
    private var activeRuntime: WarmupRuntime? = null
    /**
     * Issues mode-4 plan generations through its counter (resumeRuntimeForActivity increments it)
     * and answers isWithinWindow; a plan outside the window is treated as stale and released.
     */
    private val planGenerationTracker: WarmupPlanGenerationTracker =
        WarmupPlanGenerationTracker(23)
    /**
     * Deduplication keys for recordWarmupOnce; cleared whenever a legacy chain starts, finishes or
     * is reset, so each chain reports each event once.
     */
    private val pendingPreloadKeys: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    /**
     * Pending explicit reward preloads keyed by placement id. schedulePreload drops an entry whose
     * retry cannot be posted, and resetAutoInitState clears the whole map without removing
     * callbacks that were already posted.
     */
    val scheduledPreloads = ConcurrentHashMap<String, ExplicitRewardRequest>()

    /** Budget of the page the warmup last bound to. */
    private var currentBudget = ThreadBudget.DEFAULT

    /**
     * Starts the legacy staged preload chain, or hands over to the mode-4 runtime when that mode
     * is on. It is synchronized like finishAutoInit, so the generation, owner and state writes
     * here cannot interleave with a finish.
     */
    @Synchronized
    fun startAutoInit(mainActivity: Activity) {
        // Off the main thread the call is re-posted with only a weak reference, and the activity
        // is checked again when the post runs, because it may have finished in between.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val activityRef = WeakReference(mainActivity)
            mainHandler.post(Runnable {
                activityRef.get()
                    ?.takeUnless { it.isFinishing || it.isDestroyed }
                    ?.let { startAutoInit(it) }
            })
            return
        }
        if (mainActivity.isFinishing || mainActivity.isDestroyed) return
        // Mode 4 takes over: resetting the legacy state bumps the generation of any running chain
        // so its tasks become stale, and then the runtime is resumed for this activity.
        if (isMode4Enabled()) {
            resetAutoInitState()
            resumeRuntimeForActivity(mainActivity)
            return
        }
        // Mode 4 is off, so any leftover mode-4 runtime is released and the mode-4 generation is
        // left before the legacy chain is considered.
        cancelAutoInitOnMain()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val successElapsedMs = autoInitSuccessElapsed.get()
        // Cooldown after a successful chain: success at 100_000 ms and a call at 120_000 ms gives
        // 20_000 < 30_000, so nothing new starts.
        if (successElapsedMs > 0L && elapsedRealtime - successElapsedMs < 30_000L) return
        val currentState = autoInitState.get()
        // A chain already SCHEDULED or LOADING for this same live activity is kept, and event 11
        // is reported. A different or dead owner falls through and restarts the chain.
        if (
            currentState == AdNewHelper.AutoInitState.SCHEDULED ||
            currentState == AdNewHelper.AutoInitState.LOADING
        ) {
            val owner = ownerActivityRef.get()
            if (owner === mainActivity && !owner.isFinishing && !owner.isDestroyed) {
                reportAutoInitStep(11, ThreadUtils.getThreadCount(), 0, autoInitElapsedMillis(elapsedRealtime))
                return
            }
        }
        // The new generation makes finishAutoInit ignore anything still running from the previous
        // chain.
        val generation = autoInitGeneration.incrementAndGet()
        ownerActivityRef = WeakReference(mainActivity)
        autoInitState.set(AdNewHelper.AutoInitState.SCHEDULED)
        autoInitStartElapsed.set(elapsedRealtime)
        // Cleared so recordWarmupOnce reports the events of the new chain.
        pendingPreloadKeys.clear()
        val stages = buildAutoInitStages()
        if (stages.isEmpty()) {
            finishAutoInit(generation, completed = true)
            return
        }
        // The current thread count serves both as the baseline and as the first thread limit for
        // the chain.
        val requestBaseline = ThreadUtils.getThreadCount()
        // Event 10 marks the chain start with stage 0 and zero elapsed time.
        reportAutoInitStep(10, requestBaseline, 0, 0L)
        // Begins at stage 0 with no stable ticks or retries. The null delay lets
        // preloadDelayMillis choose, which gives 600 ms for a leading primary reward stage.
        scheduleNextStage(
            WeakReference(mainActivity),
            stages,
            buildPressureProfile(mainActivity),
            0,
            requestBaseline,
            requestBaseline,
            0,
            0,
            generation,
            null
        )
    }

    /**
     * Releases whatever mode-4 runtime is active (null matches any) and leaves the mode-4
     * generation in AdManager. Legacy auto-init state is not touched here.
     */
    fun cancelAutoInit() {
        releaseRuntime(null)
        leaveGeneration()
    }

    /**
     * Called when the app returns to the foreground. With mode 4 on it resumes the runtime;
     * otherwise it drops any runtime and, if the reward switch is on, queues a single reward cache
     * for the configured reward id.
     */
    fun resumeFromApp(mainActivity: Activity) {
        if (mainActivity.isFinishing || mainActivity.isDestroyed) return
        if (isMode4Enabled()) {
            resumeRuntimeForActivity(mainActivity)
            return
        }
        cancelAutoInitOnMain()
        if (AdSwitchConfig.isRewardAdSwitch()) {
            val rewardId = AdIdConfigCache.getRewardId()
            scheduleRewardAutoInit(mainActivity, rewardId)
        }
    }

    /**
     * Turns an external recovery signal into one Mode4WarmupRecoveryDecision and applies it. The
     * runtime stays usable only while mode 4 is on, its plan generation is within the tracker
     * window and the current placements give the same stages; otherwise it is cancelled.
     */
    fun handleRecoverySignal(signal: Mode4WarmupRecoverySignal, activity: Activity?) {
        // Runtime fields are only changed on the main looper, so off-thread signals are re-posted,
        // with the activity held weakly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            postRecoverySignal(signal, activity)
            return
        }
        // With no runtime, one is built for a live activity first, so the signal below can act on
        // it.
        if (activeRuntime == null) {
            val candidate = aliveActivityOrNull(activity)
            if (candidate != null) {
                resumeRuntimeForActivity(candidate)
            }
        }
        val runtime = activeRuntime ?: return
        // Prefers the activity passed with the signal and falls back to the one the runtime is
        // bound to; either must still be alive.
        val candidate = aliveActivityOrNull(activity) ?: aliveActivityOrNull(runtime.activityRef.get())
        val enabled = isMode4Enabled()
        val placements = if (enabled) currentEligiblePlacements() else null
        val plan = runtime.plan
        val inCurrentGeneration = planGenerationTracker.isWithinWindow(plan.generation)
        val samePlan = placements != null && isSamePlan(plan, placements)
        val state = runtime.state
        // Examples: AD_TERMINAL with a live activity gives RESTART_CYCLE in any state;
        // APP_FOREGROUND on a COMPLETE runtime also restarts; any other signal on a COMPLETE
        // runtime is ignored; DEFERRED resumes; and with no live activity the runtime waits for an
        // owner.
        val decision = if (inCurrentGeneration && enabled && samePlan) {
            if (candidate == null) {
                Mode4WarmupRecoveryDecision.DEFER_UNTIL_OWNER
            } else if (
                signal != Mode4WarmupRecoverySignal.AD_TERMINAL &&
                signal != Mode4WarmupRecoverySignal.SDK_SHOW_INVOKED
            ) {
                when (state) {
                    Mode4WarmupRuntimeState.ACTIVE -> Mode4WarmupRecoveryDecision.IGNORE
                    Mode4WarmupRuntimeState.DEFERRED -> Mode4WarmupRecoveryDecision.RESUME_DEFERRED
                    Mode4WarmupRuntimeState.COMPLETE ->
                        if (
                            signal != Mode4WarmupRecoverySignal.APP_FOREGROUND &&
                            signal != Mode4WarmupRecoverySignal.NETWORK_VALIDATED
                        ) Mode4WarmupRecoveryDecision.IGNORE else Mode4WarmupRecoveryDecision.RESTART_CYCLE
                }
            } else {
                Mode4WarmupRecoveryDecision.RESTART_CYCLE
            }
        } else {
            Mode4WarmupRecoveryDecision.CANCEL_RUNTIME
        }
        when (decision) {
            Mode4WarmupRecoveryDecision.IGNORE -> {
                // The runtime keeps working, but a live ACTIVE runtime is rebound so its activity,
                // budget, splash key and thread limit are fresh.
                if (runtime.state == Mode4WarmupRuntimeState.ACTIVE && candidate != null) {
                    bindRuntimeActivity(runtime, candidate)
                }
            }

            // After release, a new runtime with a new plan generation is built when mode 4 still
            // has placements and an activity is alive. When mode 4 or its placements are gone, the
            // generation is left instead.
            Mode4WarmupRecoveryDecision.CANCEL_RUNTIME -> {
                releaseRuntime(runtime)
                if (enabled && placements != null) {
                    if (candidate != null) {
                        resumeRuntimeForActivity(candidate)
                    }
                } else {
                    leaveGeneration()
                }
            }

            // A remembered terminal or show signal wins and restarts the full cycle from stage 0.
            // Without one, the runtime continues from its current stage with the counters cleared.
            Mode4WarmupRecoveryDecision.RESUME_DEFERRED -> {
                if (candidate == null) {
                    releaseRuntime(runtime)
                    return
                }
                val pending = runtime.pendingSignal
                if (pending != null) {
                    resumeDeferredRuntime(runtime, candidate, pending, readyMaskFor(plan))
                    return
                }
                bindRuntimeActivity(runtime, candidate)
                // The pending step must be removed and cleared, or scheduleRuntimeStep would see
                // scheduled != null and refuse to post.
                runtime.scheduled?.let { mainHandler.removeCallbacks(it) }
                runtime.scheduled = null
                runtime.submitCount = 0
                runtime.failCount = 0
                runtime.retryCount = 0
                runtime.state = Mode4WarmupRuntimeState.ACTIVE
                scheduleRuntimeStep(runtime, 0L)
            }

            Mode4WarmupRecoveryDecision.RESTART_CYCLE -> {
                if (candidate == null) {
                    releaseRuntime(runtime)
                    return
                }
                // Restarts the cycle from stage 0, taking a fresh ready-mask snapshot so
                // resetRuntime can later report what the cycle changed.
                resumeDeferredRuntime(runtime, candidate, signal, readyMaskFor(plan))
            }

            // Parks the runtime with no activity. Only terminal or show signals, or a COMPLETE
            // runtime, remember the signal so the next owner restarts a cycle, and a later
            // qualifying signal overwrites an earlier one.
            Mode4WarmupRecoveryDecision.DEFER_UNTIL_OWNER -> {
                if (
                    signal == Mode4WarmupRecoverySignal.AD_TERMINAL ||
                    signal == Mode4WarmupRecoverySignal.SDK_SHOW_INVOKED ||
                    runtime.state == Mode4WarmupRuntimeState.COMPLETE
                ) {
                    runtime.pendingSignal = signal
                }
                runtime.scheduled?.let { mainHandler.removeCallbacks(it) }
                runtime.scheduled = null
                // The old activity reference is dropped so no step can run on a page the signal
                // did not vouch for.
                runtime.activityRef.clear()
                runtime.state = Mode4WarmupRuntimeState.DEFERRED
            }

            else -> {}
        }
    }

    fun showMode4RewardAd(
        activity: Activity,
        reportParamsBean: AdReportParamsBean,
        adCallback: AdCallback
    ) {
        // The true argument makes isMode4Enabled report why mode 4 is off before the fallback path
        // is taken.
        showRewardOrBidding(activity, reportParamsBean, adCallback, isMode4Enabled(true))
    }

    /**
     * Picks one show path in order: mode 4 three-way bidding, then reward-reward bidding, then
     * reward-interstitial bidding, then a single reward ad. Only the first one skips cancelling
     * the mode-4 runtime.
     */
    fun showRewardOrBidding(
        activity: Activity,
        reportParamsBean: AdReportParamsBean,
        adCallback: AdCallback,
        isThirdBidding: Boolean
    ) {
        if (isThirdBidding) {
            // Sets the description label sent in reports for this path.
            reportParamsBean.adDesc = "双激励+插全屏三路竞价"
            // A fresh request trace is obtained here; showMode4Ad uses it to decide whether the
            // caller is notified.
            showMode4Ad(activity, reportParamsBean, adCallback, AdRequestTracker.obtain())
            return
        }
        // The non-mode-4 paths release any mode-4 runtime before showing.
        cancelAutoInitOnMain()
        if (AdSwitchConfig.isRewardRewardBiddingSwitch()) {
            reportParamsBean.adDesc = "双激励视频竞价"
            if (!AdSwitchConfig.isRewardAdSwitch()) {
                // In this branch a disabled reward switch is a failure with code "-1", while the
                // other branches answer a disabled switch with onSuccess(null, null).
                adCallback.onFail("-1", "激励广告开关未开启", null)
            } else {
                val rewardId1 = AdIdConfigCache.getRewardId()
                val rewardId2 = AdIdConfigCache.getRewardBiddingId()
                val placementIds = arrayOf(rewardId1, rewardId2)
                // Recorded before the SDK call, so warmup backs off for its 30 s quiet period
                // while this ad is shown.
                markRequestStart()
                val extras = HashMap<String, String>()
                extras["userId"] = AdReportHelper.uid()
                // The request type is tagged on AdRequestTracker before the AdManager call.
                AdRequestTracker.markType(AdType.REWARD_REWARD)
                AdManager.showRewardRewardAd(
                    activity,
                    rewardId1,
                    rewardId2,
                    extras,
                    BiddingAdCallback(adCallback, reportParamsBean, "", placementIds),
                    null
                )
            }
            return
        }
        if (AdSwitchConfig.isRewardBiddingSwitch()) {
            showRewardBiddingAd(activity, reportParamsBean, adCallback)
            return
        }
        // With the reward switch off, the callback is given success with null arguments instead of
        // an ad.
        if (!AdSwitchConfig.isRewardAdSwitch()) {
            adCallback.onSuccess(null, null)
            return
        }
        val rewardId = AdIdConfigCache.getRewardId()
        markRequestStart()
        AdReportHelper.showRewardAd(activity, reportParamsBean, rewardId, adCallback)
    }

    /**
     * Shows the standalone interstitial placement. AppConfigStore.config must already be loaded,
     * because its eCPM skip threshold is read with !!.
     */
    fun showInterstitialAd(
        activity: Activity,
        reportParamsBean: AdReportParamsBean,
        adCallback: AdCallback
    ) {
        if (!AdSwitchConfig.isCQPAdSwitch()) {
            adCallback.onSuccess(null, null)
            return
        }
        val interId = AdIdConfigCache.getStandaloneInterstitialId()
        val placementIds = arrayOf(interId)
        markRequestStart()
        // The threshold from app config is passed to the SDK call under the
        // "interstitial_ecpm_skip_threshold" key.
        val extra = hashMapOf(
            "interstitial_ecpm_skip_threshold" to AppConfigStore.config!!.jiliad_cqp_ecpm_skip_threshold
        )
        AdRequestTracker.markType(AdType.INTERFULL)
        AdManager.showInterstitialAd(
            activity,
            interId,
            extra,
            ReportingAdCallback(adCallback, reportParamsBean, placementIds)
        )
    }

    /**
     * Shows a reward ad on the five_s_reward_id placement taken from a freshly read config.
     */
    fun showRewardAd(
        activity: Activity,
        reportParamsBean: AdReportParamsBean,
        adCallback: AdCallback
    ) {
        if (!AdSwitchConfig.isRewardAdSwitch()) {
            adCallback.onSuccess(null, null)
            return
        }
        val bean = AdConfigHolder.getConfig()
        // The fresh config is stored in AdIdConfigCache.bean before the id is read from it.
        AdIdConfigCache.bean = bean
        // The id is used only when the config, its aid_list and the id are all present; otherwise
        // an empty placement string is passed on.
        val rewardId = if (bean != null && bean.aid_list != null && !TextUtils.isEmpty(
                AdIdConfigCache.bean!!.aid_list.five_s_reward_id
            )
        ) {
            AdIdConfigCache.bean!!.aid_list.five_s_reward_id
        } else {
            ""
        }
        markRequestStart()
        AdReportHelper.showRewardAd(
            activity,
            reportParamsBean,
            rewardId,
            adCallback
        )
    }

    /**
     * Runs the reward-plus-interstitial bidding show when either switch is on; both ids are passed
     * even if only one switch is enabled.
     */
    fun showRewardBiddingAd(
        activity: Activity,
        reportParamsBean: AdReportParamsBean,
        adCallback: AdCallback
    ) {
        if (!AdSwitchConfig.isRewardAdSwitch() && !AdSwitchConfig.isCQPAdSwitch()) {
            adCallback.onSuccess(null, null)
            return
        }
        val rewardId = AdIdConfigCache.getRewardId()
        val interId = AdIdConfigCache.getInterstitialId()
        val placementIds = arrayOf(rewardId, interId)
        markRequestStart()
        val extras = HashMap<String, String>()
        extras["userId"] = AdReportHelper.uid()
        AdRequestTracker.markType(AdType.REWARD_INTERFULL)
        AdManager.showRewardInterstitial(
            activity,
            rewardId,
            interId,
            BiddingAdCallback(adCallback, reportParamsBean, "", placementIds)
        )
    }

    /**
     * Fills a dialog container with a native feed ad. A disabled switch hides the container. No
     * markRequestStart is made, so feed ads do not start the warmup quiet period.
     */
    fun showDialogFeedAd(
        activity: Activity,
        adContainer: FrameLayout,
        adCallback: AdCallback?,
        reportParamsBean: AdReportParamsBean
    ) {
        if (!AdSwitchConfig.isDialogFeedAdSwitch()) {
            adContainer.visibility = View.GONE
            return
        }
        val bean = AdConfigHolder.getConfig()
        AdIdConfigCache.bean = bean

        // Same fallback as showRewardAd: the feed_id is used only when config, aid_list and id are
        // all present.
        val code = if (bean != null && bean.aid_list != null && !TextUtils.isEmpty(
                AdIdConfigCache.bean!!.aid_list.feed_id
            )
        ) {
            AdIdConfigCache.bean!!.aid_list.feed_id
        } else {
            ""
        }

        AdRequestTracker.markType(AdType.FEED)
        AdManager.showNativeAd(
            activity,
            code,
            adContainer,
            null,
            ReportingAdCallback(adCallback, reportParamsBean, arrayOf(code))
        )
    }

    /**
     * Banner variant of the feed ad, using feedSmall_id, with the same hiding and fallback rules
     * as showDialogFeedAd.
     */
    fun showBannerFeedAd(
        activity: FragmentActivity,
        adContainer: FrameLayout,
        adCallback: AdCallback?,
        reportParamsBean: AdReportParamsBean
    ) {
        if (!AdSwitchConfig.isFeedAdSwitch()) {
            adContainer.visibility = View.GONE
            return
        }
        val bean = AdConfigHolder.getConfig()
        AdIdConfigCache.bean = bean

        val code = if (bean != null && bean.aid_list != null && !TextUtils.isEmpty(
                AdIdConfigCache.bean!!.aid_list.feedSmall_id
            )
        ) {
            AdIdConfigCache.bean!!.aid_list.feedSmall_id
        } else {
            ""
        }
        AdRequestTracker.markType(AdType.FEED)
        AdManager.showBannerAd(
            activity,
            code,
            adContainer,
            null,
            ReportingAdCallback(adCallback, reportParamsBean, arrayOf(code))
        )
    }

    /**
     * Shows the store splash. It records splashRequestElapsed instead of calling markRequestStart,
     * so it pauses warmup for 3 s rather than 30 s.
     */
    fun showStoreSplashAd(
        activity: Activity,
        reportParamsBean: AdReportParamsBean,
        adCallback: AdCallback?
    ) {
        if (!AdSwitchConfig.isStoreSplashAdSwitch()) {
            adCallback?.onSuccess(null, null)
            return
        }
        val splashId = AdIdConfigCache.getSplashId()
        splashRequestElapsed.set(SystemClock.elapsedRealtime())
        AdReportHelper.showSplashAd(
            activity,
            reportParamsBean,
            splashId,
            adCallback
        )
    }

    /**
     * Validates and shows the mode-4 ad. Every failure goes through notifyFailure with a code: -10
     * host destroyed, -1 no placement left, -2 validation or generation failure, -4 exception
     * thrown by the show call.
     */
    private fun showMode4Ad(
        activity: Activity,
        reportParamsBean: AdReportParamsBean,
        adCallback: AdCallback?,
        requestTrace: RequestTrace
    ) {
        // Off the main thread the call is re-posted. If post returns false or throws, or the
        // activity is gone when the post runs, the caller gets -2.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val activityRef = WeakReference(activity)
            try {
                if (
                    mainHandler.post(Runnable {
                        activityRef.get()
                            ?.let { showMode4Ad(it, reportParamsBean, adCallback, requestTrace) }
                            ?: notifyFailure(requestTrace, adCallback, -2, "模式4广告展示前校验失败")
                    })
                ) {
                    return
                }
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
            notifyFailure(requestTrace, adCallback, -2, "模式4广告展示前校验失败")
            return
        }
        // Checking the activity can itself throw; that case is treated as destroyed.
        val hostDestroyed = try {
            activity.isFinishing || activity.isDestroyed
        } catch (e: RuntimeException) {
            true
        } catch (e: LinkageError) {
            true
        }
        if (hostDestroyed) {
            notifyFailure(requestTrace, adCallback, -10, "模式4广告宿主已销毁")
            return
        }
        val rewardSwitch = AdSwitchConfig.isRewardAdSwitch()
        val interSwitch = AdSwitchConfig.isCQPAdSwitch()
        // With both switches off the request is reported as ineligible and answered with success,
        // if AdRequestTracker allows a notification for code -1.
        if (!rewardSwitch && !interSwitch) {
            reportMode4Eligibility(
                eligible = false,
                requestKind = requestTrace.kind,
                primaryPlacement = null,
                primaryValue = "0",
                secondaryPlacement = null,
                secondaryValue = "0",
                interstitialPlacement = null,
                interstitialValue = "0"
            )
            if (AdRequestTracker.shouldNotify(requestTrace, -1) && adCallback != null) {
                try {
                    adCallback.onSuccess(null, null)
                } catch (e: RuntimeException) {
                } catch (e: LinkageError) {
                }
            }
            return
        }
        // Each non-blank placement id is claimed once, in the order primary, secondary,
        // interstitial, and a repeat becomes "0". Example: reward id A, bidding id A, interstitial
        // id B gives A, "0", B.
        val allocatedPlacements = HashSet<String>(3)
        val primaryPlacement = if (rewardSwitch) AdIdConfigCache.getRewardId() else null
        val secondaryPlacement = if (rewardSwitch) AdIdConfigCache.getRewardBiddingId() else null
        val interstitialPlacement = if (interSwitch) AdIdConfigCache.getInterstitialId() else null
        val primaryValue = if (rewardSwitch) dedupePlacement(primaryPlacement, allocatedPlacements) else "0"
        val secondaryValue = if (rewardSwitch) dedupePlacement(secondaryPlacement, allocatedPlacements) else "0"
        val interstitialValue =
            if (interSwitch) dedupePlacement(interstitialPlacement, allocatedPlacements) else "0"
        reportMode4Eligibility(
            eligible = allocatedPlacements.isNotEmpty(),
            requestKind = requestTrace.kind,
            primaryPlacement = primaryPlacement,
            primaryValue = primaryValue,
            secondaryPlacement = secondaryPlacement,
            secondaryValue = secondaryValue,
            interstitialPlacement = interstitialPlacement,
            interstitialValue = interstitialValue
        )
        if (allocatedPlacements.isEmpty()) {
            notifyFailure(requestTrace, adCallback, -1, "模式4暂无可展示广告")
            return
        }
        // A null selection means no usable plan, so the generation stays 0 and the request fails
        // with -2 below.
        val selection = WarmupCandidates.fromEligiblePlacements(primaryValue, secondaryValue, interstitialValue)
        val generation = if (selection == null) {
            0L
        } else {
            // The runtime is resumed first so that, when its plan is current and matches this
            // selection, its planId is reused and show and warmup share one plan.
            resumeRuntimeForActivity(activity)
            val runtime = activeRuntime
            if (
                runtime != null &&
                planGenerationTracker.isWithinWindow(runtime.plan.generation) &&
                isSamePlan(runtime.plan, selection)
            ) {
                runtime.plan.planId
            } else {
                try {
                    // Otherwise a generation is acquired from AdManager for the selection key; an
                    // exception counts as 0.
                    AdManager.acquireMode4Generation(selection.key)
                } catch (e: RuntimeException) {
                    0L
                } catch (e: LinkageError) {
                    0L
                }
            }
        }
        // A non-positive generation emits a MODE_GENERATION_UNAVAILABLE diagnostic (when reporting
        // is enabled) and then fails with -2.
        if (generation <= 0L) {
            try {
                val reporter = EventReporter3
                if (reporter.isEnabled()) {
                    reportConfigurationFallback(
                        reporter,
                        Mode4DiagnosticConfigurationFallback.MODE_GENERATION_UNAVAILABLE,
                        requestTrace.kind
                    )
                }
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
            notifyFailure(requestTrace, adCallback, -2, "模式4广告展示前校验失败")
            return
        }
        // The request is marked only after all checks pass, so rejected requests do not start the
        // warmup quiet period.
        markRequestStart()
        try {
            AdReportHelper.showMode4Ad(
                activity,
                reportParamsBean,
                primaryValue,
                secondaryValue,
                interstitialValue,
                generation,
                requestTrace,
                adCallback
            )
        } catch (e: RuntimeException) {
            // Exceptions from the show call become -4, so the caller always gets an answer instead
            // of an exception.
            notifyFailure(requestTrace, adCallback, -4, "模式4广告内部异常")
        } catch (e: LinkageError) {
            notifyFailure(requestTrace, adCallback, -4, "模式4广告内部异常")
        }
    }

    /** Reports the mode-4 eligibility of the current placements for a skipped request. */
    fun reportMode4Request(code: Int, mode4Enabled: Boolean): Boolean {
        // Returns false when mode 4 is off. Otherwise it returns true even if reporting throws,
        // after logging the same placement eligibility as showMode4Ad.
        if (!mode4Enabled) return false
        try {
            val requestTrace = AdRequestTracker.obtain()
            val rewardSwitch = AdSwitchConfig.isRewardAdSwitch()
            val interSwitch = AdSwitchConfig.isCQPAdSwitch()
            val allocatedPlacements = HashSet<String>(3)
            val primaryPlacement = if (rewardSwitch) AdIdConfigCache.getRewardId() else null
            val secondaryPlacement = if (rewardSwitch) AdIdConfigCache.getRewardBiddingId() else null
            val interstitialPlacement = if (interSwitch) AdIdConfigCache.getInterstitialId() else null
            val primaryValue = if (rewardSwitch) dedupePlacement(primaryPlacement, allocatedPlacements) else "0"
            val secondaryValue =
                if (rewardSwitch) dedupePlacement(secondaryPlacement, allocatedPlacements) else "0"
            val interstitialValue =
                if (interSwitch) dedupePlacement(interstitialPlacement, allocatedPlacements) else "0"
            reportMode4Eligibility(
                eligible = allocatedPlacements.isNotEmpty(),
                requestKind = requestTrace.kind,
                primaryPlacement = primaryPlacement,
                primaryValue = primaryValue,
                secondaryPlacement = secondaryPlacement,
                secondaryValue = secondaryValue,
                interstitialPlacement = interstitialPlacement,
                interstitialValue = interstitialValue
            )
            // The skip code is passed to the tracker, and its result is not used.
            AdRequestTracker.shouldNotify(requestTrace, code)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        return true
    }

    /**
     * Invokes onFail only when the tracker allows a notification for this trace and code and a
     * callback exists. Exceptions from the callback are swallowed so they cannot escape into the
     * show path.
     */
    private fun notifyFailure(
        requestTrace: RequestTrace,
        adCallback: AdCallback?,
        code: Int,
        message: String
    ) {
        if (AdRequestTracker.shouldNotify(requestTrace, code) && adCallback != null) {
            try {
                adCallback.onFail(code.toString(), message, null)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
    }

    /**
     * Returns the id if it is usable and not yet claimed, claiming it in allocatedPlacements;
     * otherwise returns "0".
     */
    private fun dedupePlacement(placement: String?, allocatedPlacements: HashSet<String>): String {
        val placementId = nonBlankPlacementOrNull(placement) ?: return "0"
        return if (allocatedPlacements.add(placementId)) placementId else "0"
    }

    /**
     * On the main thread cancelAutoInit runs at once; from any other thread it runs later on
     * mainHandler.
     */
    fun cancelAutoInitOnMain() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelAutoInit()
        } else {
            mainHandler.post(Runnable { cancelAutoInit() })
        }
    }

    /**
     * Posts a one-off reward cache; it is dropped if the activity has been collected by the time
     * it runs.
     */
    fun scheduleRewardAutoInit(activity: Activity, rewardId: String) {
        val activityRef = WeakReference(activity)
        mainHandler.post(Runnable {
            activityRef.get()?.let { AdManager.cacheRewardAd(it, rewardId, null) }
        })
    }

    /**
     * Lists the legacy preload stages in order: primary reward, secondary reward when dual reward
     * bidding is on, always an interstitial, and a splash when its switch is on. With every switch
     * on, the list holds four stages.
     */
    private fun buildAutoInitStages(): ArrayList<PreloadStage> {
        val stages = ArrayList<PreloadStage>(4)
        if (AdSwitchConfig.isRewardRewardBiddingSwitch()) {
            val rewardId1 = AdIdConfigCache.getRewardId()
            val rewardId2 = AdIdConfigCache.getRewardBiddingId()
            stages.add(
                PreloadStage(
                    AdNewHelper.PreloadKind.PRIMARY_REWARD,
                    rewardId1,
                    action = { activity -> AdManager.cacheRewardAd(activity, rewardId1, null) }
                )
            )
            stages.add(
                PreloadStage(
                    AdNewHelper.PreloadKind.SECONDARY_REWARD,
                    rewardId2,
                    action = { activity -> AdManager.cacheRewardAd(activity, rewardId2, null) }
                )
            )
        } else if (AdSwitchConfig.isRewardAdSwitch()) {
            val rewardId = AdIdConfigCache.getRewardId()
            stages.add(
                PreloadStage(
                    AdNewHelper.PreloadKind.PRIMARY_REWARD,
                    rewardId,
                    action = { activity -> AdManager.cacheRewardAd(activity, rewardId, null) }
                )
            )
        }
        // The interstitial stage uses the bidding interstitial id when reward bidding is on, and
        // the standalone id otherwise.
        val interId = if (AdSwitchConfig.isRewardBiddingSwitch()) {
            AdIdConfigCache.getInterstitialId()
        } else {
            AdIdConfigCache.getStandaloneInterstitialId()
        }
        stages.add(
            PreloadStage(
                AdNewHelper.PreloadKind.OPTIONAL_INTERSTITIAL,
                action = { activity -> AdManager.cacheInterstitialAd(activity, interId, null) }
            )
        )
        if (AdSwitchConfig.isStoreSplashAdSwitch()) {
            val splashId = AdIdConfigCache.getSplashId()
            stages.add(
                PreloadStage(
                    AdNewHelper.PreloadKind.OPTIONAL_SPLASH,
                    action = { activity -> AdManager.cacheSplashAd(activity, splashId, null) }
                )
            )
        }
        return stages
    }

    /**
     * Re-posts a legacy stage. A retry raises the attempt count, capped at 2147483646 so it cannot
     * overflow, and takes its delay from preloadDelayMillis. A non-retry waits 1500 ms. An
     * explicit delayOverride beats both.
     */
    fun rescheduleStage(
        activityRef: WeakReference<Activity>,
        stages: List<PreloadStage>,
        threadBudget: ThreadBudget,
        stageIndex: Int,
        baselineThreadCount: Int,
        threadLimit: Int,
        stableTicks: Int,
        retryCount: Int,
        generation: Long,
        isRetry: Boolean,
        delayOverride: Long?
    ) {
        var attempt = retryCount
        if (isRetry) {
            val next = attempt + 1
            attempt = if (next > 2147483646) 2147483646 else next
        }
        scheduleNextStage(
            activityRef,
            stages,
            threadBudget,
            stageIndex,
            baselineThreadCount,
            threadLimit,
            stableTicks,
            attempt,
            generation,
            delayOverride ?: if (isRetry) {
                preloadDelayMillis(stages[stageIndex].kind, threadBudget, stageIndex, attempt)
            } else {
                1500L
            }
        )
    }

    /**
     * Ignores stale generations. Success records the time for the 30 s cooldown; either outcome
     * frees the owner and the dedup keys.
     */
    @Synchronized
    fun finishAutoInit(generation: Long, completed: Boolean) {
        if (generation != autoInitGeneration.get()) return
        if (completed) {
            autoInitSuccessElapsed.set(SystemClock.elapsedRealtime())
        }
        ownerActivityRef.clear()
        pendingPreloadKeys.clear()
        autoInitState.set(
            if (completed) AdNewHelper.AutoInitState.READY else AdNewHelper.AutoInitState.FAILED
        )
    }

    fun scheduleNextStage(
        activityRef: WeakReference<Activity>,
        stages: List<PreloadStage>,
        threadBudget: ThreadBudget,
        stageIndex: Int,
        baselineThreadCount: Int,
        threadLimit: Int,
        stableTicks: Int,
        retryCount: Int,
        generation: Long,
        delayOverride: Long?
    ) {
        // stageIndex must be inside stages; callers pass only valid indices.
        val stage = stages[stageIndex]
        val delay = delayOverride ?: preloadDelayMillis(stage.kind, threadBudget, stageIndex, retryCount)
        val task = StagePreloader(
            generation,
            activityRef,
            baselineThreadCount,
            threadLimit,
            stableTicks,
            stageIndex,
            stages,
            threadBudget,
            retryCount,
            stage
        )
        // postDelayed returns false when the main looper is quitting; the chain then ends as
        // failed rather than hanging in SCHEDULED.
        if (!mainHandler.postDelayed(task, delay)) {
            finishAutoInit(generation, false)
        }
    }

    /**
     * Posts a PendingRewardRetry for one explicit reward request. The first try waits the budget's
     * secondary-stage delay. Retries wait retryCount×1500 ms with the multiplier capped at 6, for
     * example 3 → 4500 ms and 9 → 9000 ms.
     */
    fun schedulePreload(
        placementId: String,
        request: ExplicitRewardRequest,
        retryCount: Int = 0,
        secondaryStageIndex: Int = 0,
        delayOverride: Long? = null
    ) {
        val delay = delayOverride ?: if (retryCount == 0) {
            request.budget.secondaryStageDelayMs
        } else {
            (retryCount.coerceAtMost(6) * 1500L).coerceAtMost(10_000L)
        }
        if (!mainHandler.postDelayed(PendingRewardRetry(placementId, request, retryCount, secondaryStageIndex), delay)) {
            // The entry is removed only if it still maps to this request.
            scheduledPreloads.remove(placementId, request)
        }
    }

    /**
     * Delay before a legacy stage. Retries 1 to 6 wait 1500 ms. From attempt 7 on, (attempt −
     * 5)×1500 ms with the multiplier capped at 6, for example 7 → 3000 ms and 11 or more → 9000
     * ms. First attempts depend on the kind: 600 ms for a primary reward, otherwise the budget's
     * stage delays.
     */
    fun preloadDelayMillis(
        kind: AdNewHelper.PreloadKind,
        threadBudget: ThreadBudget,
        stageIndex: Int,
        retryAttempt: Int
    ): Long {
        if (retryAttempt > 0) {
            if (retryAttempt <= 6) {
                return 1500L
            }
            return ((retryAttempt - 5).coerceAtMost(6) * 1500L).coerceAtMost(10_000L)
        }
        if (stageIndex == 0 && kind == AdNewHelper.PreloadKind.PRIMARY_REWARD) {
            return 600L
        }
        return when (kind) {
            AdNewHelper.PreloadKind.PRIMARY_REWARD -> 600L
            AdNewHelper.PreloadKind.SECONDARY_REWARD -> threadBudget.secondaryStageDelayMs
            AdNewHelper.PreloadKind.OPTIONAL_INTERSTITIAL,
            AdNewHelper.PreloadKind.OPTIONAL_SPLASH -> threadBudget.optionalStageDelayMs
        }
    }

    /**
     * Backoff for runtime retries: the attempt is clamped to 1..6, giving 1500 to 9000 ms, so 0
     * behaves like 1.
     */
    private fun retryDelayMillis(attempt: Int): Long =
        (attempt.coerceIn(1, 6) * 1500L).coerceAtMost(10_000L)

    /**
     * Accepts only ids that are non-blank, not "0" and without surrounding whitespace; " A" is
     * rejected rather than trimmed.
     */
    private fun nonBlankPlacementOrNull(placement: String?): String? =
        placement?.takeIf { it.isNotBlank() && it != "0" && it == it.trim() }

    /**
     * Builds the mode-4 candidate plan from the switches and ids, passing null for disabled types.
     * Callers treat a null result as nothing to warm.
     */
    private fun currentEligiblePlacements(): WarmupPlan? {
        val rewardEnabled = AdSwitchConfig.isRewardAdSwitch()
        val interstitialEnabled = AdSwitchConfig.isCQPAdSwitch()
        val rewardId = AdIdConfigCache.getRewardId()
        val rewardBiddingId = AdIdConfigCache.getRewardBiddingId()
        val interId = AdIdConfigCache.getInterstitialId()
        return WarmupCandidates.fromEligiblePlacements(
            if (rewardEnabled) rewardId else null,
            if (rewardEnabled) rewardBiddingId else null,
            if (interstitialEnabled) interId else null
        )
    }

    /**
     * Stage-by-stage, order-sensitive comparison of kind and placement id; generations and masks
     * are ignored.
     */
    private fun isSamePlan(plan: WarmupPlan, placements: WarmupPlan): Boolean =
        plan.stages.size == placements.stages.size &&
            plan.stages.indices.all { index ->
                val left = plan.stages[index]
                val right = placements.stages[index]
                left.kind == right.kind && left.placementId == right.placementId
            }

    /**
     * Collects the plan's placement per kind ("0" where a kind is absent), asks AdManager which
     * are ready and keeps only the bits the plan allows. Any exception counts as nothing ready.
     */
    private fun readyMaskFor(plan: WarmupPlan): Int {
        var primary = "0"
        var secondary = "0"
        var interstitial = "0"
        for (stage in plan.stages) {
            when (stage.kind) {
                Mode4WarmupStageKind.REWARD1 -> primary = stage.placementId
                Mode4WarmupStageKind.REWARD2 -> secondary = stage.placementId
                Mode4WarmupStageKind.INTERFULL -> interstitial = stage.placementId
            }
        }
        val extras = hashMapOf("userId" to AdReportHelper.uid())
        return try {
            AdManager.mode4ReadyMask(
                primary,
                secondary,
                interstitial,
                plan.planId,
                extras
            ) and plan.allowedMask
        } catch (e: RuntimeException) {
            0
        } catch (e: LinkageError) {
            0
        }
    }

    /**
     * Counts placements with work already running: plan stages outside the reserved mask and
     * placements configured outside the plan add to the count, reserved plan stages to the mask.
     */
    private fun collectWarmupState(plan: WarmupPlan, reservedMask: Int): WarmupOccupancy {
        // Worked case: plan REWARD1 "A", REWARD2 "B", INTERFULL "C" with REWARD1 reserved. Busy
        // "A" sets REWARD1's bit in the mask, and a busy standalone interstitial "D" adds 1 to the
        // count.
        var externalCount = 0
        val keys = HashSet<String>(8)
        var occupiedMask = 0
        for (stage in plan.stages) {
            val placementId = stage.placementId
            // Keys of the form kind:id keep configured placements that the plan already covers
            // from being counted again below.
            keys.add("${stage.kind.name}:$placementId")
            val kind = stage.kind
            // If the probe throws, the placement counts as busy, so an error never frees capacity.
            val busy = try {
                when (kind) {
                    Mode4WarmupStageKind.REWARD1,
                    Mode4WarmupStageKind.REWARD2 -> AdManager.hasRewardAdBackgroundWork(placementId)

                    Mode4WarmupStageKind.INTERFULL -> AdManager.hasInterstitialAdBackgroundWork(placementId)
                }
            } catch (e: RuntimeException) {
                true
            } catch (e: LinkageError) {
                true
            }
            if (!busy) continue
            // Work on a stage this runtime reserved is its own and goes into the mask; busy
            // unreserved plan stages count as external.
            if ((kind.candidateMask and reservedMask) != 0) {
                occupiedMask = occupiedMask or kind.candidateMask
                continue
            }
            externalCount++
        }

        // Counts a configured reward id outside the plan at most once. If the probe throws, the id
        // still counts as busy.
        fun countExternalReward(placement: String?) {
            val placementId = nonBlankPlacementOrNull(placement) ?: return
            if (!keys.contains("REWARD1:$placementId") && !keys.contains("REWARD2:$placementId")) {
                if (!keys.add("REWARD_EXTERNAL:$placementId")) return
                try {
                    if (!AdManager.hasRewardAdBackgroundWork(placementId)) return
                } catch (e: RuntimeException) {
                } catch (e: LinkageError) {
                }
                externalCount++
            }
        }

        // Same rule for interstitial ids; the bidding and standalone ids are both checked, and an
        // id shared by both is counted once.
        fun countExternalInterstitial(placement: String?) {
            val placementId = nonBlankPlacementOrNull(placement) ?: return
            if (!keys.contains("INTERFULL:$placementId") && keys.add("INTERFULL_EXTERNAL:$placementId")) {
                try {
                    if (!AdManager.hasInterstitialAdBackgroundWork(placementId)) return
                } catch (e: RuntimeException) {
                } catch (e: LinkageError) {
                }
                externalCount++
            }
        }

        countExternalReward(AdIdConfigCache.getRewardId())
        countExternalReward(AdIdConfigCache.getRewardBiddingId())
        countExternalInterstitial(AdIdConfigCache.getInterstitialId())
        countExternalInterstitial(AdIdConfigCache.getStandaloneInterstitialId())
        // The splash counts as busy by default and is cleared only by a successful probe that
        // reports no work.
        val splashId = nonBlankPlacementOrNull(AdIdConfigCache.getSplashId())
        if (splashId != null && keys.add("SPLASH_EXTERNAL:$splashId")) {
            var hasWork = true
            try {
                hasWork = AdManager.hasSplashAdBackgroundWork(splashId)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
            if (hasWork) {
                externalCount++
            }
        }
        return WarmupOccupancy(occupiedMask, externalCount)
    }

    /**
     * Reports a legacy stage event at most once per chain. The key packs generation<<16 with the
     * low bytes of stageIndex and eventCode, for example generation 3, stage 1, event 12 → 196608
     * xor 256 xor 12 = 196876. The reported stage is one-based.
     */
    fun recordWarmupOnce(stageIndex: Int, eventCode: Int, threadLimit: Int, generation: Long) {
        val key = (generation shl 16) xor
            ((stageIndex.toLong() and 0xffL) shl 8) xor
            (eventCode.toLong() and 0xffL)
        if (!pendingPreloadKeys.add(key)) return
        reportAutoInitStep(eventCode, threadLimit, stageIndex + 1, currentAutoInitElapsed())
    }

    /**
     * Minimum gap after the previous stage start. REWARD1 never waits. REWARD2 waits 750 ms during
     * a recovery cycle or with single concurrency, otherwise 2000 ms; INTERFULL waits 750 ms or
     * 1500 ms.
     */
    private fun stageStaggerMillis(
        runtime: WarmupRuntime,
        kind: Mode4WarmupStageKind
    ): Long {
        // Throws IllegalArgumentException for any concurrency other than 1 or 2; inside the
        // decision block of runScheduledStepOnActivity that exception defers the runtime.
        require(currentBudget.mode4MaxConcurrentWaterfalls in 1..2) {
            "mode4 background concurrency must be one or two"
        }
        return when (kind) {
            Mode4WarmupStageKind.REWARD1 -> 0L
            Mode4WarmupStageKind.REWARD2 -> if (
                runtime.active || currentBudget.mode4MaxConcurrentWaterfalls == 1
            ) 750L else 2_000L

            Mode4WarmupStageKind.INTERFULL -> if (
                runtime.active || currentBudget.mode4MaxConcurrentWaterfalls == 1
            ) 750L else 1_500L
        }
    }

    /**
     * Warmup may start only when the page has focus (not required after SDK_SHOW_INVOKED), no
     * unrelated request is within 30 s and no splash was requested within 3 s. Negative elapsed
     * times do not block.
     */
    private fun canCacheNow(
        runtime: WarmupRuntime,
        activity: Activity,
        now: Long
    ): Boolean {
        if (
            runtime.recoverySignal != Mode4WarmupRecoverySignal.SDK_SHOW_INVOKED &&
            !activity.hasWindowFocus()
        ) return false
        // Example: last request at 50_000 ms, now 70_000 ms. With epoch 5 and lastAdEvent 5 the
        // check is skipped; with epoch 6 the elapsed 20_000 < 30_000 returns false.
        val lastRequest = lastRequestElapsed.get()
        val epoch = warmupEpoch.get()
        val adEventSnapshot = runtime.lastAdEvent
        // A request made since the ad event that triggered this cycle still needs its quiet period.
        if ((adEventSnapshot <= 0L || epoch != adEventSnapshot) && lastRequest > 0L) {
            val elapsed = now - lastRequest
            if (elapsed in 0L until 30_000L) return false
        }
        val lastSplash = splashRequestElapsed.get()
        if (lastSplash > 0L) {
            val elapsed = now - lastSplash
            if (elapsed in 0L until 3_000L) return false
        }
        return true
    }

    /**
     * True only when the server mode is DUAL_REWARD_INTERFULL and AdManager reports three-way
     * bidding support. With reportSuppression, each refusal emits a configuration diagnostic.
     * SINGLE and DUAL_REWARD are refused without a report.
     */
    fun isMode4Enabled(reportSuppression: Boolean = false): Boolean {
        val appConfig = AppConfigStore.config
        if (appConfig == null) {
            if (reportSuppression) {
                reportConfigurationDiagnostic(
                    IncentiveMode.LEGACY_OR_INVALID,
                    false,
                    Mode4DiagnosticConfigurationFallback.INVALID_OR_EMPTY_MODE
                )
            }
            return false
        }
        val incentiveBidding = appConfig.incentiveBidding
        // Unknown server values map to LEGACY_OR_INVALID, so only an exact match enables mode 4.
        val mode = when (incentiveBidding) {
            IncentiveMode.SINGLE.serverValue -> IncentiveMode.SINGLE
            IncentiveMode.DUAL_REWARD.serverValue -> IncentiveMode.DUAL_REWARD
            IncentiveMode.SERVER_AB_SENTINEL.serverValue -> IncentiveMode.SERVER_AB_SENTINEL
            IncentiveMode.DUAL_REWARD_INTERFULL.serverValue -> IncentiveMode.DUAL_REWARD_INTERFULL
            else -> IncentiveMode.LEGACY_OR_INVALID
        }
        if (mode != IncentiveMode.DUAL_REWARD_INTERFULL) {
            if (reportSuppression) {
                val fallback = when (mode) {
                    IncentiveMode.LEGACY_OR_INVALID -> Mode4DiagnosticConfigurationFallback.INVALID_OR_EMPTY_MODE
                    IncentiveMode.SERVER_AB_SENTINEL -> Mode4DiagnosticConfigurationFallback.SERVER_AB_SENTINEL
                    else -> null
                }
                if (fallback != null) {
                    reportConfigurationDiagnostic(
                        mode,
                        appConfig.adSwitch == 1 && appConfig.isUse_mix_ad == "1",
                        fallback
                    )
                }
            }
            return false
        }
        // A capability probe that throws counts as unsupported, and is reported the same way as a
        // false answer.
        val supported = try {
            AdManager.supportsRewardRewardInterstitialBidding()
        } catch (e: RuntimeException) {
            if (reportSuppression) {
                reportConfigurationDiagnostic(
                    mode,
                    appConfig.adSwitch == 1 && appConfig.isUse_mix_ad == "1",
                    Mode4DiagnosticConfigurationFallback.CAPABILITY_UNAVAILABLE
                )
            }
            return false
        } catch (e: LinkageError) {
            if (reportSuppression) {
                reportConfigurationDiagnostic(
                    mode,
                    appConfig.adSwitch == 1 && appConfig.isUse_mix_ad == "1",
                    Mode4DiagnosticConfigurationFallback.CAPABILITY_UNAVAILABLE
                )
            }
            return false
        }
        if (!supported && reportSuppression) {
            reportConfigurationDiagnostic(
                mode,
                appConfig.adSwitch == 1 && appConfig.isUse_mix_ad == "1",
                Mode4DiagnosticConfigurationFallback.CAPABILITY_UNAVAILABLE
            )
        }
        return supported
    }

    /**
     * Binds or builds the mode-4 runtime for a page. A current, matching runtime is kept and
     * nudged by state; anything else is released and replaced by a new plan with a fresh
     * generation.
     */
    fun resumeRuntimeForActivity(activity: Activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val activityRef = WeakReference(activity)
            mainHandler.post(Runnable {
                activityRef.get()?.let { resumeRuntimeForActivity(it) }
            })
            return
        }
        if (activity.isFinishing || activity.isDestroyed) return
        if (!isMode4Enabled()) {
            cancelAutoInit()
            return
        }
        // Entering mode 4 stops any legacy chain and lifts its cooldown.
        resetAutoInitState()
        val placements = currentEligiblePlacements()
        if (placements == null) {
            cancelAutoInit()
            return
        }
        val now = SystemClock.elapsedRealtime()
        val current = activeRuntime
        if (current != null) {
            val currentPlan = current.plan
            // Only a runtime whose generation is still in the window and whose stages match the
            // current placements is reused.
            if (
                planGenerationTracker.isWithinWindow(currentPlan.generation) &&
                isSamePlan(currentPlan, placements)
            ) {
                val splash = currentSplashPlacement()
                val splashChanged = current.splashKey != splash
                current.activityRef = WeakReference(activity)
                // Rebinding refreshes the shared budget from this activity, and the thread limit
                // keeps the lowest thread count seen.
                currentBudget = buildPressureProfile(activity)
                current.splashKey = splash
                current.threadLimit = clampToLimit(current.threadLimit, ThreadUtils.getThreadCount())
                when (current.state) {
                    // ACTIVE: a step is requested at once; scheduleRuntimeStep ignores this if one
                    // is already pending.
                    Mode4WarmupRuntimeState.ACTIVE -> scheduleRuntimeStep(current, 0L)
                    // DEFERRED: a remembered signal restarts the cycle from stage 0; otherwise the
                    // runtime continues from its stage with the counters cleared.
                    Mode4WarmupRuntimeState.DEFERRED -> {
                        val pending = current.pendingSignal
                        if (pending != null) {
                            resumeDeferredRuntime(current, activity, pending, readyMaskFor(currentPlan))
                            return
                        }
                        current.state = Mode4WarmupRuntimeState.ACTIVE
                        current.submitCount = 0
                        current.failCount = 0
                        current.retryCount = 0
                        scheduleRuntimeStep(current, 0L)
                    }

                    Mode4WarmupRuntimeState.COMPLETE -> {
                        // A changed splash placement reopens a COMPLETE runtime. stageIndex is
                        // left past the last stage, so the next step goes straight to the splash
                        // phase.
                        if (splashChanged) {
                            current.splashCached = false
                            current.retryCount = 0
                            current.completedAt = 0L
                            current.state = Mode4WarmupRuntimeState.ACTIVE
                            scheduleRuntimeStep(current, 0L)
                            return
                        }
                        // A complete runtime younger than 30 s is kept. Older ones fall through
                        // and are rebuilt, which starts a new cycle.
                        if (now - current.completedAt < 30_000L) return
                    }
                }
                // ACTIVE and DEFERRED end here, so the rebuild below runs only with no runtime, a
                // stale or different plan, or a COMPLETE one at least 30 s old.
                if (current.state != Mode4WarmupRuntimeState.COMPLETE) return
            }
        }
        releaseRuntime(null)
        val key = placements.key
        var generation = 0L
        try {
            // A non-positive or failed AdManager generation cancels mode-4 work instead of
            // building a plan.
            generation = AdManager.mode4GenerationFor(key)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        if (generation <= 0L) {
            cancelAutoInit()
            return
        }
        // Compare-and-set loop that claims the next plan generation. Reaching Long.MAX_VALUE
        // throws, and the catch turns that into a cancel.
        val plan = try {
            var planGeneration: Long
            do {
                val currentGeneration = planGenerationTracker.counter.get()
                if (currentGeneration >= Long.MAX_VALUE) {
                    throw IllegalStateException("warmup plan generation exhausted")
                }
                planGeneration = currentGeneration + 1L
            } while (!planGenerationTracker.counter.compareAndSet(currentGeneration, planGeneration))
            WarmupPlan(placements.stages, planGeneration, generation)
        } catch (e: RuntimeException) {
            cancelAutoInit()
            return
        }
        val threadCount = ThreadUtils.getThreadCount()
        // The runtime takes its own pressure profile and current thread count; it becomes active
        // and its first step is posted at once.
        val runtime = WarmupRuntime(
            plan,
            activity,
            buildPressureProfile(activity),
            threadCount,
            currentSplashPlacement(),
            now
        )
        activeRuntime = runtime
        scheduleRuntimeStep(runtime, 0L)
    }

    /**
     * Lifts the success cooldown. A chain still SCHEDULED or LOADING is abandoned by bumping its
     * generation and dropping its owner and keys. Pending explicit reward entries are cleared in
     * every case.
     */
    private fun resetAutoInitState() {
        autoInitSuccessElapsed.set(0L)
        val state = autoInitState.get()
        if (state == AdNewHelper.AutoInitState.SCHEDULED || state == AdNewHelper.AutoInitState.LOADING) {
            autoInitGeneration.incrementAndGet()
            ownerActivityRef.clear()
            pendingPreloadKeys.clear()
            autoInitState.set(AdNewHelper.AutoInitState.IDLE)
        }
        scheduledPreloads.clear()
    }

    /**
     * Both values feed canCacheNow: the time starts the 30 s quiet period, and the epoch bump
     * marks that a request came after any earlier ad event.
     */
    private fun markRequestStart() {
        warmupEpoch.incrementAndGet()
        lastRequestElapsed.set(SystemClock.elapsedRealtime())
    }

    fun currentAutoInitElapsed(): Long =
        autoInitElapsedMillis(SystemClock.elapsedRealtime())

    /**
     * Zero when no chain has started; a clock value earlier than the start gives 0 rather than a
     * negative time.
     */
    fun autoInitElapsedMillis(now: Long): Long {
        val startedAt = autoInitStartElapsed.get()
        return if (startedAt > 0L) (now - startedAt).coerceAtLeast(0L) else 0L
    }

    /**
     * Null when the splash switch is off or its id is unusable; runtimes compare this to notice
     * splash changes.
     */
    private fun currentSplashPlacement(): String? {
        if (!AdSwitchConfig.isStoreSplashAdSwitch()) return null
        return nonBlankPlacementOrNull(AdIdConfigCache.getSplashId())
    }

    /**
     * A negative value means unknown. Example: current 300, limit 280 → 280; current −1, limit 280
     * → 280; limit −1 → 300. Called with live thread counts, this keeps the lowest count seen.
     */
    fun clampToLimit(current: Int, limit: Int): Int =
        if (limit < 0) current else if (current < 0) limit else current.coerceAtMost(limit)

    /**
     * Picks one of three ThreadBudget tiers from total memory (bytes), core count and the low-RAM
     * flag. Failed system queries leave memory at 0, which counts as unknown rather than small.
     */
    private fun buildPressureProfile(activity: Activity): ThreadBudget {
        var manager: ActivityManager? = null
        try {
            val systemService = activity.applicationContext.getSystemService(Context.ACTIVITY_SERVICE)
            if (systemService is ActivityManager) {
                manager = systemService
            }
        } catch (e: RuntimeException) {
        }
        val memoryInfo = ActivityManager.MemoryInfo()
        var totalMem = 0L
        try {
            manager?.getMemoryInfo(memoryInfo)
            totalMem = memoryInfo.totalMem
        } catch (e: RuntimeException) {
        }
        // availableProcessors is floored at 1 so later comparisons never see zero cores.
        var processors = Runtime.getRuntime().availableProcessors()
        if (processors < 1) {
            processors = 1
        }
        var lowRam = false
        if (manager != null) {
            try {
                if (manager.isLowRamDevice) {
                    lowRam = true
                }
            } catch (e: RuntimeException) {
            }
        }
        // Two background waterfalls only on devices with at least 6 GiB and more than four cores.
        val concurrency = if (!lowRam && totalMem > 0L && totalMem >= 6442450944L && processors > 4) 2 else 1
        // The upper tiers need more than four cores and no low-RAM flag, plus memory that is
        // unknown or at least 10 GiB. The top tier also needs 14 GiB and eight cores, so unknown
        // memory lands in the middle tier. All others get the lowest tier.
        return if (!lowRam && (1L > totalMem || totalMem >= 10737418240L) && processors > 4) {
            if (totalMem >= 15032385536L && processors >= 8) {
                ThreadBudget(410, 520, 560, 55, 70, 90, 5000L, 1500L, 8000L, 500L, concurrency)
            } else {
                ThreadBudget(350, 460, 500, 50, 65, 80, 7000L, 3000L, 10000L, 750L, concurrency)
            }
        } else {
            ThreadBudget(300, 380, 420, 45, 60, 70, 10000L, 6000L, 15000L, 1000L, concurrency)
        }
    }

    /**
     * Compares thread counts against limits widened by the lowest count seen (threadLimit), so a
     * process that already runs many threads is not blocked forever. A negative threadCount
     * reports no pressure with the base limits.
     */
    fun computePreloadPressure(
        kind: AdNewHelper.PreloadKind,
        threadBudget: ThreadBudget,
        threadLimit: Int,
        threadCount: Int
    ): PreloadPressure {
        val stageThreads = when (kind) {
            AdNewHelper.PreloadKind.PRIMARY_REWARD -> threadBudget.primaryStageThreads
            AdNewHelper.PreloadKind.SECONDARY_REWARD -> threadBudget.secondaryStageThreads
            AdNewHelper.PreloadKind.OPTIONAL_INTERSTITIAL,
            AdNewHelper.PreloadKind.OPTIONAL_SPLASH -> threadBudget.optionalStageThreads
        }
        if (threadCount < 0) {
            return PreloadPressure(
                false,
                false,
                false,
                threadBudget.softThreadLimit,
                threadBudget.hardThreadLimit,
                stageThreads
            )
        }
        val hardBase = threadBudget.hardThreadLimit
        // The hard limit is the larger of the base and threadLimit + stageThreads + 24, capped at
        // the critical limit. Example with base hard 380, critical 420, stage 45: threadLimit 360
        // gives 429, capped to 420.
        var hardLimit = maxOf(hardBase, if (threadLimit >= 0) threadLimit + stageThreads + 24 else hardBase)
        val criticalLimit = threadBudget.criticalThreadLimit
        if (hardLimit > criticalLimit) {
            hardLimit = criticalLimit
        }
        // The soft limit rises to hardLimit − stageThreads when that is not lower, then is capped
        // at max(base soft, threadLimit + 24). Example: base soft 300, threadLimit 360 gives 375
        // against a cap of 384, so 375.
        var softLimit = threadBudget.softThreadLimit
        if (threadLimit >= 0) {
            val adaptiveSoft = maxOf(softLimit, threadLimit + 24)
            val belowHard = hardLimit - stageThreads
            if (belowHard >= softLimit) {
                softLimit = belowHard
            }
            softLimit = minOf(adaptiveSoft, softLimit)
        }
        // Soft checks the current count, hard checks the count plus this stage's threads, and
        // critical checks the count alone against the critical limit.
        return PreloadPressure(
            threadCount > softLimit,
            threadCount + stageThreads > hardLimit,
            threadCount >= criticalLimit,
            softLimit,
            hardLimit,
            stageThreads
        )
    }

    /**
     * Re-posts the signal to the main looper with the activity held weakly; returns whether
     * posting succeeded and treats exceptions as false.
     */
    private fun postRecoverySignal(signal: Mode4WarmupRecoverySignal, activity: Activity?): Boolean {
        val activityRef = WeakReference(activity)
        return try {
            mainHandler.post(Runnable { handleRecoverySignal(signal, activityRef.get()) })
        } catch (e: RuntimeException) {
            false
        } catch (e: LinkageError) {
            false
        }
    }

    /**
     * Starts a full warmup cycle from stage 0 for a runtime that is still active. Counters,
     * reservations and submission bits are cleared. The signal and ready-mask snapshot are kept so
     * resetRuntime can report what the cycle changed.
     */
    private fun resumeDeferredRuntime(
        runtime: WarmupRuntime,
        activity: Activity,
        signal: Mode4WarmupRecoverySignal,
        readySnapshot: Int
    ) {
        if (activeRuntime !== runtime) return
        bindRuntimeActivity(runtime, activity)
        runtime.scheduled?.let { mainHandler.removeCallbacks(it) }
        runtime.scheduled = null
        runtime.startElapsed = SystemClock.elapsedRealtime()
        runtime.stageIndex = 0
        runtime.reservedMask = 0
        runtime.lastStartElapsed = 0L
        runtime.submitCount = 0
        runtime.failCount = 0
        runtime.retryCount = 0
        runtime.completedAt = 0L
        runtime.active = true
        runtime.recoverySignal = signal
        runtime.readyMaskSnapshot = readySnapshot
        runtime.cycleSubmittedMask = 0
        runtime.pendingSignal = null
        // Terminal and show signals record the current epoch, so canCacheNow skips the 30 s quiet
        // period until a new show request bumps it.
        runtime.lastAdEvent = if (
            signal == Mode4WarmupRecoverySignal.AD_TERMINAL ||
            signal == Mode4WarmupRecoverySignal.SDK_SHOW_INVOKED
        ) warmupEpoch.get() else 0L
        runtime.state = Mode4WarmupRuntimeState.ACTIVE
        // After AD_TERMINAL the first step waits 500 ms; other signals start at once.
        val delay = if (signal == Mode4WarmupRecoverySignal.AD_TERMINAL) 500L else 0L
        scheduleRuntimeStep(runtime, delay)
    }

    /**
     * Posts the runtime's single pending step. Nothing is posted unless the runtime is active,
     * ACTIVE and has no pending step. If posting fails, the runtime drops to DEFERRED.
     */
    private fun scheduleRuntimeStep(runtime: WarmupRuntime, delayMillis: Long) {
        if (
            activeRuntime !== runtime ||
            runtime.state != Mode4WarmupRuntimeState.ACTIVE ||
            runtime.scheduled != null
        ) return
        lateinit var step: Runnable
        step =
            Runnable {
                // When the step runs, everything is checked again: identity, that it is still the
                // current step, mode 4, placements, plan generation, same plan and a live
                // activity.
                if (activeRuntime !== runtime) return@Runnable
                // A step that was replaced but still ran finds a different runtime.scheduled and
                // stops.
                if (runtime.scheduled !== step) return@Runnable
                runtime.scheduled = null
                if (activeRuntime !== runtime) return@Runnable
                // When mode 4 or its placements are gone, the generation is left as well; a stale
                // or changed plan only releases the runtime.
                if (!isMode4Enabled()) {
                    releaseRuntime(runtime)
                    leaveGeneration()
                    return@Runnable
                }
                val placements = currentEligiblePlacements()
                if (placements == null) {
                    releaseRuntime(runtime)
                    leaveGeneration()
                    return@Runnable
                }
                if (!planGenerationTracker.isWithinWindow(runtime.plan.generation)) {
                    releaseRuntime(runtime)
                    return@Runnable
                }
                if (!isSamePlan(runtime.plan, placements)) {
                    releaseRuntime(runtime)
                    return@Runnable
                }
                val activity = runtime.activityRef.get()
                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                    releaseRuntime(runtime)
                    return@Runnable
                }
                runScheduledStepOnActivity(runtime, activity)
            }
        runtime.scheduled = step
        try {
            if (mainHandler.postDelayed(step, delayMillis.coerceAtLeast(0L))) return
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        if (runtime.scheduled === step) {
            runtime.scheduled = null
            runtime.state = Mode4WarmupRuntimeState.DEFERRED
        }
    }

    /**
     * Runs one warmup step. Past the last plan stage it handles the optional splash; otherwise it
     * asks WarmupScheduler about the current stage and acts on its decision.
     */
    private fun runScheduledStepOnActivity(runtime: WarmupRuntime, activity: Activity) {
        val plan = runtime.plan
        val stages = plan.stages
        if (runtime.stageIndex >= stages.size) {
            val splash = currentSplashPlacement()
            // A changed splash placement clears the cached flag and retries so the new id gets its
            // own attempts.
            if (runtime.splashKey != splash) {
                runtime.splashKey = splash
                runtime.splashCached = false
                runtime.retryCount = 0
            }
            val splashId = runtime.splashKey
            if (splashId == null || runtime.splashCached) {
                resetRuntime(runtime)
                return
            }
            var hasBackgroundWork = true
            try {
                hasBackgroundWork = AdManager.hasSplashAdBackgroundWork(splashId)
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
            // Splash work already running counts as cached, and the cycle completes.
            if (hasBackgroundWork) {
                runtime.splashCached = true
                resetRuntime(runtime)
                return
            }
            val now = SystemClock.elapsedRealtime()
            val lastStart = runtime.lastStartElapsed
            if (lastStart > 0L) {
                // The splash waits the budget's optional-stage delay after the last stage start;
                // an early step is re-posted for the remainder.
                val notBefore = lastStart + currentBudget.optionalStageDelayMs
                if (now < notBefore) {
                    scheduleRuntimeStep(runtime, (notBefore - now).coerceAtLeast(0L))
                    return
                }
            }
            val threadCount = ThreadUtils.getThreadCount()
            runtime.threadLimit = clampToLimit(runtime.threadLimit, threadCount)
            val occupancy = collectWarmupState(plan, runtime.reservedMask)
            // Occupancy adds reserved busy stages (bits) and external busy placements (count) to
            // compare against the concurrency limit.
            val occupied = Integer.bitCount(occupancy.mask).toLong() + occupancy.count
            val splashProfile =
                computePreloadPressure(
                    AdNewHelper.PreloadKind.OPTIONAL_SPLASH,
                    currentBudget,
                    runtime.threadLimit,
                    threadCount
                )
            // The splash is cached only when quiet, with no pressure of any level and a free
            // waterfall slot.
            if (
                canCacheNow(runtime, activity, now) &&
                !splashProfile.soft &&
                !splashProfile.hard &&
                !splashProfile.critical &&
                occupied < currentBudget.mode4MaxConcurrentWaterfalls
            ) {
                try {
                    AdManager.cacheSplashAd(activity, splashId, null)
                    runtime.splashCached = true
                    resetRuntime(runtime)
                } catch (e: RuntimeException) {
                    // Failures and refusals share retryCount: up to 10 attempts with growing
                    // backoff, after which the cycle completes without the splash.
                    if (++runtime.retryCount >= 10) {
                        resetRuntime(runtime)
                    } else {
                        scheduleRuntimeStep(runtime, retryDelayMillis(runtime.retryCount))
                    }
                } catch (e: LinkageError) {
                    if (++runtime.retryCount >= 10) {
                        resetRuntime(runtime)
                    } else {
                        scheduleRuntimeStep(runtime, retryDelayMillis(runtime.retryCount))
                    }
                }
            } else {
                if (++runtime.retryCount >= 10) {
                    resetRuntime(runtime)
                } else {
                    scheduleRuntimeStep(runtime, retryDelayMillis(runtime.retryCount))
                }
            }
            return
        }
        val stage = stages[runtime.stageIndex]
        val now = SystemClock.elapsedRealtime()
        val threadCount = ThreadUtils.getThreadCount()
        runtime.threadLimit = clampToLimit(runtime.threadLimit, threadCount)
        val occupancy = collectWarmupState(plan, runtime.reservedMask)
        // The ready mask is re-read each step, so stages filled outside the runtime can be skipped
        // by the scheduler.
        val readyMask = readyMaskFor(plan)
        val kind = stage.kind
        val preloadKind = when (kind) {
            Mode4WarmupStageKind.REWARD1 -> AdNewHelper.PreloadKind.PRIMARY_REWARD
            Mode4WarmupStageKind.REWARD2 -> AdNewHelper.PreloadKind.SECONDARY_REWARD
            Mode4WarmupStageKind.INTERFULL -> AdNewHelper.PreloadKind.OPTIONAL_INTERSTITIAL
        }
        val profile = computePreloadPressure(preloadKind, currentBudget, runtime.threadLimit, threadCount)
        // The most severe flag wins: critical, then hard, then soft.
        val pressure = when {
            profile.critical -> Mode4WarmupPressure.CRITICAL
            profile.hard -> Mode4WarmupPressure.HARD
            profile.soft -> Mode4WarmupPressure.SOFT
            else -> Mode4WarmupPressure.CLEAR
        }
        val decision = try {
            val quiet = canCacheNow(runtime, activity, now)
            val lastStart = runtime.lastStartElapsed
            // Remaining stagger, for example last start 100_000 ms, now 100_400 ms and a 750 ms
            // REWARD2 gap give 350 ms. Before any stage has started there is no wait.
            val waitMillis = if (lastStart <= 0L) {
                0L
            } else {
                (stageStaggerMillis(runtime, kind) + lastStart - now).coerceAtLeast(0L)
            }
            // The scheduler input carries the submit attempt count and 12, the same cap this
            // method applies to submitCount.
            WarmupScheduler.decide(
                WarmupInput(
                    kind,
                    plan.allowedMask,
                    runtime.reservedMask,
                    readyMask,
                    occupancy.mask,
                    occupancy.count,
                    quiet,
                    waitMillis <= 0L,
                    pressure,
                    runtime.submitCount,
                    12,
                    currentBudget.mode4MaxConcurrentWaterfalls
                )
            )
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException here, from stageStaggerMillis or the scheduler, parks
            // the runtime instead of crashing the main looper.
            runtime.state = Mode4WarmupRuntimeState.DEFERRED
            return
        }
        try {
            val reporter = EventReporter3
            if (reporter.isEnabled()) {
                // The diagnostic's occupancy sum is clamped to Int range before reporting.
                val occupied = (Integer.bitCount(occupancy.mask).toLong() + occupancy.count)
                    .coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                reportDiagnostic(reporter, WarmupDiagnostics.warmup(kind, decision, occupied))
            }
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        when (decision) {
            Mode4WarmupScheduleDecision.SUBMIT -> {
                // State is checked again before submitting, since this runtime may have been
                // released or parked since the step began.
                if (activeRuntime !== runtime || runtime.state != Mode4WarmupRuntimeState.ACTIVE) return
                // Occupancy is re-read just before submitting; if no slot is free now, the attempt
                // counts and the step retries in 750 ms.
                val confirmedOccupancy = collectWarmupState(plan, runtime.reservedMask)
                val occupied = Integer.bitCount(confirmedOccupancy.mask).toLong() + confirmedOccupancy.count
                if (occupied >= currentBudget.mode4MaxConcurrentWaterfalls) {
                    runtime.submitCount = (runtime.submitCount + 1).coerceAtMost(12)
                    scheduleRuntimeStep(runtime, 750L)
                    return
                }
                // The stage is reserved before the SDK call so occupancy counts it as this
                // runtime's own. onSubmitFailed takes the reservation back if the call throws.
                val reservationMask = kind.candidateMask
                runtime.reservedMask = runtime.reservedMask or reservationMask
                runtime.cycleSubmittedMask = runtime.cycleSubmittedMask or reservationMask
                val startedAt = SystemClock.elapsedRealtime()
                try {
                    val extras = hashMapOf("userId" to AdReportHelper.uid())
                    when (kind) {
                        Mode4WarmupStageKind.REWARD1, Mode4WarmupStageKind.REWARD2 -> {
                            AdManager.cacheMode4RewardAd(activity, stage.placementId, plan.planId, extras)
                        }

                        Mode4WarmupStageKind.INTERFULL -> {
                            AdManager.cacheMode4InterstitialAd(activity, stage.placementId, plan.planId, extras)
                        }
                    }
                } catch (e: RuntimeException) {
                    onSubmitFailed(runtime, reservationMask)
                    return
                } catch (e: LinkageError) {
                    onSubmitFailed(runtime, reservationMask)
                    return
                }
                // A successful submit moves to the next stage with fresh counters and reports
                // event 18 with elapsed time since the cycle start.
                runtime.lastStartElapsed = startedAt
                runtime.stageIndex++
                runtime.submitCount = 0
                runtime.failCount = 0
                val elapsed = (startedAt - runtime.startElapsed).coerceAtLeast(0L)
                reportAutoInitStep(18, ThreadUtils.getThreadCount(), runtime.stageIndex, elapsed)
                val nextStage = stages.getOrNull(runtime.stageIndex)
                // The next stage waits its stagger; past the last stage the splash phase waits the
                // optional-stage delay.
                scheduleRuntimeStep(
                    runtime,
                    nextStage?.let { stageStaggerMillis(runtime, it.kind) }
                        ?: currentBudget.optionalStageDelayMs
                )
            }

            Mode4WarmupScheduleDecision.ADVANCE_ALREADY_SUBMITTED -> {
                // A stage the scheduler already counts as submitted is reserved only if it is
                // ready; it is skipped in either case.
                if ((kind.candidateMask and readyMask) != 0) {
                    runtime.reservedMask = runtime.reservedMask or kind.candidateMask
                }
                runtime.stageIndex++
                runtime.submitCount = 0
                runtime.failCount = 0
                scheduleRuntimeStep(runtime, 0L)
            }

            // Re-posts for the remaining stagger, computed as in the decision input.
            Mode4WarmupScheduleDecision.WAIT_STAGGER -> {
                val lastStart = runtime.lastStartElapsed
                scheduleRuntimeStep(
                    runtime,
                    if (lastStart <= 0L) {
                        0L
                    } else {
                        (stageStaggerMillis(runtime, kind) + lastStart - now).coerceAtLeast(0L)
                    }
                )
            }

            Mode4WarmupScheduleDecision.RETRY_WINDOW,
            Mode4WarmupScheduleDecision.RETRY_PRESSURE,
            Mode4WarmupScheduleDecision.RETRY_CAPACITY -> {
                // Retries count up to 12. Capacity retries wait 750 ms; window retries wait 5000
                // ms once the cycle is 10 s old; the rest back off with retryDelayMillis.
                runtime.submitCount = (runtime.submitCount + 1).coerceAtMost(12)
                scheduleRuntimeStep(
                    runtime,
                    when {
                        decision == Mode4WarmupScheduleDecision.RETRY_CAPACITY -> 750L
                        decision == Mode4WarmupScheduleDecision.RETRY_WINDOW &&
                            now - runtime.startElapsed >= 10_000L -> 5_000L

                        else -> retryDelayMillis(runtime.submitCount)
                    }
                )
            }

            // Deferred decisions post nothing more; the runtime waits for a recovery signal or a
            // resume call.
            Mode4WarmupScheduleDecision.WAIT_PREREQUISITE -> {
                runtime.state = Mode4WarmupRuntimeState.DEFERRED
            }

            Mode4WarmupScheduleDecision.DEFERRED_WINDOW,
            Mode4WarmupScheduleDecision.DEFERRED_PRESSURE,
            Mode4WarmupScheduleDecision.DEFERRED_CAPACITY -> {
                runtime.state = Mode4WarmupRuntimeState.DEFERRED
            }

            else -> {}
        }
    }

    /**
     * Clears only this stage's reservation bits, for example reserved 0b011 with reservation 0b010
     * leaves 0b001. After 12 failures in a row the runtime parks in DEFERRED.
     */
    private fun onSubmitFailed(runtime: WarmupRuntime, reservationMask: Int) {
        val cleared = reservationMask.inv()
        runtime.reservedMask = runtime.reservedMask and cleared
        runtime.cycleSubmittedMask = cleared and runtime.cycleSubmittedMask
        val failures = runtime.failCount + 1
        runtime.failCount = failures
        if (failures >= 12) {
            runtime.state = Mode4WarmupRuntimeState.DEFERRED
            return
        }
        scheduleRuntimeStep(runtime, retryDelayMillis(failures))
    }

    /**
     * Ends a cycle as COMPLETE with a timestamp, and clears the signal and mask data. stageIndex
     * is kept, so a later splash-only restart resumes past the plan stages.
     */
    private fun resetRuntime(runtime: WarmupRuntime) {
        if (activeRuntime !== runtime) return
        val signal = runtime.recoverySignal
        // Cycles started by a recovery signal report a reconciliation: the ready mask then and
        // now, and whether anything was submitted.
        if (signal != null) {
            val readySnapshot = runtime.readyMaskSnapshot
            val readyMask = readyMaskFor(runtime.plan)
            val submitted = runtime.cycleSubmittedMask != 0
            try {
                val reporter = EventReporter3
                if (reporter.isEnabled()) {
                    reportDiagnostic(
                        reporter,
                        WarmupDiagnostics.reconcile(
                            signal,
                            Mode4WarmupRecoveryDecision.RESTART_CYCLE,
                            readySnapshot,
                            readyMask,
                            submitted
                        )
                    )
                }
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }
        runtime.scheduled?.let { mainHandler.removeCallbacks(it) }
        runtime.scheduled = null
        runtime.state = Mode4WarmupRuntimeState.COMPLETE
        runtime.completedAt = SystemClock.elapsedRealtime()
        runtime.active = false
        runtime.recoverySignal = null
        runtime.readyMaskSnapshot = 0
        runtime.cycleSubmittedMask = 0
        runtime.pendingSignal = null
        runtime.lastAdEvent = 0L
    }

    /**
     * A null argument releases whatever runtime is active. A given runtime is released only if it
     * is still the active one, so late callers cannot drop a replacement. The generation is not
     * left here.
     */
    private fun releaseRuntime(runtime: WarmupRuntime?) {
        val current = activeRuntime ?: return
        if (runtime != null && current !== runtime) return
        activeRuntime = null
        current.scheduled?.let { mainHandler.removeCallbacks(it) }
        current.scheduled = null
        current.activityRef.clear()
    }

    /**
     * Rebinding also replaces the shared currentBudget, which stagger and pressure checks read for
     * every runtime.
     */
    private fun bindRuntimeActivity(runtime: WarmupRuntime, activity: Activity) {
        runtime.activityRef = WeakReference(activity)
        currentBudget = buildPressureProfile(activity)
        runtime.splashKey = currentSplashPlacement()
        runtime.threadLimit = clampToLimit(runtime.threadLimit, ThreadUtils.getThreadCount())
    }

    /**
     * Returns the activity only if it is neither finishing nor destroyed.
     */
    private fun aliveActivityOrNull(activity: Activity?): Activity? =
        activity?.takeUnless { it.isFinishing || it.isDestroyed }

    /**
     * Tells AdManager the mode-4 generation is no longer used; errors are ignored.
     */
    private fun leaveGeneration() {
        try {
            AdManager.leaveMode4Generation()
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    fun reportAutoInitStep(eventCode: Int, threadCount: Int, stage: Int, elapsedMillis: Long) {
        try {
            // Sends eventCode, elapsed time (never negative), thread count and stage under event
            // type 1701; reporting errors never reach the caller.
            EventReporter3.report(1701, eventCode, elapsedMillis.coerceAtLeast(0L), threadCount.toLong(), stage)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    private fun reportDiagnostic(reporter: EventReporter3, event: WarmupDiagnostics) {
        // Diagnostics always send 0 as the value argument.
        reporter.report(event.type, event.code, 0L, event.detail, event.extra)
    }

    /**
     * Emits a resolution event with no candidates, then a configuration event with an unknown
     * adapter and the given fallback. Errors are swallowed.
     */
    private fun reportConfigurationDiagnostic(
        mode: IncentiveMode,
        mixEnabled: Boolean,
        forcedFallback: Mode4DiagnosticConfigurationFallback,
    ) {
        try {
            val reporter = EventReporter3
            if (reporter.isEnabled()) {
                reportDiagnostic(reporter, WarmupDiagnostics.resolution(mode, mixEnabled, false, false, 0))
                reportDiagnostic(
                    reporter,
                    WarmupDiagnostics.configuration(mode, Mode4DiagnosticAdapterKind.UNKNOWN, false, forcedFallback)
                )
            }
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    /**
     * Callers pass the request kind as configVersion.
     */
    private fun reportConfigurationFallback(
        reporter: EventReporter3,
        fallback: Mode4DiagnosticConfigurationFallback,
        configVersion: Int,
    ) {
        reportDiagnostic(
            reporter,
            WarmupDiagnostics.configuration(
                IncentiveMode.DUAL_REWARD_INTERFULL,
                Mode4DiagnosticAdapterKind.GROMORE,
                true,
                fallback,
                configVersion
            )
        )
    }

    /**
     * Reports which candidate slots survived deduplication. It can also emit up to three
     * fallbacks: no eligible placement, a configured id lost to deduplication, and the reward
     * bidding switch being on.
     */
    private fun reportMode4Eligibility(
        eligible: Boolean,
        requestKind: Int,
        primaryPlacement: String?,
        primaryValue: String,
        secondaryPlacement: String?,
        secondaryValue: String,
        interstitialPlacement: String?,
        interstitialValue: String,
    ) {
        try {
            val reporter = EventReporter3
            if (!reporter.isEnabled()) return
            val biddingSwitch = AdSwitchConfig.isRewardBiddingSwitch()
            var candidateMask = 0
            if (primaryValue != "0") candidateMask = candidateMask or Mode4WarmupStageKind.REWARD1.candidateMask
            if (secondaryValue != "0") candidateMask = candidateMask or Mode4WarmupStageKind.REWARD2.candidateMask
            if (interstitialValue != "0") {
                candidateMask = candidateMask or Mode4WarmupStageKind.INTERFULL.candidateMask
            }
            // A slot counts as duplicate when its configured id is usable but deduplication turned
            // its value into "0".
            val duplicate = (nonBlankPlacementOrNull(primaryPlacement) != null && primaryValue == "0") ||
                (nonBlankPlacementOrNull(secondaryPlacement) != null && secondaryValue == "0") ||
                (nonBlankPlacementOrNull(interstitialPlacement) != null && interstitialValue == "0")
            reportDiagnostic(
                reporter,
                WarmupDiagnostics.resolution(
                    IncentiveMode.DUAL_REWARD_INTERFULL,
                    biddingSwitch,
                    true,
                    true,
                    candidateMask,
                    requestKind
                )
            )
            if (!eligible) {
                reportConfigurationFallback(
                    reporter,
                    Mode4DiagnosticConfigurationFallback.NO_ELIGIBLE_CANDIDATE,
                    requestKind,
                )
            }
            if (duplicate) {
                reportConfigurationFallback(
                    reporter,
                    Mode4DiagnosticConfigurationFallback.DUPLICATE_OR_CONFLICTING_PLACEMENT,
                    requestKind,
                )
            }
            if (biddingSwitch) {
                reportConfigurationFallback(
                    reporter,
                    Mode4DiagnosticConfigurationFallback.LEGACY_MIX_CONFLICT,
                    requestKind,
                )
            }
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }
}
