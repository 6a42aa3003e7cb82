/*
 * Digests a config string with SHA-256 over its UTF-8 bytes and returns lowercase hex, two digits
 * per byte.
 */
package com.garrilix.wrapper.ad.cache

import java.security.MessageDigest

/** 配置摘要：SHA-256，64 位小写十六进制。 */
object KeyHasher {
    @JvmStatic
    fun hashConfig(material: String): String =
        MessageDigest.getInstance("SHA-256").digest(material.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
