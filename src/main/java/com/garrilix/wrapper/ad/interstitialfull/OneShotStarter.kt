/*
 * Guards a start action with a state kept under a lock: REGISTERED moves either to STARTING and
 * then to STARTED or TERMINATED, or to ABORTED.
 */
package com.garrilix.wrapper.ad.interstitialfull

// Runs onStarted at most once; a termination action set meanwhile runs right after it.
class OneShotStarter(val onStarted: () -> Unit) {
    val lock = Any()
    var state = Mode4RefreshProbeLifecycle.State.REGISTERED
    var onTerminated: (() -> Unit)? = null

    fun start() {
        val shouldStart = synchronized(lock) {
            if (state != Mode4RefreshProbeLifecycle.State.REGISTERED) {
                false
            } else {
                state = Mode4RefreshProbeLifecycle.State.STARTING
                true
            }
        }
        if (!shouldStart) return
        // Exceptions from onStarted are swallowed, so the state still leaves STARTING.
        try {
            onStarted()
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
        // A termination action stored while the state is STARTING is taken and cleared under the
        // lock, but run outside it.
        val action = synchronized(lock) {
            val current = onTerminated
            onTerminated = null
            state = if (current == null)
                Mode4RefreshProbeLifecycle.State.STARTED
            else
                Mode4RefreshProbeLifecycle.State.TERMINATED
            current
        }
        action?.invoke()
    }

    fun abort() {
        synchronized(lock) {
            // Abort only takes effect before start; after that it changes nothing.
            if (state == Mode4RefreshProbeLifecycle.State.REGISTERED) {
                state = Mode4RefreshProbeLifecycle.State.ABORTED
                onTerminated = null
            }
        }
    }
}
