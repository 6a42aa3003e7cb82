/*
 * Runs one stage of the auto-init warm-up chain and decides to defer, skip or dispatch it. Shared
 * state lives in Mode4WarmupController: the generation counter, the last ad and splash request
 * times, and autoInitState. A deferred stage goes back through rescheduleStage with the same
 * index. A skipped or dispatched stage advances through scheduleNextStage with stableTicks and
 * retryCount reset. After the last stage, or when a primary reward action fails, the run ends
 * through finishAutoInit. Secondary reward stages read the dispatchedAtMs of the nearest earlier
 * primary reward stage to decide whether to wait for it.
 */
package com.garrilix.common.ad

import android.app.Activity
import android.os.SystemClock
import app.core.AdManager
import app.core.ElapsedReporter
import app.core.EventReporter3
import app.core.ThreadBudget
import app.core.ThreadUtils
import java.lang.ref.WeakReference

internal class StagePreloader(

    private val generation: Long,

    private val activityRef: WeakReference<Activity>,

    private val baselineThreads: Int,

    private val lastThreadCount: Int,

    private val stableTicks: Int,

    private val index: Int,

    private val stages: List<PreloadStage>,

    private val budget: ThreadBudget,

    private val retryCount: Int,

    private val stage: PreloadStage
) : Runnable {

    override fun run() {

        // A newer auto-init run bumps the generation, so runnables from an older run exit without
        // touching shared state.
        if (generation != Mode4WarmupController.autoInitGeneration .get()) return

        val activity = activityRef.get()

        if (activity == null || activity.isFinishing || activity.isDestroyed) {

            Mode4WarmupController.finishAutoInit(generation, completed = false)

            return

        }

        val stageIndex = index

        val threadsBeforePreload = ThreadUtils.getThreadCount()

        val budgetBaseline = Mode4WarmupController.clampToLimit(baselineThreads, threadsBeforePreload)

        // Example: 50 threads last tick and 40 now differ by 10 (≤ 12), so the tick is stable and
        // counts 1. A last count of 60 differs by 20, which resets it to 0. A negative count is
        // treated as stable.
        val nextStableTicks = if (threadsBeforePreload < 0 || lastThreadCount < 0 ||

            kotlin.math.abs(threadsBeforePreload - lastThreadCount) <= 12) {

            // Capped at 1, so one stable tick is enough to settle the first stage.
            minOf(stableTicks + 1, 1)

        } else {

            0

        }

        val now = SystemClock.elapsedRealtime()

        val lastRequest = Mode4WarmupController.lastRequestElapsed.get()

        val sinceLastRequest = now - lastRequest

        val lastSplashRequest = Mode4WarmupController.splashRequestElapsed.get()

        val sinceLastSplashRequest = now - lastSplashRequest

        // A recent ad request or splash request means the user is busy right now.
        val interactionBusy = (lastRequest > 0L && 0L <= sinceLastRequest && sinceLastRequest < 30_000L) ||

            (lastSplashRequest > 0L && 0L <= sinceLastSplashRequest && sinceLastSplashRequest < 3_000L)

        val focused = activity.hasWindowFocus()

        if (interactionBusy || !focused) {

            // While busy or unfocused, the stage waits 1.5 s for the first 10 s of auto-init and 5
            // s after that. Event 21 is recorded only past 120 s. The retry count is passed on
            // unchanged and isRetry is false, so these waits do not count as pressure retries.
            val elapsed = Mode4WarmupController.autoInitElapsedMillis(now)

            if (elapsed >= 120_000L) {

                Mode4WarmupController.recordWarmupOnce(stageIndex, 21, threadsBeforePreload, generation)

            }

            Mode4WarmupController.recordWarmupOnce(stageIndex, 12, threadsBeforePreload, generation)

            Mode4WarmupController.rescheduleStage(

                activityRef,

                stages,

                budget,

                stageIndex,

                budgetBaseline,

                threadsBeforePreload,

                nextStableTicks,

                retryCount,

                generation,

                false,

                if (elapsed >= 10_000L) 5000L else 1500L

            )

            return

        }

        // Hold the secondary reward stage back while the primary reward ad is still loading.
        if (stages.getOrNull(stageIndex)?.kind == AdNewHelper.PreloadKind.SECONDARY_REWARD) {

            // Only earlier stages are searched, and the nearest preceding primary reward stage is
            // chosen.
            val primaryStage = stages.subList(0, stageIndex)
                .lastOrNull { it.kind == AdNewHelper.PreloadKind.PRIMARY_REWARD }

            val primaryPlacementId = primaryStage?.placementId

            if (primaryStage != null && primaryPlacementId != null) {

                val primaryDispatchedAt = primaryStage.dispatchedAtMs.get()

                // A zero dispatch time means the primary stage has not been dispatched, so there
                // is nothing to wait for. The wait also ends after maxPrimaryOverlapWaitMs from
                // that dispatch.
                if (primaryDispatchedAt > 0L && now - primaryDispatchedAt < budget.maxPrimaryOverlapWaitMs) {

                    val primaryLoading = try {
                        AdManager.isRewardAdLoading(primaryPlacementId)
                    } catch (e: RuntimeException) {
                        // A failing loading check counts as not loading, so the secondary stage
                        // goes ahead.
                        false
                    } catch (e: LinkageError) {
                        false
                    }

                    if (primaryLoading) {

                        Mode4WarmupController.rescheduleStage(

                            activityRef,

                            stages,

                            budget,

                            stageIndex,

                            budgetBaseline,

                            threadsBeforePreload,

                            nextStableTicks,

                            retryCount,

                            generation,

                            false,

                            budget.primaryLoadPollMs

                        )

                        return

                    }

                }

            }

        }

        val pressure = Mode4WarmupController.computePreloadPressure(stage.kind, budget, budgetBaseline, threadsBeforePreload)

        // Stage 0 waits for a stable thread count, but only for its first 6 retries.
        val firstStageUnsettled = stageIndex == 0 && nextStableTicks < 1 && retryCount < 6

        val reward = stage.kind == AdNewHelper.PreloadKind.PRIMARY_REWARD ||

            stage.kind == AdNewHelper.PreloadKind.SECONDARY_REWARD

        // Reward stages defer under soft pressure only below 6 retries and under hard pressure
        // only below 12. Critical pressure alone never defers them (hardDefer excludes rewards).
        val softDefer = pressure.soft && (!reward || retryCount < 6)

        val mediumDefer = pressure.hard && (!reward || retryCount < 12)

        val hardThreadLimit =
            threadsBeforePreload >= budget.absoluteHardLimit

        val hardDefer = pressure.critical && !reward

        // The primary reward stage stops waiting after enough retries unless the hard thread limit is reached.
        val primaryRetriesExhausted = stage.kind == AdNewHelper.PreloadKind.PRIMARY_REWARD &&

            retryCount >= 8 && !hardThreadLimit

        if (!primaryRetriesExhausted && (firstStageUnsettled || hardDefer || mediumDefer || softDefer)) {

            if (reward && hardThreadLimit &&

                Mode4WarmupController.currentAutoInitElapsed() >= 120_000L

            ) {

                Mode4WarmupController.recordWarmupOnce(stageIndex, 22, threadsBeforePreload, generation)

            }

            // A non-reward stage that has been deferred 10 times is skipped: step 17 is reported
            // and the chain moves to the next stage, or finishes as completed if this was the last
            // one.
            if (!reward && retryCount >= 10) {

                val elapsed = Mode4WarmupController.currentAutoInitElapsed()

                Mode4WarmupController.reportAutoInitStep(17, threadsBeforePreload, stageIndex + 1, elapsed)

                if (stageIndex + 1 < stages.size) {

                    Mode4WarmupController.scheduleNextStage(

                        activityRef,

                        stages,

                        budget,

                        stageIndex + 1,

                        budgetBaseline,

                        threadsBeforePreload,

                        stableTicks = 0,

                        retryCount = 0,

                        generation = generation,

                        null

                    )

                } else {

                    Mode4WarmupController.finishAutoInit(generation, completed = true)

                }

            } else {

                // Severity picks the event code: critical 15, then hard 14, otherwise 13. The
                // stage is then retried with isRetry true.
                val eventType = when {

                    pressure.critical -> 15

                    pressure.hard -> 14

                    else -> 13

                }

                Mode4WarmupController.recordWarmupOnce(stageIndex, eventType, threadsBeforePreload, generation)

                Mode4WarmupController.rescheduleStage(

                    activityRef,

                    stages,

                    budget,

                    stageIndex,

                    budgetBaseline,

                    threadsBeforePreload,

                    nextStableTicks,

                    retryCount,

                    generation,

                    isRetry = true,

                    null

                )

            }

            return

        }

        if (primaryRetriesExhausted) {

            Mode4WarmupController.reportAutoInitStep(16, threadsBeforePreload, stageIndex + 1, Mode4WarmupController.currentAutoInitElapsed())

        }

        val dispatchedAt = SystemClock.elapsedRealtime()
        var hookStatus = 0

        // Re-checked just before dispatch so a run superseded during this method does not start a
        // load.
        if (generation != Mode4WarmupController.autoInitGeneration .get()) return

        Mode4WarmupController.autoInitState.set(AdNewHelper.AutoInitState.LOADING)

        // Only the first dispatch sets the time, so a later re-dispatch cannot move the start
        // point secondary stages measure their wait from.
        stage.dispatchedAtMs.compareAndSet(0L, dispatchedAt)
        val dispatchedElapsed = Mode4WarmupController.autoInitElapsedMillis(dispatchedAt)

        Mode4WarmupController.reportAutoInitStep(18, threadsBeforePreload, stageIndex + 1, dispatchedElapsed)

        try {
            stage.action(activity)
        } catch (e: RuntimeException) {
            // Status codes: 0 means the action returned normally, 4 a RuntimeException and 5 a
            // LinkageError. The status is reported in finally along with the action's duration.
            hookStatus = 4
        } catch (e: LinkageError) {
            hookStatus = 5
        } finally {
            // Reporter errors are swallowed so a reporting failure cannot stop the chain from
            // advancing.
            try {
                EventReporter3.report(
                    1701,
                    hookStatus,
                    (SystemClock.elapsedRealtime() - dispatchedAt).coerceAtLeast(0L),
                    7L,
                    stageIndex + 1
                )
            } catch (e: RuntimeException) {
            } catch (e: LinkageError) {
            }
        }

        // Posts a delayed elapsed-time report one second after dispatch, tagged with this
        // generation and stage.
        Mode4WarmupController.mainHandler.postDelayed(

            ElapsedReporter(generation, dispatchedAt, stageIndex),

            1000L

        )

        // Only a failed primary reward action ends the run as incomplete. Failures in other stages
        // still advance the chain.
        if (stage.kind == AdNewHelper.PreloadKind.PRIMARY_REWARD && hookStatus != 0) {

            Mode4WarmupController.finishAutoInit(generation, completed = false)

        } else if (stageIndex + 1 < stages.size) {

            Mode4WarmupController.scheduleNextStage(

                activityRef,

                stages,

                budget,

                stageIndex + 1,

                budgetBaseline,

                threadsBeforePreload,

                stableTicks = 0,

                retryCount = 0,

                generation = generation,

                null

            )

        } else {

            Mode4WarmupController.finishAutoInit(generation, completed = true)

        }

    }

}
