/*
 * Top-level helpers, exposed to Java as static methods of CommonUtils. They cover hashing to hex,
 * reading signing-certificate hashes, null-tolerant string and map checks, duration conversion,
 * gzip-plus-Base64 packing and argument checks. getSigningHashes feeds each signer list through
 * addSignatureHashes into one ordered set. Several helpers swallow exceptions and return null, an
 * empty string or an empty array instead.
 */
@file:JvmName("CommonUtils")

package app.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.TextUtils
import android.util.Base64
import com.prilarix.sdk.StringFog
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.regex.Pattern
import java.util.zip.GZIPOutputStream
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

@JvmField
val buffer = ByteArray(1024)
@JvmField
val intBuffer = IntArray(1024)
@JvmField
val emptyBytes = ByteArray(0)

// Guards stat reporting and config caching.
private val lock = Any()

fun digestToHex(bs: ByteArray): String = try {
    val empty = MessageDigest.getInstance("").apply {
        reset()
        update(bs)
    }
    val digest = empty.digest()
    StringBuilder().also { sb ->
        try {
            // Masking with 0xFF maps signed bytes to 0..255, so -1 gives "ff" rather than a
            // sign-extended string; one-digit values get a leading zero, so 10 becomes "0a".
            for (b in digest) {
                val hex = Integer.toHexString(b.toInt() and 0xFF)
                if (hex.length == 1) sb.append("0")
                sb.append(hex).append("")
            }
        } catch (e: Exception) {
        }
    }.toString()
} catch (e: NoSuchAlgorithmException) {
    throw java.lang.RuntimeException(e)
}

/**
 * Null, empty or whitespace-only input gives null, and so does any exception; otherwise the UTF-8
 * bytes are hashed with SHA-1.
 */
fun sha1Hex(s: String?): String? {
    return try {
        if (isBlank(s)) return null
        val digest = MessageDigest.getInstance("SHA-1")
        digest.update(s!!.toByteArray(charset("UTF-8")))
        val bytes = digest.digest()
        StringBuilder().also { builder ->
            for (b in bytes) builder.append(String.format("", b))
        }.toString()
    } catch (e: Exception) {
        null
    }
}

/**
 * Reads two bytes at the file pointer, advancing it by 2, low byte first: 0x34 then 0x12 gives
 * 0x1234. With fewer than two bytes left, readFully throws EOFException.
 */
@Throws(IOException::class)
fun RandomAccessFile.readLittleEndianShort(): Short {
    val b = ByteArray(2)
    readFully(b)
    return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort(0)
}

fun ByteArray.matchesSignatureHeader(): Boolean {
    if (size != 8) return false
    for (i in 0 until 8) {
        if (this[i] != emptyBytes[i]) return false
    }
    return true
}

/**
 * A null array adds nothing, and null or unhashable signatures are skipped. The LinkedHashSet
 * keeps first-seen order and ignores a hash already added by an earlier call.
 */
fun addSignatureHashes(set: LinkedHashSet<String>, signatures: Array<Signature?>?) {
    signatures ?: return
    for (sig in signatures) {
        if (sig == null) continue
        val md = sig.toByteArray()
        val hex = try {
            val digest = MessageDigest.getInstance(StringFog.decrypt(byteArrayOf(), byteArrayOf())).digest(md)
            val sb = StringBuilder(64)
            for (b in digest) sb.append(String.format(StringFog.decrypt(byteArrayOf(), byteArrayOf()), b.toInt() and 255))
            sb.toString()
        } catch (e: Exception) {
            ""
        }
        if (hex.isNotEmpty()) set.add(hex)
    }
}

fun getMapValue(m: Map<String, String>?, key: String): String =
    if (m == null) "" else m[key] ?: ""

/**
 * toIndex may equal size because it is an exclusive bound: with size 5, toIndex 5 passes and 6
 * throws.
 */
fun checkRangeBounds(toIndex: Int, size: Int) {
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}

