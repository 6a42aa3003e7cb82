/*
 * Pairs a public IP string with the timestamp stored alongside it.
 */
package app.core

data class CachedPublicIp(
    val value: String,
    val timestamp: Long,
)
