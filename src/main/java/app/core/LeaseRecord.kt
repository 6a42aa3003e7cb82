/*
 * Immutable value pairing a cached candidate with its lease, the compatibility key it came from
 * and the lease version.
 */
package app.core

data class LeaseRecord(
    val candidate: Any,
    val lease: AdLease<*>,
    val originCompatibilityKey: AdCacheCompatibilityKey,
    val leaseVersion: Long
)
