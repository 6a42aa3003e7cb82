package com.prilarix.sdk.security

import java.net.InetAddress

/** Checks the device's network signals (NetworkTask). */
object DeviceSignalHelper {
    /** The address that an address-echo service (target) answered with, when the text is one; else null. */
    @JvmStatic
    fun checkResponse(text: String, target: String): String? {
        val literal = text.isNotEmpty() && text.all { it.isDigit() || it in "abcdefABCDEF.:" } && ('.' in text || ':' in text)
        return try {
            if (literal) InetAddress.getByName(text).hostAddress else null
        } catch (e: Exception) {
            null
        }
    }
}
