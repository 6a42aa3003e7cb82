package app.core

import com.garrilix.common.ad.mode.Mode4WarmupPressure
import com.garrilix.common.ad.mode.Mode4WarmupStageKind

/**
 * WarmupScheduler 的一次输入。elapsedMs 与 deferMs 在预热中是已重试次数与重试上限。
 */
data class WarmupInput(
    val kind: Mode4WarmupStageKind,
    val prerequisiteMask: Int,
    val submittedMask: Int,
    val inFlightMask: Int,
    val activeMask: Int,
    val extraCount: Int,
    val windowOpen: Boolean,
    val staggerReady: Boolean,
    val pressure: Mode4WarmupPressure,
    val elapsedMs: Int,
    val deferMs: Int,
    val capacity: Int,
)
