package app.core

/** 内存不足时是否继续：上报这类可丢弃的工作不吞下 OutOfMemoryError。 */
object ErrorPolicy {
    @JvmStatic
    fun isRecoverable(error: OutOfMemoryError): Boolean = false
}
