/*
 * Bundles the activity, placement, thread budget and timing of one reward request; the activity is
 * held only weakly.
 */
package app.core

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

data class ExplicitRewardRequest(
    val activityRef: WeakReference<Activity>,
    val primaryPlacementId: String,
    val budget: ThreadBudget,
    val baselineThreads: Int,
    val requestedAtMs: Long,
    val maxWaitReported: AtomicBoolean,
)
