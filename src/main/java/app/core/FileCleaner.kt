package app.core

import java.io.File

/** Deletes a file given by its folder and name. */
object FileCleaner {
    @JvmStatic
    fun delete(directory: String, fileName: String) = File(directory, fileName).delete()
}
