/*
 * Connects the app's ad layer to the GroMore SDK. init joins or starts one shared SDK start-up
 * held in AdInitManager, and each show either takes a ready ad from RewardAdCache,
 * JlInterstitialFullMgr, SplashAdManager or the preloaded feeds, or loads one first. Every ad
 * event becomes a ConvertEcpm carrying a fresh show id and goes to the caller's callback or reward
 * session. Bids run their candidates through gather and show the highest eCPM, and mode 4 does the
 * same through an RRIBiddingAd request, falling back to one foreground load. Feed and splash shows
 * leave release actions for their page, and releaseActivity runs them.
 */
package com.garrilix.gromore.adapter

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.core.AdAdapter
import app.core.AdEventListener2
import app.core.AdEventSink
import app.core.AdExtra
import app.core.AdHandle
import app.core.AdInitListener
import app.core.AdInitManager
import app.core.AdListenerWrapper
import app.core.AdLoadCallback
import app.core.AdLoadListener
import app.core.AdRewardItem
import app.core.DefaultAdListener
import app.core.FeedAdWrapper
import app.core.JlInterstitialFullAd
import app.core.MediationEcpmHolder
import app.core.NativeAdRenderWrapper
import app.core.ReportingAdCallback
import app.core.RewardAdCallback
import app.core.RewardAdListenerWrapper
import app.core.RewardAdSession
import app.core.AdSlotRequest
import app.core.BiddingAdCallback
import app.core.CachePolicy
import app.core.CandidateLoader
import app.core.CandidatePlan
import app.core.ConfigKeyCache
import android.os.Handler
import android.os.Looper
import com.garrilix.wrapper.ad.bidding.rri.AwaitForegroundTerminalAction
import com.garrilix.wrapper.ad.bidding.rri.Mode4ForegroundCandidateCollector
import com.garrilix.wrapper.ad.bidding.rri.Mode4ForegroundHandoffState
import com.garrilix.wrapper.ad.bidding.rri.Mode4ForegroundLoadHandoff
import java.util.concurrent.atomic.AtomicBoolean
import app.core.GromoreAdListener
import app.core.GromoreAdListener2
import app.core.Mode4CallbackArbiter
import app.core.StatusListener2
import com.garrilix.wrapper.ad.bidding.rri.MonitoredCallbackAdapter
import com.garrilix.wrapper.ad.bidding.rri.RRIBiddingAd
import com.garrilix.wrapper.ad.constans.GromoreAdType
import com.garrilix.common.ad.mode.Mode4WarmupStageKind
import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateKind
import com.garrilix.wrapper.ad.bidding.rri.Mode4CandidateManager
import com.garrilix.common.ad.report.AdReportHelper
import com.garrilix.wrapper.ad.interstitialfull.JlInterstitialFullMgr
import com.garrilix.wrapper.ad.reward.RewardAdCache
import app.core.RewardInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import com.garrilix.wrapper.ad.exception.JlAdException
import com.garrilix.wrapper.ad.splash.SplashAdManager
import java.util.UUID
import java.util.WeakHashMap
import kotlin.jvm.internal.Ref

/**
 * GroMore 适配器：初始化 SDK，加载并展示激励、插全屏、开屏与信息流广告，把广告事件交给上报方。
 */
class GromoreAdapter : AdAdapter {
    /** Ads priced below this eCPM (from init's ecpm_skip_threshold) are skipped, not shown. */
    private var rewardSkipThreshold = 0.0

    /** The mode-4 generation of each placement set (its key). */
    private val mode4Generations = ConfigKeyCache()

    /**
     * Main-thread handler that carries the foreground-load timeout, so the timeout can be removed
     * once the load answers.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Feed ads that preload loaded, by placement: the placement's next show renders its ad while it is ready. */
    private val readyFeeds = java.util.concurrent.ConcurrentHashMap<String, TTFeedAd>()

    /** What releaseActivity stops for each page. */
    private val held = WeakHashMap<Activity, MutableList<() -> Unit>>()

