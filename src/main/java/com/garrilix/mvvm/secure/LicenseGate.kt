package com.garrilix.mvvm.secure

import android.os.Handler
import android.os.Looper
import androidx.annotation.GuardedBy
import com.prilarix.sdk.core.LicenseCallbackHolder
import com.prilarix.sdk.core.PrilaRixBridge
import app.core.PendingCallback
import app.core.ReadyTask
import app.core.RequestHandle
import app.core.UnavailableHandler
import java.util.concurrent.atomic.AtomicLong

object LicenseGate {
    private const val TIMEOUT_MS = 45_000L
    private const val DRAIN_DELAY_MS = 10L

    enum class State {
        BYPASS,
        UNRESOLVED,
        TIMEOUT_TERMINAL,
        SUCCESS,
        FAILURE,
        DRAINING
    }

    enum class FailureSource(val logName: String) {
        SDK_REPORTED("sdk_reported"),
        TIMEOUT("timeout"),
        REGISTER_FAILED("register_failed"),
        GATE_FAILURE("gate_failure")
    }

    data class Unavailable(val source: FailureSource, val reason: String)
    data class ListenerRegistration(val identity: String, val shouldAttach: Boolean)

    val lock = Any()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val requestSequence = AtomicLong(0L)
    val pendingCallbacks = LinkedHashMap<Long, PendingCallback>()
    /**
     * Runs on the main thread after TIMEOUT_MS (45 s). It acts only if the gate is still enabled
     * and UNRESOLVED, so a gate that resolved first just clears the armed flag.
     */
    private val timeoutTask = Runnable {
        var timeoutFailure: Unavailable? = null
        var callbacks: List<PendingCallback> = emptyList()
        synchronized(lock) {
            if (!gateEnabled || state != State.UNRESOLVED) {
                timeoutArmed = false
                return@Runnable
            }

            timeoutFailure = Unavailable(FailureSource.TIMEOUT, "SDK初始化超时")
            cachedFailure = timeoutFailure
            state = State.TIMEOUT_TERMINAL
            // Callbacks are copied and the queue cleared under the lock, so no queued request is
            // reported twice.
            callbacks = pendingCallbacks.values.toList()
            pendingCallbacks.clear()
            timeoutArmed = false
        }

        /**
         * Notification happens outside the lock, so a callback that calls back into the gate does
         * not hold up other threads.
         */
        timeoutFailure?.let { failure -> notifyUnavailable(callbacks, failure) }
    }

    @Volatile
    var state: State = State.BYPASS
        private set

    @JvmStatic
    val isFailed: Boolean
        get() = state == State.FAILURE || state == State.TIMEOUT_TERMINAL

    @Volatile
    private var sdkProvider: Any? = null

    @Volatile
    var gateEnabled = false
        private set

    /** Whether the gate holds requests back (it stays in BYPASS until enabled). */
    @JvmStatic
    val enabled: Boolean
        get() = gateEnabled

    @Volatile
    private var cachedFailure: Unavailable? = null

    @GuardedBy("lock")
    private var timeoutArmed = false

    @Volatile
    private var gateReady = false

    /**
     * Runs [onReady] right away when the gate is open, reports the cached failure when it is closed,
     * and otherwise queues both callbacks until the gate resolves.
     * The returned handle carries the request id only when the callbacks were queued.
     */
    fun runWhenReady(onReady: () -> Unit, onUnavailable: (Unavailable) -> Unit): RequestHandle {
        // Ids start at 1, so a handle of 0 means the request was not queued.
        val requestId = requestSequence.incrementAndGet()
        var queued = false
        var runNow = false
        var failure: Unavailable? = null
        synchronized(lock) {
            when (state) {
                // Runs immediately on the caller's thread, not the main thread.
                State.BYPASS, State.SUCCESS -> runNow = true
                State.FAILURE, State.TIMEOUT_TERMINAL ->
                    failure = cachedFailure ?: Unavailable(FailureSource.GATE_FAILURE, "SDK授权失败")
                // DRAINING still queues. LinkedHashMap keeps insertion order, so late requests run
                // after earlier ones in the same drain.
                State.UNRESOLVED, State.DRAINING -> {
                    pendingCallbacks[requestId] = PendingCallback(onReady, onUnavailable)
                    queued = true
                }
            }
        }
        // Callbacks run after the lock is released.
        if (runNow) {
            onReady()
        } else {
            failure?.let { onUnavailable(it) }
        }
        return RequestHandle(if (queued) requestId else 0L)
    }

    @JvmStatic
    fun runJavaWhenReady(onReady: ReadyTask, onUnavailable: UnavailableHandler): RequestHandle {
        return runWhenReady(onReady::run, onUnavailable::onUnavailable)
    }

