/*
 * Tracks one reward ad from show through click, verification, result, failure, close or cancel,
 * passing SDK events to the caller's AdCallback, a ShellGuard token, a TokenTracker sequence and
 * numeric event reports. The first reportShow registers the ShellGuard begin token; later calls
 * reuse it, and a result that arrives before registration is held in resultState and replayed once
 * the token exists. Verify, fail and cancel race through resolutionState so that, when it is
 * strict, only the first outcome reaches the callback. Most outside calls swallow RuntimeException
 * and LinkageError. The enabled flag switches on the warm-up signal, record metrics and the close
 * action.
 */
package app.core

import android.app.Activity
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal
import com.garrilix.common.ad.report.AdEvent
import com.garrilix.common.ad.report.AdEventSender
import com.garrilix.common.ad.report.ReportSender
import com.garrilix.common.ad.report.reportCallback.RewardSuccessResolution
import com.garrilix.common.security.ShellGuard
import com.garrilix.gromore.adapter.ConvertEcpm
import com.garrilix.lib_ad_garrilix_interface.constans.AdType
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class RewardAdSession(
    private val rewardCallback: AdCallback?,
    sceneStr: AdReportParamsBean,
    sceneKeyPrefix: String?,
    sceneKeyParts: Array<String>?,
) : AdReporter2(sceneStr, sceneKeyPrefix, sceneKeyParts) {

    /**
     * Its state is 0 while unresolved and becomes 1, 2 or 3 when verify, fail or cancel claims it
     * first.
     */
    private val resolutionState = ResolutionState()

    /**
     * Stays 0 until rewardBegin returns a nonzero id; once set it is not replaced, and every
     * ShellGuard call here reads it.
     */
    private val beginToken = AtomicLong(0L)

    /**
     * Sequence from TokenTracker.begin; it stays 0 if show was never reported or begin threw.
     */
    private val cacheToken = AtomicLong(0L)

    /**
     * 0 means no result yet, 1 success, 2 failure, 3 both seen; it is updated and read together
     * with beginToken while synchronized on this object.
     */
    private val resultState = AtomicInteger(0)

    /**
     * Lets only the first reportShow attempt token registration.
     */
    private val showStarted = AtomicBoolean(false)

    /**
     * Holds the merged review state last sent, so reportReviewState can skip repeats.
     */
    private val reportState = AtomicReference<String?>(null)

    /**
     * Only read when enabled; a token still at Long.MIN_VALUE means no show has been recorded for
     * it.
     */
    var rewardRecord: RequestTrace? = null
    var enabled = false
    var closeAction: (() -> Unit)? = null

    /** Tells the caller (and, for a mode-4 session, the warm-up) that the SDK show is being called. */
    fun onBeforeAdShow() {
        if (enabled) BackgroundExecutor2.post(DispatchRunnable2(Mode4WarmupRecoverySignal.SDK_SHOW_INVOKED, WeakReference<Activity>(null), 11))
        // A failing start callback is swallowed so the SDK show can still go ahead.
        try {
            rewardCallback?.start()
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
    }

    private fun invokeCloseAction() {
        // The close action runs only in enabled mode.
        if (!enabled) return
        try {
            closeAction?.invoke()
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
    }

    /**
     * Sends show metrics, registers the session with ShellGuard on the first show, reports event
     * 1702, and then notifies the parent and the callback.
     */
    override fun reportShow(adType: AdType, ecpmInfo: AdBiddingInfo) {
        val snapshot = EcpmSnapshot.capture(ecpmInfo)
        val channel = snapshot.channel
        if (enabled) {
            val record = rewardRecord
            if (record != null) {
                try {
                    val token = record.token
                    val sentinel = record.startValue
                    // Claiming the token by compare-and-set means only the first show for a record
                    // emits 1711 and 1712; later shows find it already changed.
                    val acquired = if (token.compareAndSet(Long.MIN_VALUE, sentinel)) sentinel else null
                    if (acquired != null) {
                        RewardMetrics.apply {
                            val code = metricCode(channel)
                            val metricKey = MetricKeyBuilder.combine(record.sourceType, code)
                            report(1711, if (code == 0) 1 else 0, 0L, metricKey, 7)
                            report(1712, if (acquired == 0L) 2 else 0, valueCode(acquired), metricKey, 7)
                        }
                    }
                } catch (_: RuntimeException) {
                } catch (_: LinkageError) {
                }
            }
        } else {
            RewardMetrics.reportChannel(adType, channel)
        }
        val anchor = EcpmSnapshot.captureShowAnchor(ecpmInfo, snapshot)
        val flags = snapshot.flags or anchor.flags
        var reg = this.beginToken.get()
        // Registration is tried once. If it failed, later shows see reg as 0 and report arg 1.
        if (reg == 0L && showStarted.compareAndSet(false, true)) {
            val at = adTypeCode(adType)
            var seq = 0L
            try {
                // On failure seq stays 0, and later TokenTracker calls receive 0.
                seq = TokenTracker.begin(at)
            } catch (_: RuntimeException) {
            } catch (_: LinkageError) {
            }
            this.cacheToken.set(seq)
            ShellGuard.rewardShowAnchor(
                adTypeCode(adType), anchor.ecpm, anchor.sdkId,
                anchor.adId, anchor.channel, anchor.requestId, anchor.extra,
            )
            val id = ShellGuard.rewardBegin(
                adTypeCode(adType), snapshot.ecpm, snapshot.sdkId,
                snapshot.adId, snapshot.channel, snapshot.requestId, snapshot.extra,
            )
            // Shares the lock with onRewardResult so a result cannot slip in between installing
            // the id and replaying earlier results; for example, a success seen before show leaves
            // state 1 and is replayed as rewardResult(id, true), while state 3 replays both.
            if (id != 0L) synchronized(resultState) {
                if (this.beginToken.compareAndSet(0L, id)) {
                    when (this.resultState.get()) {
                        1 -> ShellGuard.rewardResult(id, true)
                        2 -> ShellGuard.rewardResult(id, false)
                        3 -> {
                            ShellGuard.rewardResult(id, true)
                            ShellGuard.rewardResult(id, false)
                        }
                    }
                    reg = id
                } else {
                    // Another id was already installed, so the new one is cancelled with reason 0
                    // and the existing one is used.
                    ShellGuard.rewardCancel(id, 0)
                    reg = this.beginToken.get()
                }
            }
        }
        reportEvent(
            code = 1702,
            arg = if (reg != 0L) 0 else 1,
            payload = flags.toLong(),
            adType = adType,
        )
        // The super call and the callback are guarded separately, so a failure in one still lets
        // the other run.
        try {
            super.reportShow(adType, snapshot)
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
        try {
            this.rewardCallback?.onShow(adType, snapshot.ecpm, snapshot.adId)
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
    }

    override fun reportClick(adType: AdType, ecpmInfo: ConvertEcpm) {
        try {
            TokenTracker.click(this.cacheToken.get())
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
        // The mask keeps only the low 23 bits of the ShellGuard result.
        val clickCode = 0x7fffff and ShellGuard.rewardEvent(this.beginToken.get(), 1)
        reportEvent(code = 1703, arg = clickCode, payload = 0L, adType = adType)
        try {
            super.reportClick(adType, ecpmInfo)
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
    }

    /**
     * Ends tracking, lets ShellGuard verify and consume the reward, and decides whether to forward
     * success. The class in bits 24–27 is kept when it is 1, 2 or 3, and anything else is treated
     * as 1; for example, flags 0x00000005 become 0x01000000 and are forwarded, while class 3 is
     * dropped without touching resolutionState.
     */
    fun onRewardVerify(adType: AdType, ecpmInfo: AdBiddingInfo) {
        try {
            TokenTracker.end(this.cacheToken.get())
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
        val snapshot = EcpmSnapshot.capture(ecpmInfo)
        val beginToken = this.beginToken.get()
        val flags = ShellGuard.rewardVerifyAndConsume(
            beginToken, adTypeCode(adType), snapshot.ecpm, snapshot.sdkId,
            snapshot.adId, snapshot.channel, snapshot.requestId, snapshot.extra,
        )
        reportEvent(code = 1707, arg = 0, payload = flags.toLong(), adType = adType)
        val reportFlags = when (flags and 0x0f000000) {
            0x01000000, 0x02000000, 0x03000000 -> flags
            else -> 0x01000000
        }
        val resolution = when (reportFlags and 0x0f000000) {
            0x03000000 -> RewardSuccessResolution.DROP
            else -> {
                // Claims the outcome as verified. When not strict, success is forwarded even if
                // fail or cancel won first.
                val acquired = resolutionState.state.compareAndSet(0, 1)
                if (!resolutionState.strict || acquired) {
                    RewardSuccessResolution.FORWARD
                } else {
                    RewardSuccessResolution.DROP
                }
            }
        }
        val provider = this.rewardCallback
        when (resolution) {
            RewardSuccessResolution.DROP -> {}
            RewardSuccessResolution.FORWARD -> {
                // Runs before the callback so a record that never reached show is reported first.
                cancelPendingClose()
                try {
                    provider?.onSuccess(snapshot.ecpm, snapshot.adId)
                } catch (_: RuntimeException) {
                } catch (_: LinkageError) {
                }
                try {
                    // The FINISH event carries the state mapped from the verify flags, not a fixed
                    // value.
                    val canonicalState = ReviewStateMapper.map(flags)
                    AdEventSender.sendEvent(snapshot, adType, AdEvent.FINISH, sceneStr, getSceneKey(adType), canonicalState)
                } catch (_: RuntimeException) {
                } catch (_: LinkageError) {
                }
                // The close action runs only after the callback and the event.
                invokeCloseAction()
            }
            RewardSuccessResolution.REVIEW_PENDING -> {
                val canonical = ReviewStateMapper.map(flags)
                reportReviewState(adType, snapshot, AdExtParser.merge("review", canonical) ?: "review")
            }
            RewardSuccessResolution.REVIEW_DENIED -> {
                cancelPendingClose()
                try {
                    provider?.onFail("RG_DENY", "reward verification denied", snapshot.adId)
                } catch (_: RuntimeException) {
                } catch (_: LinkageError) {
                }
                val gate = ShellGuard.rewardVerifyReportEcpm(snapshot.adId, snapshot.requestId)
                val state = ReviewStateMapper.map(gate)
                if (state != "stable") {
                    reportReviewState(adType, snapshot, state)
                }
                invokeCloseAction()
            }
        }
    }

    /**
     * Merges a success or failure into resultState and sends it to ShellGuard if the session is
     * registered. Merging goes 0 + success to 1, then 1 + failure to 3, and 3 stays 3. The loop
     * stops when the state already equals the target or the compare-and-set succeeds.
     */
    fun onRewardResult(errCode: String?, errMsg: String?, adId: String?, requestId: String?, success: Boolean) {
        try {
            TokenTracker.resume(this.cacheToken.get())
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
        // 1=成功，2=失败，成功与失败都出现过时记为3
        var state: Int
        var target: Int
        val beginToken = synchronized(resultState) {
        do {
            state = this.resultState.get()
            target = 3
            if (state != 3) {
                val expected = if (success) 1 else 2
                if (state == 0 || state == expected) {
                    target = expected
                }
            }
        } while (state != target && !this.resultState.compareAndSet(state, target))
        this.beginToken.get()
        }
        // With no token yet the result stays pending in resultState for reportShow to replay, and
        // the report defaults to class 1.
        val finalFlags = if (beginToken != 0L) ShellGuard.rewardResult(beginToken, success) else 0x01000000
        val rawCode = if (success) 1 else 2
        val finalCode = finalFlags.toLong()
        try {
            EventReporter3.report(1707, rawCode, 0L, finalCode, 0)
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
        try {
            // onClose is called for both success and failure.
            this.rewardCallback?.onClose(adId)
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
    }

    /**
     * Cancels the ShellGuard token with reason 1 and, unless the flags are class 3, claims the
     * outcome as failed before notifying the callback.
     */
    fun onRewardFail(adType: AdType, ecpmInfo: ConvertEcpm?) {
        try {
            TokenTracker.end(this.cacheToken.get())
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
        val flags = ShellGuard.rewardCancel(this.beginToken.get(), 1)
        reportEvent(code = 1705, arg = 0x7fffff and flags, payload = 1L, adType = adType)
        val reportFlags = when (flags and 0x0f000000) {
            0x01000000, 0x02000000, 0x03000000 -> flags
            else -> 0x01000000
        }
        when (reportFlags and 0x0f000000) {
            // Class 3 ends the call silently: no callback and no close action.
            0x03000000 -> return
            else -> {
                val acquired = resolutionState.state.compareAndSet(0, 2)
                if (!resolutionState.strict || acquired) {
                    cancelPendingClose()
                    val payload = EcpmSnapshot.capture(ecpmInfo)
                    val provider = this.rewardCallback
                    try {
                        // With no snapshot the callback receives null ecpm and adId.
                        provider?.onSkip(payload?.ecpm, payload?.adId)
                    } catch (_: RuntimeException) {
                    } catch (_: LinkageError) {
                    }
                    invokeCloseAction()
                }
            }
        }
    }

    /**
     * Does not touch resolutionState, so closing never blocks or changes the verify, fail or
     * cancel outcome.
     */
    fun onRewardClose(adType: AdType, ecpmInfo: AdBiddingInfo) {
        try {
            TokenTracker.close(this.cacheToken.get())
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
        val flags = ShellGuard.rewardClose(this.beginToken.get())
        reportEvent(code = 1706, arg = flags and 0x7fffff, payload = 0L, adType = adType)
        invokeCloseAction()
    }

    fun onRewardCancel(adType: AdType, errCode: String?, errMsg: String?) {
        // Captured once so the metric paths at the start and inside the resolution use the same
        // mode.
        val wasEnabled = enabled
        if (!wasEnabled) {
            // A code of 2000000 is clamped to 1000000; a null code, or one IntParser returns no
            // number for, becomes -1.
            val code = errCode?.let { IntParser.parse(it) }?.let { it.coerceIn(-1000000, 1000000) } ?: -1
            RewardMetrics.reportEcpm(adType, code)
        }
        try {
            TokenTracker.end(this.cacheToken.get())
        } catch (_: RuntimeException) {
        } catch (_: LinkageError) {
        }
        val token = this.beginToken.get()
        // Reason 2 marks a cancel, as opposed to 0 for a duplicate registration and 1 for a
        // failure.
        val flags = ShellGuard.rewardCancel(token, 2)
        val code = errCode?.let { IntParser.parse(it) }?.let { it.coerceIn(-1000000, 1000000) } ?: -1
        reportEvent(1708, code, (0x7fffff and flags).toLong(), adType)
        val reportFlags = when (flags and 0x0f000000) {
            0x01000000, 0x02000000, 0x03000000 -> flags
            else -> 0x01000000
        }
        when (reportFlags and 0x0f000000) {
            0x03000000 -> return
            else -> {
                // Claims the outcome as cancelled; in strict mode a later or losing cancel sends
                // no error report or callback.
                val acquired = resolutionState.state.compareAndSet(0, 3)
                if (!resolutionState.strict || acquired) {
                    if (wasEnabled) {
                        val mappedCode = ErrorCodeMapper.map(errCode, errMsg)
                        RewardMetrics.reportRecord(rewardRecord, mappedCode)
                    }
                    try {
                        ReportSender.sendReportOnError(aryParam, adType, getSceneKey(adType), errCode, errMsg)
                    } catch (_: RuntimeException) {
                    } catch (_: LinkageError) {
                    }
                    try {
                        rewardCallback?.onFail(errCode, errMsg, null)
                    } catch (_: RuntimeException) {
                    } catch (_: LinkageError) {
                    }
                    val code2 = errCode?.let { IntParser.parse(it.trim()) }
                    // The close action is skipped only when the trimmed code is -5 and the message
                    // is exactly the mode-4 "request in progress" text; if either differs, close
                    // runs.
                    if (code2 != -5 || errMsg != "模式4广告请求处理中") {
                        invokeCloseAction()
                    }
                }
            }
        }
    }

    private fun cancelPendingClose() {
        // Reports -9 only in enabled mode, for a record whose token reportShow never claimed.
        if (!enabled) return
        val record = rewardRecord ?: return
        if (record.token.get() != Long.MIN_VALUE) return
        RewardMetrics.reportRecord(record, -9)
    }

    // 仅当合并后的状态发生变化时才上报
    private fun reportReviewState(adType: AdType, snapshot: EcpmSnapshot, state: String) {
        // Merges the new state into the last one sent and stops if nothing changes. The inner loop
        // retries the compare-and-set while the stored value is unchanged; if another thread
        // replaced it, the outer loop merges again from the new value. The event carries the raw
        // state passed in, not the merged one.
        while (true) {
            val current = reportState.get()
            val merged = AdExtParser.merge(current, state)
            if (merged == current) return
            do {
                if (reportState.compareAndSet(current, merged)) {
                    try {
                        AdEventSender.sendEvent(snapshot, adType, AdEvent.FINISH, sceneStr, getSceneKey(adType), state)
                    } catch (_: RuntimeException) {
                    } catch (_: LinkageError) {
                    }
                    return
                }
            } while (reportState.get() === current)
        }
    }

    companion object {
        /**
         * This code is the type field for ShellGuard calls and reports; types without a mapping
         * send 0.
         */
        private fun adTypeCode(adType: AdType): Int {
            return when (adType) {
                AdType.REWARD -> 1
                AdType.INTERFULL -> 2
                AdType.REWARD_REWARD -> 3
                else -> 0
            }
        }

        /**
         * The third report argument is always 0 here, and reporting failures are swallowed.
         */
        private fun reportEvent(code: Int, arg: Int, payload: Long, adType: AdType) {
            val type = adTypeCode(adType)
            try {
                EventReporter3.report(code, arg, 0L, payload, type)
            } catch (_: RuntimeException) {
            } catch (_: LinkageError) {
            }
        }
    }
}
