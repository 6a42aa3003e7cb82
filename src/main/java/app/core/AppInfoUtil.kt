/*
 * Provides process-wide helpers: a cached user agent string, a hex digest of a string, and the
 * calling app's own package info. The user agent is computed once under double-checked locking and
 * then served from a volatile field. digestHex and getPackageInfo2 keep no state and turn failures
 * into an empty string or null instead of throwing. Text constants, such as the digest algorithm
 * name and the fallback property key, come from StringFog.decrypt calls.
 */
package app.core

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.webkit.WebSettings
import com.prilarix.sdk.StringFog
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppInfoUtil {

    /**
     * Volatile makes a value written inside the synchronized block visible to the unlocked
     * fast-path read in getUserAgent.
     */
    @Volatile
    @JvmField
    var userAgentCache: String? = null

    init {
        StringFog.decrypt(byteArrayOf(), byteArrayOf())
    }

    @JvmStatic
    fun getUserAgent(context: Context): String {
        // Fast path without locking once the cache has been filled.
        userAgentCache?.let { return it }
        synchronized(this) {
            // Re-checks under the lock so that two threads racing past the first check compute the
            // value only once.
            userAgentCache?.let { return it }

            @Suppress("TooGenericExceptionCaught")
            val ua = try {
                // Any exception here falls back to a system property, and to an empty string when
                // that property is unset.
                WebSettings.getDefaultUserAgent(context)
            } catch (
                e: Exception,
            ) {
                System.getProperty(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
                    ?: ""
            }
            // The fallback result is cached too, so later calls never retry WebSettings.
            userAgentCache = ua

            return ua
        }
    }

    /**
     * Hex digest of [str]; empty when [str] is empty or no digest is available.
     */
    @JvmStatic
    fun digestHex(str: String?): String {
        // Null and empty input both return here, which also guarantees that the later str!! is
        // non-null.
        if (TextUtils.isEmpty(str)) {
            return ""
        }
        var digest: MessageDigest? = null
        var digestBytes: ByteArray? = null

        try {
            // When the algorithm is unavailable the exception is caught, digest stays null, and
            // the method returns an empty string.
            digest = MessageDigest.getInstance(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
            digest.reset()
            digest.update(str!!.toByteArray(charset = CharsetHolder.charset))
        } catch (e: NoSuchAlgorithmException) {
            StringFog.decrypt(byteArrayOf(), byteArrayOf())
        }

        digest?.let {
            digestBytes = it.digest()
        }

        digestBytes ?: return ""

        val digits = StringBuilder()
        for (byte in digestBytes!!) {
            // Masks to 0..255 so a negative byte such as -1 becomes 255 ("ff") rather than a
            // sign-extended value.
            val i = byte.toInt() and 255
            // Values below 16 give one hex digit, so the decrypted prefix is appended first; for
            // example, byte 10 gives the prefix followed by "a".
            if (Integer.toHexString(i).length == 1) {
                digits.append(StringFog.decrypt(byteArrayOf(), byteArrayOf())).append(Integer.toHexString(i))
            } else {
                digits.append(Integer.toHexString(i))
            }
        }
        return digits.toString()
    }

    @JvmStatic
    fun getPackageInfo2(context: Context): PackageInfo? {
        return try {
            // Flags 0 request only the base package info; null is returned when the package
            // manager reports the app's own package name as not found.
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            StringFog.decrypt(byteArrayOf(), byteArrayOf())
            null
        }
    }

}