    /** Starts the initialisation timeout while the gate is enabled and still unresolved. */
    @JvmStatic
    fun armTimeout() {
        var arm = false
        synchronized(lock) {
            if (gateEnabled && state == State.UNRESOLVED) {
                arm = true
                timeoutArmed = true
            }
        }
        if (arm) {
            // Removing first makes re-arming restart the 45 s window instead of scheduling a
            // second timeout.
            mainHandler.removeCallbacks(timeoutTask)
            mainHandler.postDelayed(timeoutTask, TIMEOUT_MS)
        }
    }

    private fun notifyUnavailable(callbacks: List<PendingCallback>, failure: Unavailable) {
        for (callback in callbacks) {
            mainHandler.post { callback.onUnavailable(failure) }
        }
    }

    /** Runs queued callbacks one at a time; the gate becomes SUCCESS once the queue is empty. */
    private fun drainNext() {
        // Takes the oldest entry under the lock. An empty queue sets SUCCESS inside the same lock,
        // so later requests run at once instead of queueing.
        val next = synchronized(lock) {
            val iterator = pendingCallbacks.entries.iterator()
            if (!iterator.hasNext()) {
                state = State.SUCCESS
                null
            } else {
                val entry = iterator.next()
                iterator.remove()
                entry.value
            }
        } ?: return

        // A throwing onReady is reported to that request's onUnavailable so the drain keeps going.
        val readyFailed = try {
            next.onReady()
            false
        } catch (e: RuntimeException) {
            true
        } catch (e: LinkageError) {
            true
        }
        if (readyFailed) {
            try {
                next.onUnavailable(Unavailable(FailureSource.GATE_FAILURE, "SDK授权状态不一致"))
            } catch (e: RuntimeException) {
                // a failing callback must not stop the drain
            } catch (e: LinkageError) {
                // a failing callback must not stop the drain
            }
        }
        // The 10 ms delay runs each entry on a later main-loop turn rather than all in one pass.
        mainHandler.postDelayed({ drainNext() }, DRAIN_DELAY_MS)
    }

    /**
     * Turns the gate on, once: from BYPASS it becomes UNRESOLVED, so requests wait for the licence
     * SDK's answer (at most 45 s), and the SDK is asked.
     */
    @JvmStatic
    fun enable() {
        synchronized(lock) {
            if (gateEnabled) return
            gateEnabled = true
            state = State.UNRESOLVED
        }
        armTimeout()
        askSdk()
    }

    /** Queues the callbacks like runWhenReady and asks the licence SDK if nobody has yet. */
    @JvmStatic
    fun requestLicense(onReady: () -> Unit, onUnavailable: (Unavailable) -> Unit): RequestHandle {
        val handle = runWhenReady(onReady, onUnavailable)
        askSdk()
        return handle
    }

    /** Asks the SDK once while the gate is enabled and unresolved; a failure to ask fails the gate. */
    private fun askSdk() {
        val holder = synchronized(lock) {
            if (!gateEnabled || state != State.UNRESOLVED || sdkProvider != null) return
            LicenseCallbackHolder({ granted, reason -> onLicenseResult(granted, reason) }, true)
                .also { sdkProvider = it }
        }
        try {
            PrilaRixBridge.requestLicense(holder)
        } catch (e: RuntimeException) {
            resolve(Unavailable(FailureSource.REGISTER_FAILED, e.message ?: "SDK注册失败"))
        } catch (e: LinkageError) {
            resolve(Unavailable(FailureSource.REGISTER_FAILED, e.message ?: "SDK注册失败"))
        }
    }

    /** The licence SDK's answer: granted drains the queue in order, refused fails it. */
    @JvmStatic
    fun onLicenseResult(granted: Boolean, reason: String?) {
        resolve(if (granted) null else Unavailable(FailureSource.SDK_REPORTED, reason ?: "SDK授权失败"))
    }

    /** Records the result of an unresolved gate (null = success); a gate already resolved keeps its state. */
    private fun resolve(failure: Unavailable?) {
        var callbacks: List<PendingCallback> = emptyList()
        synchronized(lock) {
            if (!gateEnabled || state != State.UNRESOLVED) return
            if (failure == null) {
                state = State.DRAINING
                gateReady = true
            } else {
                cachedFailure = failure
                state = State.FAILURE
                callbacks = pendingCallbacks.values.toList()
                pendingCallbacks.clear()
            }
            timeoutArmed = false
        }
        mainHandler.removeCallbacks(timeoutTask)
        if (failure == null) {
            mainHandler.post { drainNext() }
        } else {
            notifyUnavailable(callbacks, failure)
        }
    }
}
