/*
 * Coordinates ad SDK initialization, the launch splash ad and two kinds of in-game video ad shows,
 * and reports their outcomes to the page through AppActivity bridge events. startInitialization
 * drives a small state machine under stateLock: from IDLE or FAILED it opens a new generation and
 * calls initSdk, and from READY it goes to showLaunchSplash, which ends either in a splash show or
 * in sendStartRequest. Each video show claims activeSessionToken as a single-occupancy slot, arms
 * a timeout watchdog on mainHandler through pendingWatchdog, and moves its AdShowStatus state
 * toward 2 and then 3. tryFinishSession is the single exit that frees the slot, the watchdog and
 * the foreground service session, and the callbacks built here are handed this manager so they can
 * reach arbitrateShow, tryFinishSession and the result helpers.
 */
package com.daltalin.gm.viewmodel.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.core.AdManager
import com.garrilix.common.ad.Mode4WarmupController
import com.garrilix.common.ad.RewardSessionArbiter.ShowTransition
import com.garrilix.common.app.JlApp
import com.garrilix.mvvm.secure.NetHelp
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import com.like.xx.AppActivity
import com.daltalin.gm.service.AdForegroundService
import com.daltalin.gm.viewmodel.YiDunBusinessType
import com.daltalin.gm.viewmodel.YiDunViewModel
import app.core.AdConfig
import app.core.AdReportParamsBean
import app.core.AdSdkInitializer
import app.core.DispatchTask
import app.core.AdShowStatus
import app.core.AdTimeoutConfig
import app.core.AppConfigManager
import app.core.BridgeContext
import app.core.EventReporter3
import app.core.GMAdManagerHolder
import app.core.IntLongPair
import app.core.KeyValueStore
import app.core.LayoutConfig
import app.core.SessionRegistry
import app.core.SplashAdCallback
import app.core.TextCodec
import app.core.WatchdogEntry
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class GMAdManager(val host: BridgeContext, val onDetectionReport: (isSceneReport: Boolean, requestId: String, sceneCode: String, details: String?) -> Unit) {

    // 会话令牌：只允许一个 show 请求。
    val activeSessionToken = AtomicReference<Any?>(null)

    /**
     * Removed from mainHandler and set to null whenever a new init generation begins.
     */
    var cleanupWatchdog: Runnable? = null
    /**
     * Incremented once per fresh init run. initSdk returns without starting an attempt when its
     * argument no longer equals this value.
     */
    var initGeneration = 0L
    /**
     * Reset to 0 for each generation. The reported attempt number is this value plus 1, so the
     * first attempt reports 1.
     */
    var initRetryCount = 0
    /**
     * Holds the attempt number and its start time from elapsedRealtime. While it is non-null,
     * further initSdk calls for the same generation do nothing.
     */
    var initAttempt: IntLongPair? = null
    /**
     * Holds at most one armed watchdog entry. The entry is tagged with its session token, so
     * cancelWatchdogFor removes only the entry that belongs to that token.
     */
    val pendingWatchdog = AtomicReference<WatchdogEntry?>(null)
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One-shot flag, so DispatchTask 16 is posted at most once for each manager.
     */
    val initialized = AtomicBoolean(false)
    /**
     * Guards initState, initGeneration, initRetryCount, initAttempt and cleanupWatchdog in
     * startInitialization and initSdk.
     */
    val stateLock = Any()
    var initState = AdInitState.IDLE

    /**
     * IDLE and FAILED both allow a fresh start. INITIALIZING turns startInitialization into a
     * no-op, and READY skips init and goes straight to the splash.
     */
    enum class AdInitState {
        IDLE,
        INITIALIZING,
        READY,
        FAILED,
    }

    //region SDK 初始化

    /** Starts one SDK init attempt if [generation] is still the current initializing generation. */
    fun initSdk(generation: Long) {
        // The attempt is reserved inside the lock, so two concurrent calls for the same generation
        // produce only one attempt. The call returns when the generation is stale, the state is
        // not INITIALIZING, or an attempt is already running.
        val reportAttempt = synchronized(stateLock) {
            if (initState == AdInitState.INITIALIZING && initGeneration == generation && initAttempt == null) {
                IntLongPair(initRetryCount + 1, SystemClock.elapsedRealtime()).also { initAttempt = it }
            } else {
                null
            }
        } ?: return
        // Code 100 reports the start of the attempt, with a value of 0.
        reportInitStatus(100, reportAttempt.first, 0L)
        val callback = AdInitCallback(this, reportAttempt, generation)
        try {
            AdSdkInitializer.instance.init(JlApp.instance, callback)
        } catch (e: RuntimeException) {
            callback.onFail("-1", e.javaClass.simpleName)
        } catch (e: LinkageError) {
            callback.onFail("-1", e.javaClass.simpleName)
        }
    }

    /**
     * Sends event 1709 with the code, value and attempt number. Reporting errors are swallowed, so
     * they cannot break the init flow.
     */
    fun reportInitStatus(code: Int, attempt: Int, value: Long) {
        try {
            EventReporter3.report(1709, code, value, attempt.toLong(), 1)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    //endregion

    //region 广告事件处理

    fun sendStartRequest() {
        val activity = host.activity
        if (activity != null) {
            // The activity is handed to releaseAdOnActivity before the start event is sent to the
            // page.
            releaseAdOnActivity(activity)
            // With the SDK ready, the page's start also starts the ads' warm-up, once (DispatchTask 16).
            if (initState == AdInitState.READY && initialized.compareAndSet(false, true)) {
                mainHandler.post(DispatchTask(activity, this, 16))
            }
        }
        // Sends "startRequest" with requestId "-1" and an empty params object. The cast requires
        // the holder to be an AppActivity.
        val holder = host.activityHolder()
        if (holder != null) {
            (holder as AppActivity).sendToJs(
                "startRequest",
                JSONObject()
                    .put("requestId", "-1")
                    .put("params", JSONObject())
                    .toString()
            )
        }
    }

    /**
     * Does nothing when ads are blocked, when the activity is finishing or destroyed, or when the
     * SDK is not initialized. Errors from the release call are swallowed.
     */
    fun releaseAdOnActivity(activity: Activity) {
        if (JlApp.instance.adBlocked) return
        if (activity.isFinishing || activity.isDestroyed) return
        try {
            if (GMAdManagerHolder.isSDKInit()) AdManager.releaseActivity(activity)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    /**
     * Sends onAdFail with the scene, code and message. Nothing is sent when there is no holder,
     * and JSON or bridge errors are swallowed.
     */
    fun notifyAdFailed(requestId: String, adScene: String, errorCode: String, errorMsg: String) {
        try {
            val params = JSONObject()
                .put("adScene", adScene)
                .put("errorCode", errorCode)
                .put("errorMsg", errorMsg)
            val holder = host.activityHolder()
            if (holder != null) {
                val payload = BridgeContext.buildPayload(requestId, params)
                (holder as AppActivity).handleAdStatus("onAdFail", payload)
            }
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    // endregion

    // region 开屏广告

    fun showLaunchSplash() {
        val launchAction = ""
        val resolvedActivity = host.activity
        // Without an activity, status 2 is reported and the page start goes ahead without a
        // splash.
        if (resolvedActivity == null) {
            reportStatus(2, 4L)
            sendStartRequest()
            return
        }
        // The checks run in order: the ad block comes first. Layout 1 is gated by isStoreKpSwitch,
        // while layout 0 is gated by isXxlKpSwitch and then by splashShown. Any other layout
        // value, for example 2, falls through to the show.
        val layoutType = LayoutConfig.layoutType
        when {
            JlApp.instance.adBlocked -> {
                reportStatus(3, 4L)
                sendStartRequest()
            }

            layoutType == 1 && !AppConfigManager.appConfig!!.isStoreKpSwitch -> {
                reportStatus(3, 4L)
                sendStartRequest()
            }

            layoutType == 0 && !AppConfigManager.appConfig!!.isXxlKpSwitch -> {
                reportStatus(3, 4L)
                sendStartRequest()
            }

            layoutType == 0 && JlApp.instance.splashShown -> {
                reportStatus(3, 4L)
                sendStartRequest()
            }

            else -> {
                // The flag is set before the show starts, so a later call with layout 0 is skipped
                // even if this show fails.
                JlApp.instance.splashShown = true
                reportStatus(0, 4L)
                // splash source label chosen by launch action
                val source = when (launchAction) {
                    "", "0" -> "\u542f\u52a8\u5f00\u5c4f"
                    "1", "2" -> "\u5feb\u6377\u65b9\u5f0f\u8425\u9500\u6587\u6848\u5f00\u5c4f"
                    "3" -> "\u5047${TextCodec.decode("xz;")}\u5f00\u5c4f"
                    "4", "5", "6" -> "\u901a\u77e5\u680f\u5f00\u5c4f"
                    else -> "\u5feb\u6377\u65b9\u5f0f\u8425\u9500\u6587\u6848\u5f00\u5c4f"
                }
                Mode4WarmupController.showStoreSplashAd(resolvedActivity, AdReportParamsBean(source), SplashAdCallback(this, 6))
            }
        }
    }

    //endregion

    fun reportStatus(status: Int, adType: Long) {
        try {
            EventReporter3.report(1701, status, 0L, adType, 0)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    fun startInitialization() {
        var requestStart = true
        var generation = 0L
        synchronized(stateLock) {
            when (initState) {
                // An init already in flight is left alone, and neither the splash nor the SDK is
                // touched.
                AdInitState.INITIALIZING -> return
                AdInitState.READY -> {
                    requestStart = true
                    generation = 0L
                }
                // Starts a fresh generation and clears the leftovers of the previous run. For
                // example, FAILED at generation 3 becomes INITIALIZING at generation 4, and
                // initSdk(4) is then called.
                AdInitState.IDLE, AdInitState.FAILED -> {
                    cleanupWatchdog?.let(mainHandler::removeCallbacks)
                    cleanupWatchdog = null
                    initAttempt = null
                    initRetryCount = 0
                    initGeneration++
                    generation = initGeneration
                    initState = AdInitState.INITIALIZING
                    requestStart = false
                }
            }
        }
        // The call runs outside the lock, so SDK and splash code never runs while stateLock is
        // held.
        if (requestStart) showLaunchSplash() else initSdk(generation)
    }

    /**
     * A null ecpm is encrypted as an empty string. Any error from encryption yields an empty
     * result.
     */
    fun encryptEcpmOrEmpty(ecpm: String?): String {
        return try {
            NetHelp.encrypt(ecpm ?: "")
        } catch (e: RuntimeException) {
            ""
        } catch (e: LinkageError) {
            ""
        }
    }

    fun runRiskCheck() {
        // "check_risk" counts calls across launches. A token is requested only while this count is
        // below the configured limit, but the counter is incremented on every call.
        var currentCount = KeyValueStore.getInt("check_risk", 0)
        if (currentCount < AppConfigManager.appConfig!!.yidun_check_risk_count) {
            YiDunViewModel().requestYiDunToken(YiDunBusinessType.REWARD_VIDEO, "", 0, null)
        }
        AppConfigManager.appConfig!!.yidun_check_risk_count
        currentCount++
        KeyValueStore.putInt(currentCount, "check_risk")
    }

    fun showGameMixVideo(
        requestId: String,
        videoScene: String,
        type: String?,
        dictMixTopOn: String?,
        dictMixGdt: String?,
        ecpmGroup1: String?,
        moneyGroup1: String?,
        ecpmGroup2: String?,
    ) {
        // The mode 4 flag chooses both the rejection codes and the timeout profile for this show.
        val mode4Enabled = AdManager.isMode4Enabled(true)
        // 会话令牌：原子占位，拦截重入/并发调用。
        if (activeSessionToken.get() != null) {
            // This is a fast rejection without touching the slot. The page gets onAdFail -5 only
            // when reportWarmupSkip returns true, and a throw from reportWarmupSkip counts as
            // false.
            reportStatus(1, 1L)
            try {
                if (!AdManager.reportWarmupSkip(-5, mode4Enabled)) return
            } catch (e: RuntimeException) {
                return
            } catch (e: LinkageError) {
                return
            }
            notifyAdFailed(requestId, videoScene, "-5", "模式4广告请求处理中")
            return
        }
        val launchActivity = host.activityProvider()
        // No token has been taken yet, so nothing needs releasing. Mode 4 reports -10, and the
        // other path reports -1.
        if (launchActivity == null) {
            reportStatus(2, 1L)
            if (mode4Enabled) {
                AdManager.reportWarmupSkip(-10, true)
                notifyAdFailed(requestId, videoScene, "-10", "模式4广告宿主已销毁")
            } else {
                notifyAdFailed(requestId, videoScene, "-1", "Activity unavailable")
            }
            return
        }
        val sessionToken = Any()
        // The loop retries only when the compareAndSet failed but the slot reads null again. If
        // another session still holds the slot, the call is rejected with the same -5 path used
        // above.
        while (!activeSessionToken.compareAndSet(null, sessionToken)) {
            if (activeSessionToken.get() != null) {
                reportStatus(1, 1L)
                try {
                    if (!AdManager.reportWarmupSkip(-5, mode4Enabled)) return
                } catch (e: RuntimeException) {
                    return
                } catch (e: LinkageError) {
                    return
                }
                notifyAdFailed(requestId, videoScene, "-5", "模式4广告请求处理中")
                return
            }
        }
        // The registry entry is removed again in release.
        SessionRegistry.sessionTokens[sessionToken] = Unit
        reportStatus(0, 1L)
        val showStatus = AdShowStatus()

        val timeoutConfig = AdTimeoutConfig.getTimeoutConfig(mode4Enabled)

        // arm the watchdog before entering the SDK show path.
        val callerSessionId = AdForegroundService.newSession("reward")
        // A false result means the timeout could not be posted and the profile forbids going on.
        // The session is then finished at once with a timeout failure.
        if (!armShowWatchdog(showStatus, sessionToken, callerSessionId, requestId, videoScene, timeoutConfig)) {
            tryFinishSession(showStatus, sessionToken, callerSessionId) {
                notifyAdFailed(requestId, videoScene, "-1", "SDK show timeout")
            }
            return
        }

        // mutable ad type shared with the callback
        val adTypeRef = Ref.ObjectRef<AdType>()
        adTypeRef.element = AdType.REWARD

        try {
            // 广告信息
            val adInfo = AdReportParamsBean(
                type ?: "",
                "",
                ecpmGroup1 ?: "",
                moneyGroup1 ?: "",
                ecpmGroup2 ?: ""
            )
            val gameCallback = GameAdCallback(
                this,
                showStatus,
                sessionToken,
                callerSessionId,
                requestId,
                videoScene,
                timeoutConfig,
                adTypeRef,
                dictMixTopOn,
                dictMixGdt,
                0
            )
            // A synchronous throw from showRewardAd lands in the catch blocks, which end the
            // session through tryFinishSession.
            AdManager.showRewardAd(launchActivity, adInfo, gameCallback, mode4Enabled)
        } catch (e: RuntimeException) {
            // SDK synchronous throw: no listener fires, so the caller cleans up.
            tryFinishSession(showStatus, sessionToken, callerSessionId) {
                notifyAdFailed(requestId, videoScene, "-1", "Ad show failed")
            }
        } catch (e: LinkageError) {
            tryFinishSession(showStatus, sessionToken, callerSessionId) {
                notifyAdFailed(requestId, videoScene, "-1", "Ad show failed")
            }
        }
    }

    /**
     * Follows the same session, watchdog and cleanup path as showGameMixVideo. A busy slot is
     * rejected only with reportStatus and no page event, there is no mode 4 handling, the
     * non-mode-4 timeout profile is used, and the activity is passed to the callback instead of an
     * ad type holder.
     */
    fun showGameSkip5Video(
        requestId: String,
        videoScene: String,
        type: String?,
        dictMixTopOn: String?,
        dictMixGdt: String?,
        ecpmGroup1: String?,
        moneyGroup1: String?,
        ecpmGroup2: String?,
    ) {
        // 会话令牌：原子占位，拦截重入/并发调用。
        if (activeSessionToken.get() != null) {
            reportStatus(1, 2L)
            return
        }
        val launchActivity = host.activityProvider()
        if (launchActivity == null) {
            reportStatus(2, 2L)
            notifyAdFailed(requestId, videoScene, "-1", "Activity unavailable")
            return
        }
        val sessionToken = Any()
        while (!activeSessionToken.compareAndSet(null, sessionToken)) {
            if (activeSessionToken.get() != null) {
                reportStatus(1, 2L)
                return
            }
        }
        SessionRegistry.sessionTokens[sessionToken] = Unit
        reportStatus(0, 2L)
        val showStatus = AdShowStatus()

        val timeoutConfig = AdTimeoutConfig.getTimeoutConfig(false)

        // arm the watchdog before entering the SDK show path.
        val callerSessionId = AdForegroundService.newSession("skip5")
        if (!armShowWatchdog(showStatus, sessionToken, callerSessionId, requestId, videoScene, timeoutConfig)) {
            tryFinishSession(showStatus, sessionToken, callerSessionId) {
                notifyAdFailed(requestId, videoScene, "-1", "SDK show timeout")
            }
            return
        }

        try {
            // 广告信息
            val adInfo = AdReportParamsBean(
                type ?: "",
                "",
                ecpmGroup1 ?: "",
                moneyGroup1 ?: "",
                ecpmGroup2 ?: ""
            )
            val gameCallback = GameAdCallback(
                this,
                showStatus,
                sessionToken,
                callerSessionId,
                requestId,
                videoScene,
                timeoutConfig,
                launchActivity,
                dictMixTopOn,
                dictMixGdt,
                1
            )
            AdManager.showSkip5Ad(launchActivity, adInfo, gameCallback)
        } catch (e: RuntimeException) {
            tryFinishSession(showStatus, sessionToken, callerSessionId) {
                notifyAdFailed(requestId, videoScene, "-1", "Ad show failed")
            }
        } catch (e: LinkageError) {
            tryFinishSession(showStatus, sessionToken, callerSessionId) {
                notifyAdFailed(requestId, videoScene, "-1", "Ad show failed")
            }
        }
    }

    /**
     * Moves the show state to 2 (0 = before SDK show, 1 = SDK show called, 3 = finished) and
     * returns whether the show is accepted.
     */
    fun arbitrateShow(
        showStatus: AdShowStatus,
        timeoutConfig: AdConfig,
        sessionToken: Any,
        sessionId: String,
        requestId: String,
        videoScene: String,
    ): Boolean = synchronized(showStatus) {
        // The compareAndSet loop restarts only when the state changed between the read and the
        // write. The synchronized block serializes concurrent arbitrations on the same showStatus.
        var transition = ShowTransition.REJECTED
        while (true) {
            val state = showStatus.state
            val current = state.get()
            transition = when (current) {
                // Example: state 0 becomes 2, and the result depends on whether a post-show
                // cleanup watchdog can be armed. State 1 becomes 2 and returns true. States 2 and
                // 3 are rejected, so only the first arbitration for a show succeeds.
                0 -> {
                    if (!state.compareAndSet(current, 2)) continue
                    ShowTransition.CROSSED_FROM_PRE_SHOW
                }
                1 -> {
                    if (!state.compareAndSet(current, 2)) continue
                    ShowTransition.CONFIRMED_AFTER_SDK_SHOW
                }
                else -> ShowTransition.REJECTED
            }
            break
        }
        when (transition) {
            ShowTransition.REJECTED -> false
            ShowTransition.CONFIRMED_AFTER_SDK_SHOW -> true
            // armPostShowCleanupWatchdog first cancels this session's show watchdog, so the show
            // timeout is replaced by the cleanup timeout.
            ShowTransition.CROSSED_FROM_PRE_SHOW ->
                armPostShowCleanupWatchdog(showStatus, sessionToken, sessionId, requestId, videoScene, timeoutConfig)
        }
    }

    fun armShowWatchdog(
        showStatus: AdShowStatus,
        sessionToken: Any,
        callerSessionId: String,
        requestId: String,
        videoScene: String,
        timeoutConfig: AdConfig,
    ): Boolean {
        val watchdog = SessionWatchdogTask(showStatus, timeoutConfig, this, sessionToken, callerSessionId, requestId, videoScene)
        val entry = WatchdogEntry(sessionToken, watchdog)
        // Replaces any earlier entry and removes its task, so only one show timeout is ever
        // pending.
        pendingWatchdog.getAndSet(entry)?.let { mainHandler.removeCallbacks(it.task) }
        try {
            if (mainHandler.postDelayed(watchdog, timeoutConfig.showTimeoutMs)) return true
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        // Withdraws the entry only if it is still the one in the slot. The loop ends when the
        // compareAndSet succeeds or when a different entry has replaced it.
        while (!pendingWatchdog.compareAndSet(entry, null) && pendingWatchdog.get() === entry) {
        }
        // arm failed: the show may only go on when the profile allows it.
        return timeoutConfig.enabled
    }

    fun armPostShowCleanupWatchdog(
        showStatus: AdShowStatus,
        sessionToken: Any,
        sessionId: String,
        requestId: String,
        videoScene: String,
        timeoutConfig: AdConfig,
    ): Boolean {
        // The show watchdog for this token is removed before the cleanup watchdog is built.
        cancelWatchdogFor(sessionToken)
        val watchdog = SessionWatchdogTask(this, sessionToken, showStatus, sessionId, timeoutConfig, requestId, videoScene)
        val entry = WatchdogEntry(sessionToken, watchdog)
        // Nothing is posted when the session has already finished or its token no longer holds the
        // slot.
        if (showStatus.isFinished() || activeSessionToken.get() !== sessionToken) return false
        pendingWatchdog.getAndSet(entry)?.let { mainHandler.removeCallbacks(it.task) }
        val armed = try {
            mainHandler.postDelayed(watchdog, timeoutConfig.cleanupTimeoutMs)
        } catch (e: RuntimeException) {
            false
        } catch (e: LinkageError) {
            false
        }
        if (armed) {
            // The state is checked again after posting, because the session can finish, or another
            // entry can take the slot, while postDelayed runs.
            if (pendingWatchdog.get() === entry && !showStatus.isFinished() && activeSessionToken.get() === sessionToken) return true
            // the session ended or another entry replaced this one meanwhile: withdraw the post.
            while (!pendingWatchdog.compareAndSet(entry, null) && pendingWatchdog.get() === entry) {
            }
            mainHandler.removeCallbacks(watchdog)
            return false
        }
        while (!pendingWatchdog.compareAndSet(entry, null) && pendingWatchdog.get() === entry) {
        }
        // Posting failed. Under an enabled profile the show goes on without a cleanup timer as
        // long as the session is still live. Otherwise the session is finished with "Ad show
        // failed".
        if (timeoutConfig.enabled) {
            return !showStatus.isFinished() && activeSessionToken.get() === sessionToken
        }
        tryFinishSession(showStatus, sessionToken, sessionId) {
            notifyAdFailed(requestId, videoScene, "-1", "Ad show failed")
        }
        return false
    }

    /** Moves the show state to 3 once; only the first caller releases the session. */
    fun tryFinishSession(
        showStatus: AdShowStatus,
        sessionToken: Any,
        sessionId: String,
        callback: () -> Unit,
    ) {
        // Sets state 3 from any other value and returns if it is already 3. As a result, release
        // and its callback run at most once for each showStatus.
        while (true) {
            val state = showStatus.state
            val current = state.get()
            if (current == 3) return
            if (state.compareAndSet(current, 3)) break
        }
        release(sessionToken, sessionId, callback)
    }

    /**
     * The steps run in a fixed order: cancel the watchdog, clear the slot if it is still this
     * token's, remove the registry entry, stop the foreground session, and only then invoke the
     * callback. A new show requested from the callback therefore finds the slot free.
     */
    fun release(
        sessionToken: Any,
        sessionId: String,
        callback: () -> Unit,
    ) {
        cancelWatchdogFor(sessionToken)
        while (!activeSessionToken.compareAndSet(sessionToken, null) && activeSessionToken.get() === sessionToken) {
        }
        SessionRegistry.sessionTokens.remove(sessionToken)
        AdForegroundService.stop(JlApp.instance, sessionId)
        try {
            callback()
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    /**
     * Reports the close with the ad type held in the reference at the moment the close arrives.
     */
    fun showGameMixVideoOnSuccess(requestId: String, adScene: String, showId: String?, ecpm: String?, adTypeRef: Ref.ObjectRef<AdType?>) =
        sendAdResult("onAdClose", requestId, adScene, showId, ecpm, adTypeRef.element)

    fun showGameMixVideoOnFail(requestId: String, adScene: String, code: String?, msg: String?, adTypeRef: Ref.ObjectRef<AdType?>, ecpm: String?) {
        // The playing flag is cleared before the failure is forwarded. adTypeRef and ecpm are not
        // used on this path.
        JlApp.广告正在播放 = false
        notifyAdFailed(requestId, adScene, code ?: "-1", msg.orEmpty())
    }

    fun showGameMixVideoOnSkip(requestId: String, adScene: String, showId: String?, ecpm: String?, adTypeRef: Ref.ObjectRef<AdType?>) =
        sendAdResult("onAdSkip", requestId, adScene, showId, ecpm, adTypeRef.element)

    fun showGameSkip5VideoOnSuccess(requestId: String, adScene: String, showId: String?, ecpm: String?) =
        sendAdResult("onAdClose", requestId, adScene, showId, ecpm, null)

    /**
     * Same as the mix video failure, without the ad type holder or ecpm.
     */
    fun showGameSkip5VideoOnFail(requestId: String, adScene: String, code: String?, msg: String?) {
        JlApp.广告正在播放 = false
        notifyAdFailed(requestId, adScene, code ?: "-1", msg.orEmpty())
    }

    fun showGameSkip5VideoOnSkip(requestId: String, adScene: String, showId: String?, ecpm: String?) =
        sendAdResult("onAdSkip", requestId, adScene, showId, ecpm, null)

    /** An ad that ended (onAdClose) or was skipped (onAdSkip), in the same form as onAdShow. */
    fun sendAdResult(event: String, requestId: String, adScene: String, showId: String?, ecpm: String?, adType: AdType?) {
        JlApp.广告正在播放 = false
        val params = JSONObject()
            .put("adScene", adScene)
            .put("showEcpm", ecpm.orEmpty())
            .put("adTypeName", adType?.adTypeName.orEmpty())
            .put("adStr", encryptEcpmOrEmpty(ecpm))
            .put("showId", showId.orEmpty())
        (host.activityHolder() as AppActivity?)?.handleAdStatus(event, BridgeContext.buildPayload(requestId, params))
    }

    /**
     * The outer loop re-reads the slot after another thread changes it. The inner loop keeps
     * retrying while the same entry is still present, and the task is removed only by the call
     * that actually cleared the entry.
     */
    fun cancelWatchdogFor(sessionToken: Any) {
        while (true) {
            val current = pendingWatchdog.get() ?: return
            // pending entry belongs to another show: leave it alone.
            if (current.token !== sessionToken) return
            do {
                if (pendingWatchdog.compareAndSet(current, null)) {
                    mainHandler.removeCallbacks(current.task)
                    return
                }
            } while (pendingWatchdog.get() === current)
        }
    }

    companion object
}
