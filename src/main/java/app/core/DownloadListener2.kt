package app.core

import java.io.File

/** Hears one file download: its start, progress, the finished file or the failure. */
interface DownloadListener2 {
    fun start()

    fun onProgress(read: Int, total: Int)

    fun done(file: File)

    fun onDownloadFailed(e: Exception)
}