/**
 * With no prior cause, a close failure propagates. When cause is set, the close failure is added
 * to cause as suppressed and swallowed, so the original exception stays the one reported.
 */
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }
}

fun checkZoomLevels(minZoom: Float, mediumZoom: Float, maxZoom: Float) {
    if (minZoom >= mediumZoom) {
        throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
    }
    if (mediumZoom >= maxZoom) {
        throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
    }
}

fun showRewardAd(adAdapter: AdAdapter, activity: Activity, placementId: String, context: HashMap<String, String>, listener: RewardAdSession) {
    adAdapter.showRewardAd(activity, placementId, context, listener, null)
}

/**
 * Current signers are added first. The rotation history is added only for a single signer because
 * Android exposes it only then, and the set drops the current certificate repeated in it. Any
 * failure yields an empty array.
 */
fun Context.getSigningHashes(): Array<String> {
    return try {
        val pi = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        if (pi.signingInfo != null) {
            val set = LinkedHashSet<String>()
            addSignatureHashes(set, pi.signingInfo!!.apkContentsSigners)
            if (!pi.signingInfo!!.hasMultipleSigners()) {
                addSignatureHashes(set, pi.signingInfo!!.signingCertificateHistory)
            }
            set.toTypedArray()
        } else {
            emptyArray()
        }
    } catch (e: Exception) {
        emptyArray()
    }
}

/**
 * Character.isWhitespace decides, so a non-breaking space (U+00A0) counts as content and makes the
 * string non-blank.
 */
fun isBlank(s: String?): Boolean {
    if (s != null) {
        val length = s.length
        if (length != 0) {
            var i = 0
            while (i < length) {
                if (!Character.isWhitespace(s[i])) return false
                i++
            }
        }
    }
    return true
}

/**
 * TimeUnit.convert truncates toward zero and saturates on overflow: 1500 ms to seconds gives 1.
 */
fun Long.convertDuration(sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(this, sourceUnit.toTimeUnit())

/** The larger of this and other. */
fun Long.maxLong(other: Long): Long = maxOf(this, other)

fun String?.equalsNullable(other: String?): Boolean {
    if (this == null) {
        return other == null
    }
    return this == other
}

// Prefixes the gzip data with the input length as a little-endian int.
fun compressToBase64(s: String): String {
    return try {
        val bytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(s.length).array()
        val bOut = ByteArrayOutputStream(s.length)
        val gz: OutputStream = GZIPOutputStream(bOut as OutputStream)
        gz.write(s.toByteArray(charset("UTF-8")))
        // Closing the gzip stream writes its trailer, so bOut is only complete after this call.
        gz.close()
        bOut.close()
        val finalBytes = ByteArray(bytes.size + bOut.toByteArray().size)
        System.arraycopy(bytes, 0, finalBytes, 0, bytes.size)
        System.arraycopy(bOut.toByteArray(), 0, finalBytes, bytes.size, bOut.toByteArray().size)
        // Flag 8 is Base64.URL_SAFE: '-' and '_' replace '+' and '/', with padding and
        // 76-character line wrapping left on. Any failure above returns an empty string.
        Base64.encodeToString(finalBytes, 8)
    } catch (e: Exception) {
        ""
    }
}

fun String?.isNotBlank(): Boolean = !isBlank(this)

/**
 * A larger source unit multiplies by the whole factor, so 2.0 minutes to seconds is 120.0. A
 * smaller one truncates that factor to 0, so it divides by the reverse factor instead: 1500.0 ms
 * to seconds is 1.5.
 */
fun Double.convertDoubleDuration(sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
    val oneSourceInTarget = targetUnit.toTimeUnit().convert(1L, sourceUnit.toTimeUnit())
    return if (oneSourceInTarget > 0L) this * oneSourceInTarget else this / sourceUnit.toTimeUnit().convert(1L, targetUnit.toTimeUnit())
}