    /**
     * The skip threshold is refreshed on every call, even when the SDK is already up. Otherwise
     * only the first caller starts TTAdSdk, and later callers just add their callback while that
     * start is pending.
     */
    override fun init(
        application: Application,
        params: HashMap<String, Any>,
        listener: AdInitListener,
        defaultListener: DefaultAdListener,
        debug: Boolean
    ) {
        // A missing or non-numeric value gives 0.0, which isBelow treats as no threshold; "1.5"
        // gives 1.5.
        rewardSkipThreshold = params["ecpm_skip_threshold"]?.toString()?.toDoubleOrNull() ?: 0.0
        val callback = GromoreInitCallback(listener)
        val startTime: Long
        // The ready check, the callback registration and the pending flag change together under
        // the AdInitManager lock, so two callers cannot both start the SDK.
        synchronized(AdInitManager) {
            if (TTAdSdk.isSdkReady()) {
                // An SDK that is already ready answers at once, and the callback is not added to
                // initCallbacks.
                callback.success()
                return
            }
            AdInitManager.initCallbacks.add(callback)
            // A running attempt answers every caller that joined it.
            if (AdInitManager.initPending) return
            // Only the caller that found no attempt pending gets here. Its start time is stored as
            // both start and last init time, and the same value goes to the timeout and to the
            // SDK's start callback.
            startTime = SystemClock.elapsedRealtime()
            AdInitManager.initPending = true
            AdInitManager.initStartTime = startTime
            AdInitManager.lastInitTime = startTime
            AdInitManager.appId = params["gromore_appId"]?.toString()
        }
        AdInitManager.scheduleInitTimeout(startTime)
        try {
            // A customGroup that is absent or not a Map becomes an empty map; the cast does not
            // check the entries' types.
            @Suppress("UNCHECKED_CAST")
            val customInfos = (params["customGroup"] as? Map<String, String>).orEmpty()
            // The SDK gets the app id stored under the lock (empty when gromore_appId was
            // missing), and empty strings for a missing name, channel or user id.
            TTAdSdk.init(
                application,
                AdInitManager.buildConfig(
                    AdInitManager.appId.orEmpty(),
                    params["appName"]?.toString().orEmpty(),
                    params["channel"]?.toString().orEmpty(),
                    params["userId"]?.toString().orEmpty(),
                    customInfos,
                    ConvertCustomController(),
                    debug
                )
            )
            TTAdSdk.start(app.core.AdSdkInitCallback(Ref.LongRef().apply { element = startTime }))
        } catch (e: RuntimeException) {
            // A RuntimeException or LinkageError from init or start goes to reportInitError with
            // this attempt's start time and callback. Any other Throwable propagates to the
            // caller.
            AdInitManager.reportInitError(startTime, callback, e)
        } catch (e: LinkageError) {
            AdInitManager.reportInitError(startTime, callback, e)
        }
    }

    /** A cached ad is shown at once; without one the ad is loaded first (see RewardAdCache.show). */
    override fun showRewardAd(activity: Activity, placementId: String, extras: HashMap<String, String>, listener: RewardAdSession, options: Any?) {
        // A new bridge, and so a new show id, is made for each answer. A failed or empty result
        // cancels the session with the error code, or -1 when there is none. An ad priced under
        // the init threshold fails the session without being shown.
        RewardAdCache.show(placementId, activity, extras, { success, ad, error ->
            val bridge = RewardSessionBridge(listener, AdType.REWARD, placementId)
            when {
                !success || ad == null -> listener.onRewardCancel(AdType.REWARD, (error?.code ?: -1).toString(), error?.msg)
                isBelow(ad.getBestEcpm(), rewardSkipThreshold) -> listener.onRewardFail(AdType.REWARD, bridge.info(ad))
                else -> {
                    // onBeforeAdShow comes before showAd, and the wrapper gets the show's start
                    // time from elapsedRealtime.
                    listener.onBeforeAdShow()
                    ad.showAd(activity, RewardAdListenerWrapper(SystemClock.elapsedRealtime(), bridge, activity, placementId))
                }
            }
        }, null)
    }

    /** Fills the placement's reward queue in the background (for the same extras the show uses). */
    override fun cacheRewardAd(activity: Activity, placementId: String, options: Any?) =
        RewardAdCache.cacheAdWithPolicy(activity, placementId, hashMapOf("userId" to AdReportHelper.uid()), 2)

    /**
     * Only a load task registered under the placement id counts here; hasRewardAdBackgroundWork
     * asks RewardAdCache.hasActiveLoad instead.
     */
    override fun isRewardAdLoading(placementId: String): Boolean = RewardAdCache.loadingTasks.containsKey(placementId)

    override fun hasRewardAdBackgroundWork(placementId: String): Boolean = RewardAdCache.hasActiveLoad(placementId)

    /**
     * Blank placement ids are skipped. Reward and interstitial ids fill their caches. Each feed id
     * loads one ad into readyFeeds, replacing any earlier one, and a failed feed load is dropped.
     * Other ad types are not preloaded.
     */
    override fun preload(activity: Activity, requests: List<AdSlotRequest>) {
        for (request in requests) {
            for (id in request.placementIds.filter { it.isNotBlank() }) {
                when (request.adType) {
                    AdType.REWARD -> cacheRewardAd(activity, id, null)
                    AdType.INTERFULL -> cacheInterstitialAd(activity, id, null)
                    AdType.FEED -> TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(AdSlot.Builder().setCodeId(id).setAdCount(1).build(), object : TTAdNative.FeedAdListener {
                        override fun onError(code: Int, message: String?) {}
                        override fun onFeedAdLoad(ads: List<TTFeedAd>?) { ads?.firstOrNull()?.let { readyFeeds[id] = it } }
                    })
                    else -> {}
                }
            }
        }
    }

