/*
 * Builds a WarmupPlan from up to three ad placement IDs, each tagged with its warmup stage.
 */
package app.core

import com.garrilix.common.ad.mode.Mode4WarmupStageKind

class WarmupCandidates {
    companion object {
        /**
         * 按 REWARD1、REWARD2、INTERFULL 的顺序收集可用的广告位 ID 以及对应的 warmup 类型。
         * 规则：
         * 1. 为 null、纯空白、"0" 或首尾带空白的 ID 不参与。
         * 2. 重复的广告位 ID 只保留最先出现的一条。
         * 3. 没有任何可用 ID 时返回 null。
         */
        fun fromEligiblePlacements(
            reward1Id: String?,
            reward2Id: String?,
            interFullId: String?
        ): WarmupPlan? {
            // Both collections are sized for the three possible stages. For example, IDs "a", "a"
            // and " b" give one stage, REWARD1 with "a".
            val seenIds = HashSet<String>(3)
            val stages = ArrayList<WarmupStage>(3)

            fun addCandidate(stage: Mode4WarmupStageKind, id: String?) {
                // id != id.trim() rejects any leading or trailing whitespace, even when the ID is
                // otherwise non-blank.
                if (id == null || id.isBlank() || id == "0" || id != id.trim()) return
                if (seenIds.add(id)) {
                    stages.add(WarmupStage(stage, id))
                }
            }
            addCandidate(Mode4WarmupStageKind.REWARD1, reward1Id)
            addCandidate(Mode4WarmupStageKind.REWARD2, reward2Id)
            addCandidate(Mode4WarmupStageKind.INTERFULL, interFullId)

            return stages.takeIf { it.isNotEmpty() }?.let { WarmupPlan(it) }
        }
    }
}
