package app.core

import java.io.File

/** File copies for the privacy folders. */
object DirectoryDeleter {
    @JvmStatic
    fun copyFile(source: File, target: File) {
        target.parentFile?.mkdirs()
        source.copyTo(target, overwrite = true)
    }
}
