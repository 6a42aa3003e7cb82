/*
 * Moves an atomic state through compare-and-set loops. The state starts at WAITING_LOAD, and none
 * of these methods enters LOAD_TERMINAL or CONSUMING_READY; they only leave them. completeLoad,
 * finishConsume and detach each move to FINISHED from one of those two states. Only the thread
 * whose compareAndSet wins calls gate.release, and nothing here leaves FINISHED, so these methods
 * release the permit at most once. detach before the load ends moves to DETACHED without
 * releasing.
 */
package com.garrilix.wrapper.ad.bidding.rri

import app.core.BindingHolder
import app.core.HandoffPermit
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks the handoff between the foreground wait and the load; the permit goes back to the gate
 * once, when the handoff reaches the finished state.
 */
internal class Mode4ForegroundLoadHandoff(
    internal val gate: BindingHolder,
    internal val permit: HandoffPermit,
) {
    /**
     * Holds null only if code elsewhere sets it; isLoadFinished reports null as not finished, and
     * detach returns at once.
     */
    internal val state = AtomicReference(Mode4ForegroundHandoffState.WAITING_LOAD)
    override fun toString(): String = "Mode4ForegroundLoadHandoff"

    fun isLoadFinished(): Boolean = when (state.get()) {
        null, Mode4ForegroundHandoffState.WAITING_LOAD, Mode4ForegroundHandoffState.DETACHED -> false
        Mode4ForegroundHandoffState.LOAD_TERMINAL, Mode4ForegroundHandoffState.CONSUMING_READY, Mode4ForegroundHandoffState.FINISHED -> true
    }

    fun finishConsume(): Boolean {
        // A failed compareAndSet means another thread changed the state; the loop rereads it and
        // returns false unless it is still CONSUMING_READY.
        while (true) {
            when (state.get()) {
                Mode4ForegroundHandoffState.CONSUMING_READY -> if (state.compareAndSet(
                        Mode4ForegroundHandoffState.CONSUMING_READY,
                        Mode4ForegroundHandoffState.FINISHED
                    )
                ) {
                    gate.release(permit)
                    return true
                }

                else -> return false
            }
        }
    }

    fun completeLoad() {
        while (true) {
            when (state.get()) {
                // Only LOAD_TERMINAL leads to a release here; after a detach from WAITING_LOAD the
                // state is DETACHED, so a later completeLoad returns without releasing.
                Mode4ForegroundHandoffState.LOAD_TERMINAL -> if (state.compareAndSet(
                        Mode4ForegroundHandoffState.LOAD_TERMINAL,
                        Mode4ForegroundHandoffState.FINISHED
                    )
                ) {
                    gate.release(permit)
                    return
                }

                else -> return
            }
        }
    }

    fun detach() {
        while (true) {
            when (state.get()) {
                null -> return
                Mode4ForegroundHandoffState.WAITING_LOAD -> if (state.compareAndSet(
                        Mode4ForegroundHandoffState.WAITING_LOAD,
                        Mode4ForegroundHandoffState.DETACHED
                    )
                ) {
                    return
                }

                // Nothing to do: already detached or finished, and only finishConsume leaves
                // CONSUMING_READY.
                Mode4ForegroundHandoffState.DETACHED, Mode4ForegroundHandoffState.CONSUMING_READY, Mode4ForegroundHandoffState.FINISHED -> {
                    return
                }

                // The load has already ended, so detach finishes and releases the permit itself,
                // the same step completeLoad takes.
                Mode4ForegroundHandoffState.LOAD_TERMINAL -> if (state.compareAndSet(
                        Mode4ForegroundHandoffState.LOAD_TERMINAL,
                        Mode4ForegroundHandoffState.FINISHED
                    )
                ) {
                    gate.release(permit)
                    return
                }
            }
        }
    }

}
