/*
 * Tracks one pending ad SDK init attempt at a time, keyed by its start time, and hands its result
 * to the queued TTAdSdk.Callback list at most once. Results and timeouts carry the start time they
 * were issued for. Under the object's lock, takeCallbacks releases the callbacks only while
 * initPending is set and initStartTime still matches, then resets that state and cancels the
 * timeout. A late success, failure or timeout for an older attempt therefore finds nothing and is
 * dropped. initPending and initStartTime have to be set before scheduleInitTimeout, which checks
 * the same pair and otherwise posts nothing.
 */
package app.core

import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.garrilix.gromore.adapter.ConvertCustomController
import com.garrilix.gromore.adapter.GromoreInitCallback

object AdInitManager {
    private const val INIT_TIMEOUT_MILLIS = 30_000L

    /**
     * takeCallbacks copies and clears this list under the object's lock.
     */
    val initCallbacks = mutableListOf<TTAdSdk.Callback>()

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile lets reads outside the lock see the latest flag; the check-and-reset itself happens
     * inside synchronized(this).
     */
    @Volatile
    var initPending = false
    var initStartTime = 0L
    var lastInitTime = 0L
    var timeoutTask: InitTimeoutTask? = null
    var appId: String? = null

    fun notifyInitFail(
        expectedStartTime: Long,
        code: Int,
        message: String?
    ) {
        // A null result means this attempt was already settled or replaced, so no callback is run
        // twice.
        takeCallbacks(expectedStartTime)?.let { pendingCallbacks ->
            pendingCallbacks.forEach { callback ->
                try {
                    // Each callback is guarded on its own, so one that throws a RuntimeException
                    // or LinkageError does not stop the rest.
                    callback.fail(code, message)
                } catch (e: RuntimeException) {

                } catch (e: LinkageError) {
                }
            }
        }
    }

    // Hands out and clears the pending callbacks, but only while this init attempt is still the current one.
    fun takeCallbacks(
        expectedStartTime: Long
    ): List<TTAdSdk.Callback>? = synchronized(this) {
        // Example: an attempt started at 1000 whose timeout fires after a new attempt began at
        // 2000 sees initStartTime 2000 and gets null.
        if (!initPending || initStartTime != expectedStartTime) {
           null
        }else{
            timeoutTask?.let(mainHandler::removeCallbacks)
            timeoutTask = null
            initPending = false
            initStartTime = 0L
            // The callbacks are copied before clearing, so callers iterate a snapshot that later
            // additions to the list cannot change.
            initCallbacks.toList().also { initCallbacks.clear() }
        }
    }

    fun notifyInitSuccess(expectedStartTime: Long) {
        takeCallbacks(expectedStartTime)?.let { pendingCallbacks ->
            pendingCallbacks.forEach { callback ->

                try {
                    callback.success()
                } catch (e: RuntimeException) {

                } catch (e: LinkageError) {
                }
            }
        }
    }

    fun reportInitError(
        expectedStartTime: Long,
        callback: GromoreInitCallback,
        error: Throwable
    ) {
        // Falls back to the exception's class name when the exception has no message.
        val message = error.message ?: error.javaClass.simpleName
        // Zero means no attempt was registered, so the error goes straight to the caller's own
        // callback instead of the queue.
        if (expectedStartTime != 0L) {
            notifyInitFail(
                expectedStartTime = expectedStartTime,
                code = -1,
                message = message
            )
        } else {
            try {
                callback.fail(-1, message)
            } catch (reportError: RuntimeException) {

            } catch (reportError: LinkageError) {
            }
        }
    }

    fun scheduleInitTimeout(expectedStartTime: Long) {
        val task = InitTimeoutTask(expectedStartTime, 0)
        val shouldSchedule = synchronized(this) {
            if (!initPending || initStartTime != expectedStartTime) {
                false
            } else {
                // Any earlier timeout is removed, so only one timeout waits per pending attempt.
                timeoutTask?.let(mainHandler::removeCallbacks)
                timeoutTask = task
                true
            }
        }
        // Posting happens outside the lock; if the attempt is settled first, takeCallbacks removes
        // this task again.
        if (shouldSchedule) {
            mainHandler.postDelayed(
                task,
                INIT_TIMEOUT_MILLIS
            )
        }
    }

    /**
     * Mediation is always switched on; userId, channel and customInfos are passed in as the
     * mediation segment info.
     */
    @JvmStatic
    fun buildConfig(
        currentAppId: String,
        appName: String,
        channel: String,
        userId: String,
        customInfos: Map<String, String>,
        customController: ConvertCustomController,
        debug: Boolean
    ): TTAdConfig =
        TTAdConfig.Builder()
            .appId(currentAppId)
            .appName(appName)
            .debug(debug)
            .useMediation(true)
            .customController(customController)
            .setMediationConfig(
                MediationConfig.Builder()
                    .setMediationConfigUserInfoForSegment(
                        MediationConfigUserInfoForSegment().apply {
                            setUserId(userId)
                            setChannel(channel)
                            setCustomInfos(customInfos)
                        }
                    )
                    .build()
            )
            .build()
}
