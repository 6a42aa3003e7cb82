/*
 * Takes a finished game package download, hashes it with MD5 and acts only when the hash equals
 * the configured game_zip_md5. On a match it unpacks the ZIP into the view model's outputDir and
 * stores game_zip_ver under "ZIP_VERSION" when every entry was written. It then points
 * "game_web_url" at the local index.html if that file exists, and asks the view model to reload
 * the game URL on its coroutine scope. A failed download goes straight to reloadGameUrl, and the
 * start and progress callbacks do nothing.
 */
package com.daltalin.gm.viewmodel

import androidx.lifecycle.viewModelScope
import app.core.AppConfigManager
import app.core.DownloadListener2
import app.core.FileUtils
import app.core.KeyValueStore
import com.garrilix.common.app.JlApp
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipFile

/**
 * 游戏下载监听器 — 处理 ZIP 包下载、解压和缓存更新。
 */
class GameDownloadListener(
    val viewModel: GameViewModel
) : DownloadListener2 {

    override fun start() {
    }

    override fun onProgress(read: Int, total: Int) {
    }

    override fun done(file: File) {
        file.absolutePath
        Thread.currentThread().name
        val fileExtension = FileUtils.extractExtension(file.absolutePath.toString())
        val md5File = File(file.absolutePath ?: "")
        // The hash is streamed from disk so large packages are never held in memory whole. Any
        // exception while reading turns the hash into null instead of propagating out of done.
        val md5: String? = if (md5File.exists()) {
            try {
                val digest = MessageDigest.getInstance("MD5")
                md5File.inputStream().use { input ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    // read returns -1 at end of stream, so any non-positive count ends the loop.
                    while (input.read(buffer).also { bytesRead = it } > 0) {
                        digest.update(buffer, 0, bytesRead)
                    }
                }
                // The comparison below is exact string equality, so the configured hash must match
                // toHexString's output character for character, including letter case.
                FileUtils.toHexString(digest.digest())
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        AppConfigManager.appConfig!!.game_zip_md5
        // When the hashes differ, nothing is unpacked, no reload is triggered and KeyValueStore is
        // left untouched.
        if (md5 == AppConfigManager.appConfig!!.game_zip_md5) {
            if (fileExtension == "7z") {
                // 7z 包不做解压，结果按失败处理
                val unzip7Success = false
                // viewModelScope dispatches on the main thread, so reloadGameUrl runs there even
                // when done is called from a download worker thread.
                viewModel.viewModelScope.launch {
                    if (unzip7Success) {
                        val latestZipVersion = AppConfigManager.appConfig!!.game_zip_ver
                        KeyValueStore.put("ZIP_VERSION", latestZipVersion ?: "")
                        viewModel.reloadGameUrl()
                    } else {
                        viewModel.reloadGameUrl()
                    }
                }
            } else {
                // ZIP 格式 - 直接解压
                val to = viewModel.outputDir?.absolutePath ?: ""
                // The archive is opened before the try, and the finally below closes it whether
                // extraction succeeds or throws.
                val zipFile = ZipFile(file.absolutePath ?: "")
                val entries = zipFile.entries()
                var unzipSuccess = true
                try {
                // The output root is made canonical once, so isInsideDir can compare it against
                // each entry's canonical path.
                val baseDir = File(to, "").canonicalFile
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    val target = File(to, entry.name)
                    // An entry whose name resolves outside the output root, such as "../x", is
                    // skipped and marks the unpack as failed, but the remaining entries are still
                    // extracted.
                    if (!isInsideDir(baseDir, target)) {
                        unzipSuccess = false
                        continue
                    }
                    if (entry.isDirectory) {
                        target.mkdirs()
                        continue
                    }
                    try {
                        // Parent folders are created here because a file entry can appear before,
                        // or without, its directory entry.
                        target.parentFile?.mkdirs()
                        target.createNewFile()
                        zipFile.getInputStream(entry).use { input ->
                            FileOutputStream(target).use { output ->
                                val buffer = ByteArray(4096)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read <= 0) break
                                    output.write(buffer, 0, read)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // One failed entry does not stop the loop. It only keeps the version
                        // record below from being written.
                        unzipSuccess = false
                    }
                }
                // A partial unpack leaves the stored "ZIP_VERSION" unchanged.
                if (unzipSuccess) {
                    // 更新缓存版本
                    val latestZipVersion = AppConfigManager.appConfig!!.game_zip_ver
                    KeyValueStore.put("ZIP_VERSION", latestZipVersion ?: "")
                    AppConfigManager.appConfig!!.game_zip_ver
                }
                } finally {
                    zipFile.close()
                }

                // The reload is launched only after the archive has been closed.
                viewModel.viewModelScope.launch {
                    if (unzipSuccess) {
                        viewModel.reloadGameUrl()
                    } else {
                        viewModel.reloadGameUrl()
                    }
                }
            }

            val parent = viewModel.outputDir
            parent?.exists()
            val diskPath = JlApp.instance.getExternalFilesDir(null)
            // For example, if getCacheDir returns "v3", the page is looked up at
            // "game/v3/game_h5/index.html" under the app's external files folder.
            val indexPath = "game/" + FileUtils.getCacheDir() + "/game_h5/index.html"
            // The local page is used only once it has been unpacked (a 7z package or a failed first unpack leaves none).
            if (File(diskPath, indexPath).isFile) KeyValueStore.put("game_web_url", "file://$diskPath/$indexPath")
        } else {
            AppConfigManager.appConfig!!.game_zip_md5
        }
    }

    /**
     * A failed download still triggers a reload, so the game page is reloaded even though no
     * package was installed.
     */
    override fun onDownloadFailed(e: Exception) {
        viewModel.reloadGameUrl()
    }

    /**
     * Canonicalising the target resolves ".." segments before the prefix test. The appended
     * separator stops a sibling such as "/data/game2" from passing for the base "/data/game",
     * while a target equal to the base itself is still accepted.
     */
    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.path
        val targetPath = target.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath == basePath || targetPath.startsWith(prefix)
    }
}
