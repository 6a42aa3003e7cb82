/*
 * Builds an AdCacheTaskKey from a cache policy and a compatibility key, after checking that the
 * key's ad format and reuse domain match what the policy kind allows.
 */
package app.core

import com.garrilix.wrapper.ad.cache.AdCacheFormat
import com.garrilix.wrapper.ad.cache.AdCachePolicyKind
import com.garrilix.wrapper.ad.cache.AdCacheReuseDomain

internal class CacheEntryFactory {
    fun create(
        policy: CachePolicy,
        compatibilityKey: AdCacheCompatibilityKey,
    ): AdCacheTaskKey {
        // Both reward kinds share the REWARD domain, but each interfull kind needs its own domain,
        // so a LEGACY_INTERFULL key fails a MODE4_INTERFULL policy; the when has no else, so a new
        // policy kind needs its own branch here.
        val isCompatible =
            when (policy.kind) {
                AdCachePolicyKind.LEGACY_REWARD, AdCachePolicyKind.MODE4_REWARD ->
                    compatibilityKey.adFormat == AdCacheFormat.REWARD &&
                        compatibilityKey.reuseDomain == AdCacheReuseDomain.REWARD

                AdCachePolicyKind.LEGACY_INTERFULL ->
                    compatibilityKey.adFormat == AdCacheFormat.INTERFULL &&
                        compatibilityKey.reuseDomain == AdCacheReuseDomain.LEGACY_INTERFULL

                AdCachePolicyKind.MODE4_INTERFULL ->
                    compatibilityKey.adFormat == AdCacheFormat.INTERFULL &&
                        compatibilityKey.reuseDomain == AdCacheReuseDomain.MODE4_INTERFULL
            }

        // A mismatch throws IllegalArgumentException, so no key is built for it.
        require(isCompatible) { "cache policy is incompatible with the compatibility key" }

        return AdCacheTaskKey(
            policyId = policy.kind.policyId,
            modeGeneration = policy.modeGeneration,
            compatibilityKey = compatibilityKey,
        )
    }
}
