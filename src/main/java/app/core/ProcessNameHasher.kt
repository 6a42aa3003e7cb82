package app.core

import android.app.Application
import android.content.Context
import java.security.MessageDigest

/** Derives process-specific names from a base name. */
internal object ProcessNameHasher {

    /** Returns [baseName] for the main process, otherwise appends a short hash of the process name. */
    @JvmStatic
    fun makeScopedName(context: Context, baseName: String): String {
        // If getProcessName throws an Exception, the empty name makes this return baseName
        // unchanged.
        var currentProcess: String? = ""
        try {
            currentProcess = Application.getProcessName()
        } catch (e: Exception) {
            // keep the empty name when the process name is unavailable
        }
        val packageName = context.packageName
        val processName = currentProcess!!
        if (processName.isBlank() || processName == packageName) return baseName

        val digestBytes = MessageDigest.getInstance("SHA-256").digest(processName.toByteArray())
        // First 6 digest bytes as 12 lowercase hex characters, so "cache" becomes "cache_" plus 12
        // hex digits.
        val suffix = digestBytes.take(6).joinToString("") { "%02x".format(it) }
        return "${baseName}_$suffix"
    }
}