    /** A cached interstitial is shown at once; without one it is loaded first. */
    override fun showInterstitialAd(activity: Activity, placementId: String, extras: HashMap<String, String>, callback: ReportingAdCallback) {
        // Unlike the reward path, this threshold comes from the show's extras and not from init; a
        // missing or non-numeric value means none.
        val threshold = extras["interstitial_ecpm_skip_threshold"]?.toDoubleOrNull() ?: 0.0
        // take removes the cached ad, so two shows for one placement cannot both get it. Without
        // one, a new ad is built with these extras.
        val cached = JlInterstitialFullMgr.take(placementId)
        val ad = cached ?: JlInterstitialFullAd(placementId, extras, false, 45_000L, null)
        // One show id per call is shared by all of this ad's events. info is rebuilt at each
        // event, so it reads the eCPM the ad holds at that moment, cachedEcpmInfo first.
        val showId = UUID.randomUUID().toString()
        val info = { ConvertEcpm(ad.cachedEcpmInfo ?: ad.ecpmInfo, showId, placementId) }
        // The page check runs when the ad is ready, since a load may end after the page has
        // closed.
        val present: () -> Unit = {
            if (activity.isFinishing || activity.isDestroyed) {
                callback.onAdFail(AdType.INTERFULL, -1, "广告页面已关闭")
            } else if (isBelow(ad.ecpm, threshold)) {
                callback.onAdSkip(AdType.INTERFULL, info())
            } else {
                // The listener is set before show so the show event is caught, and closing the ad
                // reports completion.
                ad.setListener(object : AdLoadCallback {
                    override fun onShow() = callback.onAdShow(AdType.INTERFULL, info())
                    override fun onClick() = callback.onAdClick(AdType.INTERFULL, info())
                    override fun onClose() = callback.onAdComplete(AdType.INTERFULL, info())
                    override fun onFail(code: Int, msg: String) = callback.onAdFail(AdType.INTERFULL, code, msg)
                })
                callback.onBeforeAdShow()
                ad.show(activity, false)
            }
        }
        // A cached ad is presented at once, and its load listener is never set.
        if (cached != null) return present()
        // The load listener is set before load so that even an immediate answer reaches present. A
        // failed load reports the exception's code and message.
        ad.adInfo = object : AdLoadListener {
            override fun onLoaded() = present()

            override fun onLoadFailed(exception: JlAdException) =
                callback.onAdFail(AdType.INTERFULL, exception.code, exception.msg)
        }
        ad.load(activity)
    }

    override fun cacheInterstitialAd(activity: Activity, placementId: String, options: Any?) =
        JlInterstitialFullMgr.cache(activity, placementId, mapOf("userId" to AdReportHelper.uid()))

    override fun hasInterstitialAdBackgroundWork(placementId: String): Boolean = JlInterstitialFullMgr.hasBackgroundWork(placementId)

    /**
     * Splash caching and its background work are left wholly to SplashAdManager.
     */
    override fun cacheSplashAd(activity: Activity, placementId: String, options: Any?) = SplashAdManager.cache(activity, placementId)

    override fun hasSplashAdBackgroundWork(placementId: String): Boolean = SplashAdManager.hasBackgroundWork(placementId)

    /** Two reward placements bid; the higher eCPM is shown and the other goes back to its queue. */
    override fun showRewardRewardAd(
        activity: Activity, placementId1: String, placementId2: String, extras: HashMap<String, String>,
        callback: BiddingAdCallback, options: Any?
    ) = bid(activity, AdType.REWARD_REWARD, callback, listOf(rewardCandidate(activity, placementId1, extras), rewardCandidate(activity, placementId2, extras)))

    /** A reward and an interstitial placement bid; the higher eCPM is shown. */
    override fun showRewardInterstitial(activity: Activity, rewardId: String, interId: String, callback: BiddingAdCallback) =
        bid(activity, AdType.REWARD_INTERFULL, callback, listOf(
            rewardCandidate(activity, rewardId, hashMapOf("userId" to AdReportHelper.uid())),
            interstitialCandidate(activity, interId),
        ))

    /** Loads one bidder and answers with the loaded ad, or null. */
    private fun rewardCandidate(activity: Activity, placementId: String, extras: Map<String, String>): ((MediationEcpmHolder?) -> Unit) -> Unit =
        { done -> RewardAdCache.showAd(placementId, activity, extras) { ok, ad, _ -> done(if (ok) ad else null) } }

    /**
     * A cached interstitial is taken out of the manager and answered at once, inside the bidder
     * call. Otherwise a new ad with no extras is loaded and answers itself, or null when its load
     * fails.
     */
    private fun interstitialCandidate(activity: Activity, placementId: String): ((MediationEcpmHolder?) -> Unit) -> Unit = { done ->
        val cached = JlInterstitialFullMgr.take(placementId)
        if (cached != null) {
            done(cached)
        } else {
            val ad = JlInterstitialFullAd(placementId, null, false, 45_000L, null)
            ad.adInfo = object : AdLoadListener {
                override fun onLoaded() = done(ad)
                override fun onLoadFailed(exception: JlAdException) = done(null)
            }
            ad.load(activity)
        }
    }

    /** Waits for every bidder, then shows the highest eCPM (the first on a tie). */
    private fun bid(activity: Activity, adType: AdType, callback: ReportingAdCallback, bidders: List<((MediationEcpmHolder?) -> Unit) -> Unit>) =
        gather(bidders) { showWinner(activity, adType, callback, it) }

