package app.core

/** Handles an uncaught exception of a JlNet-IO thread (NamedThreadFactory2): its stack trace goes to DeviceUtils. */
class ThreadExceptionHandler(@JvmField val kind: Int) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        DeviceUtils.getStackTrace(e)
    }
}
