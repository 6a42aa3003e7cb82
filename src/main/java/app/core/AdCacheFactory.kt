/*
 * Decides which reuse domain each ad cache format may be served from, and assembles
 * AdCacheCompatibilityKey values from a format, placement, uid generation, option fingerprint and
 * domain. create does not call isDomainCompatible, so callers check compatibility separately.
 */
package app.core

import com.garrilix.wrapper.ad.cache.AdCacheFormat
import com.garrilix.wrapper.ad.cache.AdCacheReuseDomain

/**
 * 创建兼容性键。
 */
internal object AdCacheFactory {
    /**
     * A REWARD format fits only the REWARD domain. An INTERFULL format fits every domain except
     * REWARD, so no domain accepts both formats.
     */
    fun isDomainCompatible(format: AdCacheFormat, domain: AdCacheReuseDomain): Boolean = when (format) {
        AdCacheFormat.REWARD -> domain == AdCacheReuseDomain.REWARD
        AdCacheFormat.INTERFULL -> domain != AdCacheReuseDomain.REWARD
    }

    fun create(
        adFormat: AdCacheFormat,
        placementId: String,
        uidGeneration: Long,
        optionFingerprint: String,
        reuseDomain: AdCacheReuseDomain,
    ): AdCacheCompatibilityKey = AdCacheCompatibilityKey(
        adFormat = adFormat,
        placementId = placementId,
        uidGeneration = uidGeneration,
        optionFingerprint = optionFingerprint,
        reuseDomain = reuseDomain,
    )
}
