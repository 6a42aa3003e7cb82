/*
 * Holds a deferred action for one task key and lets at most one of cancel or takeAction claim it.
 * Both switch away from PENDING by compare-and-set under the object's lock and null the action.
 * replaceAction swaps the action only while the state is PENDING, and finish moves RUNNING to
 * FINISHED.
 */
package com.garrilix.wrapper.ad.interstitialfull

import com.garrilix.wrapper.ad.interstitialfull.JlInterstitialFullMgr.PendingTaskState
import java.util.concurrent.atomic.AtomicReference
import app.core.AdCacheTaskKey

class PendingTask(
    val taskKey: AdCacheTaskKey,
    initialAction: () -> Unit
) {
    val state = AtomicReference(PendingTaskState.PENDING)

    @Volatile
    var pendingRunnable: Runnable? = null
    var action: (() -> Unit)? = initialAction

    @Synchronized
    fun replaceAction(newAction: () -> Unit): Boolean {
        if (state.get() != PendingTaskState.PENDING) {
            return false
        }
        action = newAction
        return true
    }

    fun finish() {
        state.compareAndSet(PendingTaskState.RUNNING, PendingTaskState.FINISHED)
    }

    @Synchronized
    fun cancel(): Boolean {
        // The loop retries only when the compare-and-set fails yet the state still reads PENDING;
        // any other state returns false.
        while (true) {
            if (state.compareAndSet(PendingTaskState.PENDING, PendingTaskState.CANCELLED)) {
                action = null
                return true
            }
            if (state.get() != PendingTaskState.PENDING) {
                return false
            }
        }
    }

    // Hands out the action once, moving the task from PENDING to RUNNING.
    @Synchronized
    fun takeAction(): (() -> Unit)? {
        while (true) {
            if (state.compareAndSet(PendingTaskState.PENDING, PendingTaskState.RUNNING)) {
                // The action is nulled as it is returned, so the task no longer holds it.
                return action.also { action = null }
            }
            if (state.get() != PendingTaskState.PENDING) {
                return null
            }
        }
    }

    @Synchronized
    fun clear() {
        action = null
        pendingRunnable = null
    }
}
