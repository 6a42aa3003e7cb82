package app.core

import java.math.BigInteger
import java.security.MessageDigest

/** Hashes device identifiers before they are sent. */
object HashUtil {
    /** The MD5 (hex) of value; "" for an empty value. */
    @JvmStatic
    fun hash(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        val digest = MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
        return String.format("%032x", BigInteger(1, digest))
    }
}
