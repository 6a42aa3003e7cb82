package app.core

import com.garrilix.common.ad.mode.Mode4WarmupStageKind

/** 预热计划的一步：候选类型与广告位。 */
data class WarmupStage(val kind: Mode4WarmupStageKind, val placementId: String)
