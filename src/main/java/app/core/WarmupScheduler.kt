/*
 * Turns one WarmupInput snapshot into a single scheduling decision. It checks gates in a fixed
 * order: already submitted or in flight, prerequisites, window, stagger, capacity and finally
 * pressure. The first gate that fails decides the result, so reordering the checks changes which
 * decision a caller sees when several conditions hold at once.
 */
package app.core

import com.garrilix.common.ad.mode.Mode4WarmupPressure
import com.garrilix.common.ad.mode.Mode4WarmupScheduleDecision
import com.garrilix.common.ad.mode.Mode4WarmupStageKind

/** warmup 调度判定：只决定 defer/advance/retry/submit，不执行加载或 timer 副作用。 */
object WarmupScheduler {

    fun decide(input: WarmupInput): Mode4WarmupScheduleDecision {
        val candidate = input.kind.candidateMask
        val processed = input.submittedMask or input.inFlightMask
        // A stage whose bit is already submitted or in flight is skipped forward rather than
        // submitted twice.
        if ((candidate and processed) != 0) {
            return Mode4WarmupScheduleDecision.ADVANCE_ALREADY_SUBMITTED
        }

        // Each stage requires the earlier reward stages, narrowed by prerequisiteMask; for
        // example, INTERFULL with only REWARD1's bit in prerequisiteMask needs just REWARD1
        // processed, and REWARD1 never waits.
        val requiredPrerequisites = when (input.kind) {
            Mode4WarmupStageKind.REWARD1 -> 0
            Mode4WarmupStageKind.REWARD2 -> Mode4WarmupStageKind.REWARD1.candidateMask
            Mode4WarmupStageKind.INTERFULL ->
                Mode4WarmupStageKind.REWARD1.candidateMask or
                    Mode4WarmupStageKind.REWARD2.candidateMask
        } and input.prerequisiteMask
        if ((processed and requiredPrerequisites) != requiredPrerequisites) {
            return Mode4WarmupScheduleDecision.WAIT_PREREQUISITE
        }
        if (!input.windowOpen) {
            // A closed window defers once the defer time has passed and retries before that;
            // elapsed 500 with deferMs 1000 gives RETRY_WINDOW.
            return if (input.elapsedMs >= input.deferMs) {
                Mode4WarmupScheduleDecision.DEFERRED_WINDOW
            } else {
                Mode4WarmupScheduleDecision.RETRY_WINDOW
            }
        }
        if (!input.staggerReady) {
            return Mode4WarmupScheduleDecision.WAIT_STAGGER
        }

        // Load is the number of set bits in activeMask plus extraCount; activeMask 0b101 with
        // extraCount 1 gives 3, which against capacity 3 returns RETRY_CAPACITY.
        val load = Integer.bitCount(input.activeMask).toLong() + input.extraCount
        if (load >= input.capacity) {
            return Mode4WarmupScheduleDecision.RETRY_CAPACITY
        }
        return when (input.pressure) {
            Mode4WarmupPressure.CLEAR,
            Mode4WarmupPressure.SOFT -> Mode4WarmupScheduleDecision.SUBMIT
            // HARD pressure submits only into an idle load of zero, and CRITICAL also requires
            // that no stage is in flight.
            Mode4WarmupPressure.HARD ->
                if (load == 0L) {
                    Mode4WarmupScheduleDecision.SUBMIT
                } else {
                    Mode4WarmupScheduleDecision.RETRY_PRESSURE
                }
            Mode4WarmupPressure.CRITICAL ->
                if (load == 0L && input.inFlightMask == 0) {
                    Mode4WarmupScheduleDecision.SUBMIT
                } else {
                    Mode4WarmupScheduleDecision.RETRY_PRESSURE
                }
        }
    }
}
