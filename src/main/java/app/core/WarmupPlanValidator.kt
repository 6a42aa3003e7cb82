/*
 * Validates a warmup plan's stages: the list must not be empty, kinds must follow strictly
 * increasing stage order, and placement ids must be unique and strictly formatted. It also makes
 * read-only copies of stage lists.
 */
package app.core

import java.util.Collections

internal object WarmupPlanValidator {
    /**
     * Copies first, so later changes to the caller's list do not show through.
     */
    fun immutableStageCopy(stages: List<WarmupStage>): List<WarmupStage> =
        Collections.unmodifiableList(ArrayList(stages))

    fun validateStages(stages: List<WarmupStage>) {
        require(stages.isNotEmpty()) { "warmup plan must contain a stage" }

        val placements = HashSet<String>(stages.size)
        var previousOrder = -1
        for (stage in stages) {
            val order = stage.kind.stageOrder
            // Strictly increasing: orders 0,2,5 pass, while 0,2,2 fails.
            require(order > previousOrder) { "warmup stages must follow canonical order" }
            val placement = stage.placementId
            // Rejects blank ids, the id "0", and padded ids such as " 12".
            require(placement.isNotBlank() && placement != "0" && placement == placement.trim()) {
                "warmup stage placement must be strict"
            }
            require(placements.add(placement)) { "warmup stage placements must be unique" }
            previousOrder = order
        }
    }
}
