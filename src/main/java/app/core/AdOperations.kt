package app.core

/** What a mode-4 bid does with a cache's leases. */
interface AdOperations {
    /** Selects a leased candidate for the show; false if it is no longer leased. */
    fun acquire(lease: AdLease<*>): Boolean

    /** Takes a candidate that lost the bid back into its cache under its key; false if it can't be reused. */
    fun acquire(key: AdCacheCompatibilityKey, lease: AdLease<*>): Boolean
}
