/*
 * Retries a deferred secondary reward preload until conditions allow it, then hands off to
 * scheduleRewardAutoInit. Each run first checks that its request is still the one registered in
 * Mode4WarmupController.scheduledPreloads for the placement. If not, the run is stale and stops.
 * Unfocused windows, recent ad or splash requests, a still-loading primary reward ad and thread
 * pressure each lead to another run through schedulePreload. A successful remove of the registered
 * entry then starts the reward auto-init.
 */
package com.garrilix.common.ad

import android.os.SystemClock
import app.core.AdManager
import app.core.ExplicitRewardRequest
import app.core.ThreadUtils

internal class PendingRewardRetry(

    private val primaryPlacementId: String,

    private val request: ExplicitRewardRequest,

    private val retryCount: Int,

    private val secondaryStageIndex: Int

) : Runnable {

    override fun run() {

        val scheduledPreloads = Mode4WarmupController.scheduledPreloads

        val currentRequest = scheduledPreloads[primaryPlacementId]

        // Identity check: a request that has been replaced or removed since this run was scheduled
        // makes this runnable stale.
        if (currentRequest !== request) return

        val now = SystemClock.elapsedRealtime()

        val budget = request.budget

        // Coerced to zero so a request timestamp ahead of now cannot give a negative wait.
        val elapsed = (now - request.requestedAtMs).coerceAtLeast(0L)

        val maxWaitExpired = elapsed >= 90_000L

        val activity = request.activityRef.get()

        if (activity == null || activity.isFinishing || activity.isDestroyed) {

            // The two-argument remove drops the entry only if it still maps to this request,
            // leaving a newer request alone.
            scheduledPreloads.remove(primaryPlacementId, request)

            return

        }

        val lastRequest = Mode4WarmupController.lastRequestElapsed.get()

        val lastSplashRequest = Mode4WarmupController.splashRequestElapsed.get()

        // Example: an ad request 10 s ago counts as busy, because 10_000 < 30_000; a splash
        // request 4 s ago does not, because 4_000 >= 3_000. The now >= last check ignores
        // timestamps later than now.
        val interactionBusy = (lastRequest > 0L && now >= lastRequest &&

            now - lastRequest < 30_000L) ||

            (lastSplashRequest > 0L && now >= lastSplashRequest &&

                now - lastSplashRequest < 3_000L)

        val focused = activity.hasWindowFocus()

        if (!focused || interactionBusy) {

            // Counts the attempt but keeps the secondary stage index, so busy or unfocused periods
            // do not move the pressure thresholds.
            Mode4WarmupController.schedulePreload(

                primaryPlacementId,

                request,

                minOf(retryCount + 1, Int.MAX_VALUE - 1),

                secondaryStageIndex

            )

            return

        }

        val primaryLoading = try {
            AdManager.isRewardAdLoading(request.primaryPlacementId)
        } catch (e: RuntimeException) {
            // A failing loading check counts as not loading, so polling stops instead of looping
            // on the error.
            false
        } catch (e: LinkageError) {
            false
        }

        // Keep polling while the primary reward ad is still loading and the overlap wait is not over.
        if (primaryLoading && elapsed < budget.maxPrimaryOverlapWaitMs) {

            // Polling passes both counters unchanged and uses the budget's poll interval as the
            // delay.
            Mode4WarmupController.schedulePreload(

                primaryPlacementId,

                request,

                retryCount,

                secondaryStageIndex,

                budget.primaryLoadPollMs

            )

            return

        }

        val threadsBeforePreload = ThreadUtils.getThreadCount()

        val pressure = Mode4WarmupController.computePreloadPressure(

            AdNewHelper.PreloadKind.SECONDARY_REWARD,

            budget,

            request.baselineThreads,

            threadsBeforePreload

        )

        // Example: at 40 s with soft pressure, stage index 5 defers and index 6 goes ahead; after
        // 90 s neither defers.
        val softDefer = !maxWaitExpired && pressure.soft && secondaryStageIndex < 6

        val mediumDefer = !maxWaitExpired && pressure.hard && secondaryStageIndex < 12

        // Past the 90 s limit, the preload goes ahead even under pressure. compareAndSet reports
        // step 20 at most once per request.
        if (maxWaitExpired && (pressure.critical || (pressure.hard && secondaryStageIndex < 12) ||
                (pressure.soft && secondaryStageIndex < 6)) && request.maxWaitReported.compareAndSet(false, true)) {

            Mode4WarmupController.reportAutoInitStep(20, threadsBeforePreload, 2, elapsed)

        }

        // Pressure deferrals raise both counters. The rising stage index lifts the soft and hard
        // thresholds over time.
        if ((!maxWaitExpired && pressure.critical) || mediumDefer || softDefer) {

            Mode4WarmupController.schedulePreload(

                primaryPlacementId,

                request,

                minOf(retryCount + 1, Int.MAX_VALUE - 1),

                minOf(secondaryStageIndex + 1, Int.MAX_VALUE - 1)

            )

            return

        }

        // If another path already removed the entry, it owns the hand-off, so this run must not
        // start a second auto-init.
        if (!scheduledPreloads.remove(primaryPlacementId, request)) return

        Mode4WarmupController.scheduleRewardAutoInit(activity, primaryPlacementId)

    }

}
