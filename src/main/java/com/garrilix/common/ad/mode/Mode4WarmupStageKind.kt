/*
 * Masks are separate bits, so OR combines stages: REWARD1 with INTERFULL gives 5.
 */
package com.garrilix.common.ad.mode

/**
 * 模式 4 预热的三个候选：每个占一位 candidateMask，stageOrder 是固定顺序。
 */
enum class Mode4WarmupStageKind(val candidateMask: Int, val stageOrder: Int) {
    REWARD1(1, 0),
    REWARD2(2, 1),
    INTERFULL(4, 2),
}