    /** Runs every bidder's load and hands on what each loaded (null: nothing) once all have answered. */
    private fun gather(bidders: List<((MediationEcpmHolder?) -> Unit) -> Unit>, then: (List<MediationEcpmHolder?>) -> Unit) {
        // results keeps each answer at its bidder's index, so the list handed on follows bidder
        // order, not arrival order. With answers from bidders 2, 0 and 1, pending goes 3, 2, 1, 0,
        // and then gets [r0, r1, r2].
        val results = arrayOfNulls<MediationEcpmHolder>(bidders.size)
        var pending = bidders.size
        // With no bidders, then runs at once with an empty list, so the caller still gets an
        // answer.
        if (pending == 0) return then(emptyList())
        // A bidder may answer inside its own call, as a cached interstitial does, before the next
        // bidder has started.
        bidders.forEachIndexed { index, load ->
            load { ad ->
                results[index] = ad
                // then runs only on the answer that brings pending to zero.
                if (--pending == 0) then(results.toList())
            }
        }
    }

    override fun supportsRewardRewardInterstitialBidding(): Boolean = true

    /** The generation of a placement set: the same while the set stays, the next one when it changes. */
    override fun acquireMode4Generation(key: String): Long = mode4Generations.getOrCreateGeneration(key)

    /** The warm-up's plan is the first to see a placement set, so it registers the set as the show does. */
    override fun mode4GenerationFor(key: String): Long = mode4Generations.getOrCreateGeneration(key)

    /** Mode 4's warm-up fills the caches its bid takes the candidates from. */
    override fun cacheMode4RewardAd(activity: Activity, placementId: String, planId: Long, extras: Map<String, String>) =
        RewardAdCache.cacheAdWithPolicy(activity, placementId, extras, 2)

    override fun cacheMode4InterstitialAd(activity: Activity, placementId: String, planId: Long, extras: Map<String, String>) =
        JlInterstitialFullMgr.cache(activity, placementId, extras)

    /** One bit (Mode4WarmupStageKind.candidateMask) for each place ("0": left out) whose cache holds a ready ad. */
    override fun mode4ReadyMask(primary: String, secondary: String, interstitial: String, planId: Long, extras: Map<String, String>): Int {
        // "0" is tested before the cache is asked, so a left-out place is never looked up.
        fun rewardReady(id: String) = id != "0" && rewardCached(id, extras)
        // For example, primary ready, secondary "0" and interstitial ready give REWARD1's bit
        // or-ed with INTERFULL's bit.
        var mask = 0
        if (rewardReady(primary)) mask = mask or Mode4WarmupStageKind.REWARD1.candidateMask
        if (rewardReady(secondary)) mask = mask or Mode4WarmupStageKind.REWARD2.candidateMask
        if (interstitial != "0" && JlInterstitialFullMgr.hasReady(interstitial)) mask = mask or Mode4WarmupStageKind.INTERFULL.candidateMask
        return mask
    }

    /**
     * Mode 4: the two reward placements and the interstitial ("0": left out) are taken from their caches or loaded,
     * and the bid's winner is shown into the reward session (Mode4CandidateManager). The request (RRIBiddingAd) is
     * shown on the page at once and bound to the winner when the bid ends; its events reach the session through the
     * arbiter, one terminal event at most, and a reward's show starts the request's interstitial.
     */
    override fun showMode4Ad(
        activity: Activity, primary: String, secondary: String, interstitial: String, generation: Long,
        extras: HashMap<String, String>, listener: RewardAdSession
    ) {
        // places keeps the fixed order primary, secondary, interstitial and drops blank and "0"
        // ids. The answers handed to the bid are built from places in the same order, so index i
        // of both lists is one place.
        val places = listOf(Mode4CandidateKind.REWARD_PRIMARY to primary, Mode4CandidateKind.REWARD_SECONDARY to secondary, Mode4CandidateKind.INTERFULL to interstitial)
            .filter { it.second.isNotBlank() && it.second != "0" }
        // The request's last check holds only while the generation peeked from mode4Generations
        // still equals this show's generation.
        val request = RRIBiddingAd(generation, primary, secondary, interstitial, extras, null, null, { true }, { true },
            { mode4Generations.peekGeneration() == generation })
        // One arbiter per show is shared by every adapter that route builds, so the early failure
        // route and the winner's route report through the same arbiter.
        val arbiter = Mode4CallbackArbiter()
        fun route(adType: AdType, placementId: String) =
            MonitoredCallbackAdapter({}, RewardSessionBridge(listener, adType, placementId), arbiter, NoRequestStatus)
        // Until a winner is bound, failures are reported as a reward on the primary placement.
        request.failCallback = route(AdType.REWARD, primary)
        // isPendingShow is set before the request is shown, and isReady follows only when a winner
        // is bound.
        request.isPendingShow = true
        request.show(activity)
        // For the winner the manager calls back. The session hears onBeforeAdShow, the failure
        // route switches to the winner's type and placement, the ad and its kind are bound to the
        // request, and then the ad is shown. The bid's outcome then goes to request.onShowOutcome.
        val bid = { ads: List<MediationEcpmHolder?> ->
            val outcome = Mode4CandidateManager.bid(activity, places, ads, generation, extras) { kind, placementId, ad ->
                listener.onBeforeAdShow()
                request.failCallback = route(if (kind.isReward) AdType.REWARD else AdType.INTERFULL, placementId)
                request.bindingHolder.bind(ad, kind)
                request.isReady = true
                showMode4Winner(activity, placementId, ad, request)
            }
            request.onShowOutcome(outcome)
        }
        // The places whose cache holds a ready ad bid; with none, one place is loaded in the foreground.
        val cached = places.map { (kind, id) -> if (kind.isReward) rewardCached(id, extras) else JlInterstitialFullMgr.hasReady(id) }
        // With no ready ad anywhere, the bid is left to loadInForeground, which ends in the same
        // bid lambda.
        if (cached.none { it }) return loadInForeground(activity, request, places, extras, generation, bid)
        // Only places with a ready ad load. The rest answer null at once, so they still count down
        // gather's pending and keep their index. For example, ready [true, false, true] gives a
        // reward bidder, a null answer and an interstitial bidder.
        gather(places.mapIndexed { i, (kind, id) ->
            when {
                !cached[i] -> { done: (MediationEcpmHolder?) -> Unit -> done(null) }
                kind.isReward -> rewardCandidate(activity, id, extras)
                else -> interstitialCandidate(activity, id)
            }
        }, bid)
    }

