/*
 * Formats byte counts for display, builds timestamped tags and copies streams. copyStream swallows
 * I/O errors and relies on closeQuietly to release both stream wrappers whatever the outcome.
 */
package app.core

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

object IoUtils {

    fun formatByteSize(byteSize: Long): String {
        // Negative sizes throw IllegalArgumentException. Zero falls into the first branch and
        // yields "0" with no unit.
        require(byteSize >= 0) { "byteSize shouldn't be less than zero!" }
        // Units step by 1000, not 1024. For example, 1536 gives 1.536 KB, which is formatted to
        // "1.54" and returned as "1.54KB"; 2000 gives "2.00", which becomes "2KB".
        val (value: Double, unit: String) = when {
            byteSize < 1000L -> byteSize.toDouble() to ""
            byteSize < 1000_000L -> (byteSize.toDouble() / 1000) to "KB"
            byteSize < 1000_000_000L -> (byteSize.toDouble() / 1000_000) to "MB"
            else -> (byteSize.toDouble() / 1000_000_000) to "GB"
        }
        val formatted: String = String.format(Locale("zh"), "%.2f", value)
        // Parsing the formatted text back needs the locale to write a dot as the decimal
        // separator.
        val numeric: Double = formatted.toDouble()
        val isInt: Boolean = numeric == numeric.toInt().toDouble()
        val sb = StringBuilder()
        // Whole numbers are shown without decimals
        sb.append(if (isInt) numeric.toInt() else formatted).append(unit)
        return sb.toString()
    }


    fun createTimestampedTag(tag: String): String {
        val timestamp: String = DateFormatHolder.formatter.format(System.currentTimeMillis())
        val sb = StringBuilder()
        sb.append(tag).append("_").append(timestamp)
        return sb.toString()
    }

    /**
     * Returns true only if the whole input is read and the output is flushed; any exception is
     * swallowed and yields false. Both streams are closed through their buffered wrappers in every
     * case, so callers must not reuse them.
     */
    fun copyStream(input: InputStream, os: OutputStream): Boolean {
        var isSuccess = false
        var bis: BufferedInputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            bis = BufferedInputStream(input)
            bos = BufferedOutputStream(os)
            val buffer = ByteArray(1024)
            var len: Int
            while (true) {
                len = bis.read(buffer)
                if(len != -1) {
                    os.write(buffer, 0, len)
                }
                else {
                    break
                }
            }
            os.flush()
            isSuccess = true
        } catch (e: Exception) {
        } finally {
            closeQuietly(bis)
            closeQuietly(bos)
        }
        return isSuccess
    }


    /**
     * A null argument is ignored, and exceptions from close are swallowed.
     */
    fun closeQuietly(closeable: Closeable?) {
        closeable?.let {
            try {
                it.close()
            } catch (e: Exception) {
            }
        }
    }
}
