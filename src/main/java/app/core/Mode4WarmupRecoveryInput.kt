/*
 * Groups a warmup runtime state and recovery signal with four boolean checks into one value.
 */
package app.core

import com.garrilix.common.ad.mode.Mode4WarmupRecoverySignal
import com.garrilix.common.ad.mode.Mode4WarmupRuntimeState

data class Mode4WarmupRecoveryInput(
    val runtimeState: Mode4WarmupRuntimeState,
    val signal: Mode4WarmupRecoverySignal,
    val planGenerationCurrent: Boolean,
    val routeEligible: Boolean,
    val configurationMatches: Boolean,
    val activityUsable: Boolean,
)