    /** Whether the placement's reward queue (for these extras) holds a ready ad; it stays there. */
    private fun rewardCached(placementId: String, extras: Map<String, String>) =
        RewardAdCache.resolveSelection(placementId, extras, CachePolicy.legacyReward(1))
            ?.let { RewardAdCache.countCandidates(it.taskKey.compatibilityKey) > 0 } == true

    /**
     * No place had a cached ad: the first place in plan order whose cache is not loading it is loaded now, through
     * the request's gate (AwaitForegroundTerminalAction, Mode4ForegroundLoadHandoff). The show waits for the load's
     * end, at most the mode-4 load cap; a reward that ends after that goes to its queue, and the permit goes back.
     */
    private fun loadInForeground(
        activity: Activity, request: RRIBiddingAd, places: List<Pair<Mode4CandidateKind, String>>, extras: Map<String, String>,
        generation: Long, bid: (List<MediationEcpmHolder?>) -> Unit
    ) {
        // loaded is indexed like places and plan.candidates, which are built from places in the
        // same order.
        val loaded = arrayOfNulls<MediationEcpmHolder>(places.size)
        // Without a permit from the binding holder, nothing is loaded and the bid runs at once
        // with all nulls.
        val permit = request.bindingHolder.acquire() ?: return bid(loaded.toList())
        val handoff = Mode4ForegroundLoadHandoff(request.bindingHolder, permit)
        // consumed turns true when the terminal action's callback runs; the load callback reads it
        // to decide whether a reward is queued.
        val consumed = AtomicBoolean(false)
        val loader = object : CandidateLoader {
            // A place counts as busy while its cache is already loading it: an active reward load,
            // or an interstitial id in the manager's loading map.
            override fun isBusy(candidate: CandidatePlan.Candidate, plan: CandidatePlan) =
                if (candidate.kind.isReward) RewardAdCache.hasActiveLoad(candidate.placementId) else JlInterstitialFullMgr.loading.containsKey(candidate.placementId)

            // Starts the candidate's load and reports true at once. The answer is stored at the
            // candidate's index in the plan and then reported to the action.
            override fun load(candidate: CandidatePlan.Candidate, plan: CandidatePlan, onTerminal: (Int) -> Unit): Boolean {
                val id = candidate.placementId
                val load = if (candidate.kind.isReward) rewardCandidate(activity, id, extras) else interstitialCandidate(activity, id)
                load { ad ->
                    loaded[plan.candidates.indexOf(candidate)] = ad
                    // The loader passes 4 for a loaded ad and 5 for none, and the terminal
                    // callback treats only 4 as a ready ad.
                    onTerminal(if (ad != null) 4 else 5)
                    // onTerminal runs first, so when it leads straight to the terminal callback
                    // consumed is already set and the ad is left to the bid. Otherwise, for
                    // example after the timeout, a loaded reward is put into its placement's
                    // queue.
                    if (!consumed.get() && ad is AdRewardItem) RewardAdCache.enqueueReadyAd(id, ad)
                }
                return true
            }
        }
        // The timeout detaches the handoff and bids with whatever has loaded only when the handoff
        // is then DETACHED; in any other state it does not bid.
        val timeout = Runnable {
            handoff.detach()
            if (handoff.state.get() == Mode4ForegroundHandoffState.DETACHED) bid(loaded.toList())
        }
        // The delay is the mode-4 policy's manager guard timeout for this generation, or 50,000 ms
        // when the policy gives none.
        mainHandler.postDelayed(timeout, CachePolicy.mode4Reward(generation).directLoadTimeoutPolicy.managerGuardTimeoutMs ?: 50_000L)
        val plan = CandidatePlan(places.map { (kind, id) -> CandidatePlan.Candidate(kind, id) })
        // The action picks from the plan through the collector and this loader. Its result
        // callback is where the foreground load normally ends.
        AwaitForegroundTerminalAction(plan, Mode4ForegroundCandidateCollector, loader, Ref.ObjectRef(), null, handoff, Ref.BooleanRef(), SystemClock.elapsedRealtime())
            .invoke { status ->
                mainHandler.removeCallbacks(timeout)
                consumed.set(true)
                // The ready ad is consumed only for status 4, and only if the handoff moves from
                // LOAD_TERMINAL to CONSUMING_READY. In every other case completeLoad is called
                // before bidding.
                val consuming = status == 4 && handoff.state.compareAndSet(Mode4ForegroundHandoffState.LOAD_TERMINAL, Mode4ForegroundHandoffState.CONSUMING_READY)
                if (!consuming) handoff.completeLoad()
                bid(loaded.toList())
                // finishConsume runs only after the bid has returned.
                if (consuming) handoff.finishConsume()
            }
    }

