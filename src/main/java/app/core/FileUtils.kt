/*
 * File and string helpers: pruning subdirectories, a persisted random cache directory id, URL
 * extension parsing and hex encoding of bytes.
 */
package app.core

import android.text.TextUtils
import com.prilarix.sdk.crypto.SecureRandomUtil
import java.io.File

object FileUtils {

    @JvmStatic
    fun deleteSubdirectories(rootDir: String, excludeDir: Set<String>) {
        val dir = File(rootDir)
        if (!dir.exists() || !dir.isDirectory) return

        // Only directories are deleted, plain files stay, excludeDir is matched against bare
        // names, and a failed deletion is ignored.
        dir.listFiles()?.forEach { file ->
            if (file.isDirectory && !excludeDir.contains(file.name)) {
                try {
                    file.deleteRecursively()
                    file.absolutePath
                } catch (e: Exception) {
                    file.name
                }
            }
        }
    }

    @JvmStatic
    fun getCacheDir(): String {
        val cacheDirId = KeyValueStore.getString("game_cache_dir", "")
        if (!TextUtils.isEmpty(cacheDirId)) {
            return cacheDirId
        }
        // The random id is generated once and stored under "game_cache_dir", so later calls return
        // the same value.
        val dirId = SecureRandomUtil.getRandom(3)
        KeyValueStore.putString("game_cache_dir", dirId)
        return dirId
    }

    @JvmStatic
    fun extractExtension(urlStr: String): String? {
        // The first dot-suffix followed by ?, # or the end counts, e.g. "img.PNG?v=1" gives "png";
        // no match gives null.
        val regex = Regex("""\.([a-zA-Z0-9]+)(?:\?|#|$)""")
        val match = regex.find(urlStr)
        return match?.groups?.get(1)?.value?.lowercase()
    }

    @JvmStatic
    fun toHexString(bytes: ByteArray): String {
        val hex = StringBuilder()
        for (b in bytes.iterator()) {
            // Java formats a negative Byte by adding 256, so each byte yields exactly two
            // lowercase digits, e.g. -1 becomes "ff".
            hex.append(String.format("%02x", b))
        }
        return hex.toString()
    }
}
