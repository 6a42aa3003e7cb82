package com.garrilix.tool2.base.module.privacy_player.privacyFolder

import android.content.Context
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.core.IterableSource
import app.core.PrivacyVideoItem
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.Executors

/**
 * The privacy folders: hidden pictures and videos live in the app's own files folder
 * (privacy/picture, privacy/video), out of the gallery's reach.
 */
class PrivacyFolderHelper {
    companion object {
        private const val MEDIA_TYPE_VIDEO = 1
        private val worker = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun privacyFolder(context: Context, mediaType: Int): File =
            File(context.filesDir, if (mediaType == MEDIA_TYPE_VIDEO) "privacy/video" else "privacy/picture").apply { mkdirs() }

        @JvmStatic
        fun privacyPictureFile(context: Context, fileName: String): File = File(privacyFolder(context, 0), fileName)

        /** Copies each picked item into the folder of [mediaType]; a name already there gets a number. */
        suspend fun copySelectMediaListToPrivacyFolder(context: Context, list: ArrayList<LocalMedia>, mediaType: Int) =
            withContext(Dispatchers.IO) {
                val folder = privacyFolder(context, mediaType)
                list.forEach { media ->
                    val source = media.realPath ?: media.path ?: return@forEach
                    val name = media.fileName ?: File(source).name
                    val target = freeName(folder, name)
                    if (PictureMimeType.isContent(source)) {
                        context.contentResolver.openInputStream(Uri.parse(source))?.use { input ->
                            target.outputStream().use { input.copyTo(it) }
                        }
                    } else if (File(source).isFile) {
                        File(source).copyTo(target)
                    }
                }
            }

        private fun freeName(folder: File, name: String): File {
            var file = File(folder, name)
            var n = 1
            while (file.exists()) file = File(folder, "${name.substringBeforeLast('.')}($n)${name.substring(name.substringBeforeLast('.').length)}").also { n++ }
            return file
        }

        /** The hidden files of [mediaType], newest first. */
        @JvmStatic
        fun privacyFiles(context: Context, mediaType: Int): Sequence<File> =
            (privacyFolder(context, mediaType).listFiles()?.filter { it.isFile } ?: emptyList())
                .sortedByDescending { it.lastModified() }.asSequence()

        /** Lists the hidden videos with their thumbnails off the main thread and hands them back on it. */
        fun getPrivacyVideo(context: Context, callback: (IterableSource) -> Unit) {
            val appContext = context.applicationContext
            val main = Handler(Looper.getMainLooper())
            worker.execute {
                val items = privacyFiles(appContext, MEDIA_TYPE_VIDEO).map { file ->
                    val thumbnail = runCatching {
                        @Suppress("DEPRECATION")
                        ThumbnailUtils.createVideoThumbnail(file.absolutePath, MediaStore.Images.Thumbnails.MINI_KIND)
                    }.getOrNull()
                    PrivacyVideoItem(file, thumbnail)
                }.toList().asSequence()
                main.post { callback(items) }
            }
        }

        /** Deletes the given hidden files; returns how many were removed. */
        @JvmStatic
        fun delete(paths: Collection<String>): Int = paths.count { File(it).delete() }
    }
}
