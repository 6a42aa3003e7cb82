package app.core

/** A pending watchdog task and the ad session it belongs to. */
class WatchdogEntry(@JvmField val token: Any, @JvmField val task: Runnable)
