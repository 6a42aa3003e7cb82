/*
 * Validates the stages and keeps an immutable copy. From them it derives the union of their
 * candidate masks and a key of kind and placement pairs.
 */
package app.core

/**
 * 模式 4 预热计划：按固定顺序的候选广告位。key 标识这组广告位，generation 是计划世代，planId 是模式 4 世代。
 */
class WarmupPlan(stages: List<WarmupStage>, val generation: Long = 0L, val planId: Long = 0L) {
    val stages: List<WarmupStage>

    init {
        WarmupPlanValidator.validateStages(stages)
        this.stages = WarmupPlanValidator.immutableStageCopy(stages)
    }

    val allowedMask: Int = stages.fold(0) { mask, stage -> mask or stage.kind.candidateMask }

    val key: String = stages.joinToString("|") { "${it.kind.name}:${it.placementId}" }
}
