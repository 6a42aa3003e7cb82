/*
 * Turns StatusListener2 callbacks into settlement of a RequestTrace and into one-shot boundary
 * callbacks. onFinish, onStart and onResult call settle with a status code, which hands the trace
 * to settleFailure only while its status is still Long.MIN_VALUE, and then may run terminal
 * recovery. onConnected and onCancel each run their callback at most once, guarded by separate
 * AtomicBooleans. Every callback invocation swallows RuntimeException and LinkageError, so a
 * failing handler never propagates into the listener's caller.
 */
package app.core

import java.util.concurrent.atomic.AtomicBoolean

@Suppress("TooManyFunctions")
class RequestSettler(
    @JvmField val requestTrace: RequestTrace,
    @JvmField val settleFailure: Function2<RequestTrace, Int, Unit>,
    @JvmField val onHostSdkShowCommitBoundary: Function0<Unit>,
    @JvmField val onSdkShowBoundary: Function0<Unit>,
    /** Terminal-state recovery — invoked on onStart, onResult, onFinish. */
    onTerminalRecovery: TerminalRecovery,
) : StatusListener2 {

    /**
     * Assigns the constructor parameter directly, so TerminalRecovery is usable as a Function0 and
     * can be invoked without arguments.
     */
    @JvmField
    val onTerminalRecovery: Function0<*> = onTerminalRecovery

    @JvmField
    val hostCommitted = AtomicBoolean(false)

    @JvmField
    val sdkShown = AtomicBoolean(false)

    /**
     * Only onStart checks and sets this flag; onFinish and onResult ignore it, so recovery can
     * still run more than once through them.
     */
    @JvmField
    val recovered = AtomicBoolean(false)

    override fun onFinish() {
        // Settles with -9 first; if the trace is already settled this is a no-op, but recovery
        // still runs.
        settle(-9)
        @Suppress("TooGenericExceptionCaught")
        try {
            onTerminalRecovery.invoke()
        } catch (e: RuntimeException) {
            // Recovery handler failures are isolated.
        } catch (e: LinkageError) {
        }
    }

    override fun onStart() {
        // Only the first onStart settles with -8 and runs recovery; later calls return
        // immediately.
        if (!recovered.compareAndSet(false, true)) {
            return
        }
        settle(-8)
        @Suppress("TooGenericExceptionCaught")
        try {
            onTerminalRecovery.invoke()
        } catch (e: RuntimeException) {
            // Recovery handler failures are isolated.
        } catch (e: LinkageError) {
        }
    }

    override fun onConnected() {
        // Only the first call runs the callback.
        if (!hostCommitted.compareAndSet(false, true)) {
            return
        }

        @Suppress("TooGenericExceptionCaught")
        try {
            onHostSdkShowCommitBoundary.invoke()
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    override fun onCancel() {
        // Only the first call runs the callback.
        if (!sdkShown.compareAndSet(false, true)) {
            return
        }

        @Suppress("TooGenericExceptionCaught")
        try {
            onSdkShowBoundary.invoke()
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

    override fun onResult(
        code: Int,
        errorMessage: String,
        recover: Boolean,
    ) {
        // ErrorCodeMapper turns the code, as a string, plus the message into the status passed to
        // settle; recovery follows only when recover is true.
        settle(ErrorCodeMapper.mapErrorCode(code.toString(), errorMessage))

        if (recover) {
            @Suppress("TooGenericExceptionCaught")
            try {
                onTerminalRecovery.invoke()
            } catch (e: RuntimeException) {
                // Recovery handler failures are isolated.
            } catch (e: LinkageError) {
            }
        }
    }

    /**
     * Failure settlement; no-op unless the trace status is still [Long.MIN_VALUE].
     */
    fun settle(traceStatus: Int) {
        val rt = requestTrace
        // Long.MIN_VALUE marks an unsettled trace; settle only reads the status and never changes
        // it itself.
        if (rt.status.get() != Long.MIN_VALUE) {
            return
        }

        @Suppress("TooGenericExceptionCaught")
        try {
            settleFailure.invoke(rt, traceStatus)
        } catch (e: RuntimeException) {
        } catch (e: LinkageError) {
        }
    }

}