    /** The request's status listener: the adapter follows none. */
    private object NoRequestStatus : StatusListener2 {
        override fun onCancel() {}
        override fun onConnected() {}
        override fun onFinish() {}
        override fun onResult(code: Int, errorMessage: String?, suspended: Boolean) {}
        override fun onStart() {}
    }

    /** The winner plays into the request, whose events reach the session; an interstitial completes it when closed. */
    private fun showMode4Winner(activity: Activity, placementId: String, ad: MediationEcpmHolder, request: RRIBiddingAd) {
        // A reward's events go to the request through GromoreAdListener2. An interstitial's go
        // through AdListenerWrapper, which is set before show. A holder of any other type is not
        // shown.
        when (ad) {
            is AdRewardItem -> ad.showAd(activity, RewardAdListenerWrapper(SystemClock.elapsedRealtime(), GromoreAdListener2(false, request, ad, GromoreAdType.REWARD), activity, placementId))
            is JlInterstitialFullAd -> {
                ad.setListener(AdListenerWrapper(ad, request, GromoreAdType.FULL_VIDEO))
                ad.show(activity, false)
            }
        }
    }

    private fun showWinner(activity: Activity, adType: AdType, callback: ReportingAdCallback, ads: List<MediationEcpmHolder?>) {
        // The highest parsed ecpm wins, with a null or non-numeric ecpm counting as 0.0, and
        // maxByOrNull keeps the first on a tie. For example, [null ad, "80", "120"] picks "120",
        // and ["50", "50"] picks the first. With no loaded ad the bid fails.
        val winner = ads.filterNotNull().maxByOrNull { it.ecpm?.toDoubleOrNull() ?: 0.0 }
            ?: return callback.onAdFail(adType, -1, "竞价广告均未加载成功")
        // Losing reward ads, compared by identity, go back to their placement's queue before the
        // page check, so they are kept even if the page has closed. Losing interstitials are not
        // re-queued here.
        ads.filterIsInstance<AdRewardItem>().filter { it !== winner }.forEach { RewardAdCache.enqueueReadyAd(it.placementId, it) }
        if (activity.isFinishing || activity.isDestroyed) return callback.onAdFail(adType, -1, "广告页面已关闭")
        // One show id covers the winner's events. The placement is the reward item's placementId
        // or the interstitial's codeId.
        val showId = UUID.randomUUID().toString()
        val info = { ConvertEcpm(winner.cachedEcpmInfo ?: winner.ecpmInfo, showId, (winner as? AdRewardItem)?.placementId ?: (winner as JlInterstitialFullAd).codeId) }
        callback.onBeforeAdShow()
        // For a reward, onSuccess reports completion, while close, reward, video-skip and
        // video-complete report nothing here. For an interstitial, the close reports completion.
        when (winner) {
            is AdRewardItem -> winner.showAd(activity, object : RewardAdCallback {
                override fun onAdShow(ad: AdRewardItem) = callback.onAdShow(adType, info())
                override fun onAdClicked(ad: AdRewardItem) = callback.onAdClick(adType, info())
                override fun onSuccess(ad: AdRewardItem) = callback.onAdComplete(adType, info())
                override fun onSkip(ad: AdRewardItem) = callback.onAdSkip(adType, info())
                override fun onFail(code: Int, errorMsg: String) = callback.onAdFail(adType, code, errorMsg)
                override fun onAdClose(ad: AdRewardItem, reward: Boolean) {}
                override fun onRewardArrived(ad: AdRewardItem, info: RewardInfo) {}
                override fun onVideoSkipped(ad: AdRewardItem) {}
                override fun onVideoComplete(ad: AdRewardItem) {}
            })
            is JlInterstitialFullAd -> {
                winner.setListener(object : AdLoadCallback {
                    override fun onShow() = callback.onAdShow(adType, info())
                    override fun onClick() = callback.onAdClick(adType, info())
                    override fun onClose() = callback.onAdComplete(adType, info())
                    override fun onFail(code: Int, msg: String) = callback.onAdFail(adType, code, msg)
                })
                winner.show(activity, false)
            }
        }
    }

    /**
     * Native and banner shows both render as one express feed ad.
     */
    override fun showNativeAd(activity: Activity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback) =
        showFeed(activity, placementId, container, callback)

