package app.core

/**
 * The timeouts of one ad show: how long to wait for the SDK to show it (showTimeoutMs) and, once
 * shown, for it to end (cleanupTimeoutMs), each with the error code and message the game gets when
 * it runs out. With enabled, a watchdog that can't be armed does not stop the show.
 */
class AdConfig(
    @JvmField val enabled: Boolean,
    @JvmField val showTimeoutMs: Long,
    @JvmField val showCode: String,
    @JvmField val showMsg: String,
    @JvmField val cleanupTimeoutMs: Long,
    @JvmField val cleanupCode: String,
    @JvmField val cleanupMsg: String,
)
