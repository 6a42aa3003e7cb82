/*
 * Builds the keys the ad cache works with from a policy, a placement and the request's extras.
 * resolveTarget gives the per-placement key unless the placement is blank or "0". requestKey
 * builds the task key through requestKeyFor and turns any IllegalArgumentException into null, so
 * callers just skip a bad request.
 */
package com.garrilix.wrapper.ad.cache

import app.core.AdCacheFactory
import app.core.AdCacheTaskKey
import app.core.CacheEntryFactory
import app.core.CachePolicy
import app.core.TargetKey

/**
 * 缓存键：广告位层面的上限键（resolveTarget、lookupLimit）与任务键（requestKey），
 * 任务键由广告形式、广告位、uid 世代、额外参数的摘要与策略组成。
 */
class AdCacheResolver {
    fun resolveTarget(policy: CachePolicy, placementId: String): TargetKey? =
        if (placementId.isBlank() || placementId == "0") null else TargetKey(policy.kind, placementId)

    /** No placement carries its own queue limit, so the policy's limit applies. */
    fun lookupLimit(target: TargetKey, policy: CachePolicy): Int? = null

    fun requestKey(policy: CachePolicy, format: AdCacheFormat, placementId: String, uidGeneration: Long, config: Map<*, *>?): AdCacheTaskKey? =
        try {
            requestKeyFor(policy, format, placementId, uidGeneration, config)
        } catch (e: IllegalArgumentException) {
            null
        }

    /** Throws IllegalArgumentException for a blank placement, a uid generation below 1 or a mismatched policy. */
    fun requestKeyFor(policy: CachePolicy, format: AdCacheFormat, placementId: String, uidGeneration: Long, config: Map<*, *>?): AdCacheTaskKey {
        // Both reward policies share one reuse domain, while the legacy and mode-4 interstitial
        // policies keep separate domains.
        val domain = when (policy.kind) {
            AdCachePolicyKind.LEGACY_REWARD, AdCachePolicyKind.MODE4_REWARD -> AdCacheReuseDomain.REWARD
            AdCachePolicyKind.LEGACY_INTERFULL -> AdCacheReuseDomain.LEGACY_INTERFULL
            AdCachePolicyKind.MODE4_INTERFULL -> AdCacheReuseDomain.MODE4_INTERFULL
        }
        // Sorting the key=value pairs makes the digest independent of map order: {b=2, a=1} and
        // {a=1, b=2} both give "a=1&b=2". A null map is treated like an empty one.
        val material = config.orEmpty().entries.map { "${it.key}=${it.value}" }.sorted().joinToString("&")
        val key = AdCacheFactory.create(format, placementId, uidGeneration, KeyHasher.hashConfig(material), domain)
        return CacheEntryFactory().create(policy, key)
    }
}