    override fun showBannerAd(activity: FragmentActivity, placementId: String, container: FrameLayout, options: Any?, callback: ReportingAdCallback) =
        showFeed(activity, placementId, container, callback)

    /** Renders the feed ad that preload loaded for the placement, else loads one express feed ad, into the container. */
    private fun showFeed(activity: Activity, placementId: String, container: FrameLayout, callback: ReportingAdCallback) {
        // The express width asked for is the container's width when the show starts.
        val slot = AdSlot.Builder().setCodeId(placementId).setAdCount(1)
            .setExpressViewAcceptedSize(container.width.toFloat(), 0f).build()
        val listener = object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) = callback.onAdFail(AdType.FEED, code, message)

            // Only the first ad is used. An empty or null list fails the show, and so does a page
            // that has closed.
            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                val ad = ads?.firstOrNull() ?: return callback.onAdFail(AdType.FEED, -1, "信息流广告为空")
                if (activity.isFinishing || activity.isDestroyed) return callback.onAdFail(AdType.FEED, -1, "广告页面已关闭")
                val wrapper = FeedAdWrapper(ad)
                // The wrapper is stamped with the wall-clock time the ad arrived.
                wrapper.timestamp = System.currentTimeMillis()
                // Each shown ad gets its own show id, carried by FeedReport.
                val showId = UUID.randomUUID().toString()
                val render = NativeAdRenderWrapper(FeedReport(callback, container, placementId, showId), wrapper, container)
                ad.setExpressRenderListener(object : MediationExpressRenderListener {
                    override fun onRenderFail(view: android.view.View?, msg: String?, code: Int) = render.onFail(code, msg ?: "信息流渲染失败")
                    override fun onAdClick() = render.onAdClick(wrapper)
                    override fun onAdShow() = render.onAdShow(wrapper)
                    override fun onRenderSuccess(view: android.view.View?, width: Float, height: Float, isExpress: Boolean) =
                        render.onRenderSuccess(wrapper)
                })
                // The release is registered before render, so releaseActivity destroys the ad and
                // empties the container even if rendering has not finished.
                hold(activity) {
                    ad.destroy()
                    container.removeAllViews()
                }
                ad.render()
            }
        }
        // A preloaded ad is removed whatever its state and used only if its mediation manager is
        // ready. Otherwise, or when there is none, a fresh ad is loaded.
        readyFeeds.remove(placementId)?.takeIf { it.mediationManager.isReady }?.let { return listener.onFeedAdLoad(listOf(it)) }
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(slot, listener)
    }

    /** Without a container the splash gets its own page. */
    override fun showSplashAd(activity: Activity, placementId: String, container: FrameLayout?, options: Any?, callback: ReportingAdCallback) {
        // One show id covers all of the splash's events. The own-page path announces the show on
        // onSuccess and the container path on onAdLoaded, and closing reports completion.
        val showId = UUID.randomUUID().toString()
        fun info(ad: AdHandle) = ConvertEcpm(ad.ecpmInfo, showId, placementId)
        val handle = if (container == null) {
            SplashAdManager.showInPage(activity, placementId, object : AdEventSink {
                override fun onSuccess(ad: AdHandle) = callback.onBeforeAdShow()
                override fun onAdShow(ad: AdHandle) = callback.onAdShow(AdType.SPLASH, info(ad))
                override fun onFail(code: Int, msg: String) = callback.onAdFail(AdType.SPLASH, code, msg)
                override fun onAdClicked(ad: AdHandle) = callback.onAdClick(AdType.SPLASH, info(ad))
                override fun onAdClose(ad: AdHandle, reason: Int) = callback.onAdComplete(AdType.SPLASH, info(ad))
            })
        } else {
            SplashAdManager.show(activity, placementId, container, object : AdEventListener2 {
                override fun onAdLoaded(ad: AdHandle) = callback.onBeforeAdShow()
                override fun onAdShow(ad: AdHandle) = callback.onAdShow(AdType.SPLASH, info(ad))
                override fun onAdClicked(ad: AdHandle) = callback.onAdClick(AdType.SPLASH, info(ad))
                override fun onAdError(ex: JlAdException) = callback.onAdFail(AdType.SPLASH, ex.code, ex.msg)
                override fun onAdClose(ad: AdHandle, reason: Int) = callback.onAdComplete(AdType.SPLASH, info(ad))
            })
        } ?: return
        // A null handle from either path returns before anything is held. Otherwise
        // releaseActivity will hand this handle to SplashAdManager.release.
        hold(activity) { SplashAdManager.release(handle) }
    }

    /** Stops the splash and feed ads the page still holds; they report nothing more. */
    override fun releaseActivity(activity: Activity) {
        // The actions are taken out under the lock and run outside it, in the order they were
        // held. A second release of the same page finds nothing and returns.
        val actions = synchronized(held) { held.remove(activity) } ?: return
        actions.forEach { it() }
    }

    /**
     * Access is synchronized because the show paths and releaseActivity share this WeakHashMap,
     * which is not thread-safe itself.
     */
    private fun hold(activity: Activity, release: () -> Unit) {
        synchronized(held) { held.getOrPut(activity) { ArrayList() }.add(release) }
    }

    /**
     * True only when both a price and a positive threshold exist. "30" against 50.0 is below,
     * while "30" against 0.0, or a null or non-numeric price against 50.0, is not.
     */
    private fun isBelow(ecpm: String?, threshold: Double): Boolean {
        val price = ecpm?.toDoubleOrNull() ?: return false
        return threshold > 0.0 && price < threshold
    }

    /** Reward-video events (or a mode-4 request's, for its bound ad) into the reward session. */
    private class RewardSessionBridge(
        private val session: RewardAdSession,
        private val adType: AdType,
        private val placementId: String,
    ) : RewardAdCallback, GromoreAdListener {
        /**
         * Made once per bridge, so all events of one bridge share a show id.
         */
        val showId = UUID.randomUUID().toString()

        /**
         * Built at each event, from cachedEcpmInfo first and ecpmInfo otherwise.
         */
        fun info(ad: MediationEcpmHolder) = ConvertEcpm(ad.cachedEcpmInfo ?: ad.ecpmInfo, showId, placementId)

        override fun onAdShow(ad: AdRewardItem) = session.reportShow(adType, info(ad))

        override fun onAdClicked(ad: AdRewardItem) = session.reportClick(adType, info(ad))

        /** A reward that failed its check carries its error code as the close detail. */
        override fun onRewardArrived(ad: AdRewardItem, info: RewardInfo) {
            // The code is read from the extra and turned into a string. When the extra or the key
            // is missing, code and msg can be null.
            val code = info.extra?.get("reward_error_code")?.toString()
            val msg = info.extra?.getString("reward_error_msg")
            // The close detail is null for a valid reward, and otherwise the error code or "-1".
            // For example, an invalid reward with code 7 gives "7", and one with no code gives
            // "-1".
            session.onRewardResult(code, msg, if (info.isRewardValid) null else code ?: "-1", info(ad).requestId, info.isRewardValid)
        }

        override fun onSuccess(ad: AdRewardItem) = session.onRewardVerify(adType, info(ad))

        override fun onSkip(ad: AdRewardItem) = session.onRewardFail(adType, info(ad))

        override fun onAdClose(ad: AdRewardItem, reward: Boolean) = session.onRewardClose(adType, info(ad))

        /**
         * A show failure cancels the session, with the code passed as a string.
         */
        override fun onFail(code: Int, errorMsg: String) = session.onRewardCancel(adType, code.toString(), errorMsg)

        override fun onVideoSkipped(ad: AdRewardItem) {}

        override fun onVideoComplete(ad: AdRewardItem) {}

        /**
         * The GromoreAdListener calls, made by a mode-4 request, report with the bridge's own ad
         * type and ignore the GromoreAdType passed in.
         */
        override fun onAdShow(ecpm: MediationEcpmHolder, adType: GromoreAdType?) = session.reportShow(this.adType, info(ecpm))

        override fun onAdClicked(ecpm: MediationEcpmHolder, adType: GromoreAdType?) = session.reportClick(this.adType, info(ecpm))

        override fun onSuccess(ecpm: MediationEcpmHolder, adType: GromoreAdType?) = session.onRewardVerify(this.adType, info(ecpm))

        override fun onCancel(ecpm: MediationEcpmHolder, adType: GromoreAdType?) = session.onRewardFail(this.adType, info(ecpm))

        override fun onAdClose(ecpm: MediationEcpmHolder, rewarded: Boolean, adType: GromoreAdType?) = session.onRewardClose(this.adType, info(ecpm))

        /**
         * Answers true for any holder, null included.
         */
        override fun onBeforeAdShow(ecpm: MediationEcpmHolder?) = true

        override fun onVideoComplete(ecpm: MediationEcpmHolder, adType: GromoreAdType?) {}

        override fun onVideoSkipped(ecpm: MediationEcpmHolder, adType: GromoreAdType?) {}
    }

    /** Feed-ad events into the reporter; a rendered ad completes the request. */
    private class FeedReport(
        private val callback: ReportingAdCallback,
        private val container: FrameLayout,
        private val placementId: String,
        private val showId: String,
    ) : AdExtra {
        /**
         * Built at each event from cachedEcpmInfo, else ecpmInfo, with this show's id and
         * placement.
         */
        private fun info(ad: MediationEcpmHolder) = ConvertEcpm(ad.cachedEcpmInfo ?: ad.ecpmInfo, showId, placementId)

        /**
         * A dislike only empties the container, and the callback hears nothing.
         */
        override fun dislike() = container.removeAllViews()

        override fun onAdClick(ad: FeedAdWrapper) = callback.onAdClick(AdType.FEED, info(ad))

        /**
         * The show is reported, and completion follows at once.
         */
        override fun onAdShow(ad: FeedAdWrapper) {
            callback.onAdShow(AdType.FEED, info(ad))
            callback.onAdComplete(AdType.FEED, info(ad))
        }

        override fun onFail(code: Int, msg: String) = callback.onAdFail(AdType.FEED, code, msg)

        /**
         * Rendering success reports nothing, since completion comes with the show.
         */
        override fun onRenderSuccess(ad: FeedAdWrapper) {}
    }
}
