package app.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors

/**
 * Compresses pictures off the main thread: each is decoded at a sample size that keeps its long
 * side near 1280 px and written as a JPEG of [quality] into [cacheDir]; [callback] hears each
 * result on the main thread.
 */
class CompressTask {
    var quality = 80
    var activity: Activity? = null
    var files: ArrayList<FileSource> = ArrayList()
    var cacheDir: String = ""
    var provider: Any? = null
    var callback: CompressCallback? = null

    fun start() {
        val main = Handler(Looper.getMainLooper())
        worker.execute {
            for (source in files) {
                val result = runCatching { compress(source.file) }
                main.post {
                    if (activity?.isFinishing == true) return@post
                    result.fold({ callback?.onSuccess(it) }, { callback?.onError(it) })
                }
            }
        }
    }

    private fun compress(source: File): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1280) sample *= 2
        val bitmap = BitmapFactory.decodeFile(source.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("not a picture: $source")
        val target = File(cacheDir, "compress_${System.currentTimeMillis()}.jpg")
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return target
    }

    private companion object {
        val worker = Executors.newSingleThreadExecutor()
    }
}
