package app.core

object OomGuard {
    /**
     * An OutOfMemoryError from failing to start a thread leaves the heap usable, so the start can go on
     * without that task; any other (the heap itself is full) is not.
     */
    @JvmStatic
    fun isRecoverable(e: OutOfMemoryError): Boolean = e.message?.contains("native thread") == true
}
