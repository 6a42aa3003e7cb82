/*
 * Builds CachePolicy values for ad caching. The two legacy builders take a caller-supplied stable
 * key and pass 0L as the second argument. The mode4 builders go through createPolicy, which takes
 * a caller TTL, a fixed key of 1 and a final argument of 1. Every policy gets a TimeoutPolicy of
 * 30 * 60 * 1000L ms (1,800,000 ms, or 30 minutes), load timeouts of 45 and 50 seconds, and
 * retries at 5, 15 and 30 seconds.
 */
package app.core

import com.garrilix.wrapper.ad.cache.AdCachePolicyKind

open class AdCachePolicyFactory {

    /**
     * Legacy builders differ from createPolicy in two ways: the second AdLoadTimeoutPolicy has a
     * null second value, and the last argument is null.
     */
    fun legacyReward(stableKey: Int): CachePolicy = CachePolicy(
        AdCachePolicyKind.LEGACY_REWARD,
        0L,
        stableKey,
        TimeoutPolicy(30 * 60 * 1000L),
        AdLoadTimeoutPolicy(45_000L, 50_000L),
        AdLoadTimeoutPolicy(45_000L, null),
        RetryDelays.of(
            5_000L,
            15_000L,
            30_000L
        ),
        null
    )

    fun legacyInterFull(stableKey: Int): CachePolicy = CachePolicy(
        AdCachePolicyKind.LEGACY_INTERFULL,
        0L,
        stableKey,
        TimeoutPolicy(30 * 60 * 1000L),
        AdLoadTimeoutPolicy(45_000L, 50_000L),
        AdLoadTimeoutPolicy(45_000L, null),
        RetryDelays.of(
            5_000L,
            15_000L,
            30_000L
        ),
        null
    )

    fun mode4Reward(ttlMillis: Long): CachePolicy = createPolicy(
        AdCachePolicyKind.MODE4_REWARD,
        ttlMillis
    )

    fun mode4InterFull(ttlMillis: Long): CachePolicy = createPolicy(
        AdCachePolicyKind.MODE4_INTERFULL,
        ttlMillis
    )

    fun createPolicy(kind: AdCachePolicyKind, ttlMillis: Long): CachePolicy = CachePolicy(
        kind,
        ttlMillis,
        1,
        TimeoutPolicy(30 * 60 * 1000L),
        AdLoadTimeoutPolicy(45_000L, 50_000L),
        AdLoadTimeoutPolicy(45_000L, 50_000L),
        RetryDelays.of(
            5_000L,
            15_000L,
            30_000L
        ),
        1
    )
}
