/*
 * Each factory fixes the event type and folds its enums, flags and counts into code, detail and
 * extra.
 */
package app.core

import com.garrilix.common.ad.mode.IncentiveMode
import com.garrilix.common.ad.mode.Mode4WarmupRecoveryDecision
import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal
import com.garrilix.common.ad.mode.Mode4WarmupScheduleDecision
import com.garrilix.common.ad.mode.Mode4WarmupStageKind
import com.garrilix.common.diagnostic.Mode4DiagnosticAdapterKind
import com.garrilix.common.diagnostic.Mode4DiagnosticConfigurationFallback

/**
 * 模式 4 诊断事件（经 EventReporter3 上报 type、code、detail、extra）：
 * 1713 预热决定，1714 恢复结果，1715 模式解析，1716 配置回退。
 */
class WarmupDiagnostics private constructor(val type: Int, val code: Int, val detail: Long, val extra: Int) {
    companion object {
        @JvmStatic
        fun warmup(kind: Mode4WarmupStageKind, decision: Mode4WarmupScheduleDecision, occupied: Int) =
            WarmupDiagnostics(1713, decision.ordinal, occupied.toLong(), kind.candidateMask)

        /**
         * code puts the signal ordinal above the decision ordinal, e.g. signal 2 and decision 3
         * give 35. detail puts readyBefore above the low 8 bits that hold readyAfter, e.g. 5 and 3
         * give 1283.
         */
        @JvmStatic
        fun reconcile(
            signal: Mode4WarmupRecoverySignal,
            decision: Mode4WarmupRecoveryDecision,
            readyBefore: Int,
            readyAfter: Int,
            submitted: Boolean,
        ) = WarmupDiagnostics(1714, signal.ordinal * 16 + decision.ordinal, (readyBefore.toLong() shl 8) or readyAfter.toLong(), if (submitted) 1 else 0)

        /**
         * detail holds mixEnabled, supported and enabled in bits 0 to 2, with candidateMask from
         * bit 3 up. For example, only supported set, with mask 5, gives 2 or 40, which is 42.
         */
        @JvmStatic
        fun resolution(
            mode: IncentiveMode,
            mixEnabled: Boolean,
            supported: Boolean,
            enabled: Boolean,
            candidateMask: Int,
            requestKind: Int = 0,
        ) = WarmupDiagnostics(1715, mode.serverValue, flags(mixEnabled, supported, enabled) or (candidateMask.toLong() shl 3), requestKind)

        /**
         * detail is serverValue times 16, plus twice the adapter ordinal, plus 1 when supported.
         * For example, server value 4, adapter 1 and supported give 67.
         */
        @JvmStatic
        fun configuration(
            mode: IncentiveMode,
            adapter: Mode4DiagnosticAdapterKind,
            supported: Boolean,
            fallback: Mode4DiagnosticConfigurationFallback,
            configVersion: Int = 0,
        ) = WarmupDiagnostics(1716, fallback.ordinal, mode.serverValue * 16L + adapter.ordinal * 2 + if (supported) 1 else 0, configVersion)

        private fun flags(vararg bits: Boolean): Long = bits.foldIndexed(0L) { i, acc, on -> if (on) acc or (1L shl i) else acc }
    }
}
