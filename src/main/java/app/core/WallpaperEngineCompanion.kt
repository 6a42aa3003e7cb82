package app.core

import android.content.Context
import java.io.File

/**
 * Keeps a copy of each wallpaper video in the app's files ("wallpaper/<name>"), so the wallpaper
 * still plays when the original is moved or deleted.
 */
object WallpaperEngineCompanion {
    private fun cached(context: Context, path: String) = File(File(context.filesDir, "wallpaper"), File(path).name)

    @JvmStatic
    fun cacheFile(context: Context, path: String) {
        val source = File(path)
        val target = cached(context, path)
        if (!source.isFile || source.absolutePath == target.absolutePath) return
        target.parentFile?.mkdirs()
        source.copyTo(target, overwrite = true)
    }

    @JvmStatic
    fun hasCache(context: Context, path: String): Boolean = path.isNotEmpty() && cached(context, path).isFile

    @JvmStatic
    fun getSaveFilePath(context: Context, path: String): String = cached(context, path).absolutePath
}
