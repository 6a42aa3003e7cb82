package app.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** 内存不足时是否继续：上报这类可丢弃的工作不吞下 OutOfMemoryError。 */
object ErrorPolicy {
    @JvmStatic
    fun isRecoverable(error: OutOfMemoryError): Boolean = false

    /** A worker thread of its own for a download (ZipDownloader). */
    @JvmStatic
    fun newExecutor(): ExecutorService = Executors.newSingleThreadExecutor()
}
