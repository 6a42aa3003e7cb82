/*
 * Checks and holds the values that decide whether a cached ad object may be reused for a request.
 * The constructor rejects bad input with IllegalArgumentException, and it delegates the format and
 * domain pairing check to AdCacheFactory. Equality, hashing and toString all cover the same six
 * values, so two keys built from equal inputs match as map keys.
 */
package app.core

import com.garrilix.wrapper.ad.cache.AdCacheFormat
import com.garrilix.wrapper.ad.cache.AdCacheReuseDomain

/**
 * Immutable compatibility scope for one cache object.
 */
class AdCacheCompatibilityKey(
    val adFormat: AdCacheFormat,
    val placementId: String,
    val uidGeneration: Long,
    val optionFingerprint: String,
    val reuseDomain: AdCacheReuseDomain,
) {
    /**
     * This value is computed on each read rather than stored, so it takes no constructor argument,
     * yet it still takes part in equals, hashCode and toString.
     */
    val adapterId: String
        get() = "gromore"

    init {
        require(adapterId == "gromore") { "only the GroMore adapter is supported" }
        require(!placementId.isBlank()) { "placementId must not be blank" }
        // This rejects values such as " 123", which pass the blank check but carry edge spaces.
        require(placementId == placementId.trim()) { "placementId must not contain edge whitespace" }
        require(placementId != "0") { "placementId must not be zero" }
        require(uidGeneration > 0L) { "uidGeneration must be positive" }
        // A SHA-256 digest is 32 bytes at two hex characters each, hence 64.
        require(optionFingerprint.length == 64) { "optionFingerprint must be a SHA-256 hex digest" }
        // Uppercase digits fail here, so differently cased spellings of one digest can never
        // produce two distinct keys.
        require(optionFingerprint.all { it in '0'..'9' || it in 'a'..'f' }) {
            "optionFingerprint must use lowercase hexadecimal"
        }
        require(isDomainCompatible(adFormat, reuseDomain)) {
            "reuseDomain is incompatible with adFormat"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdCacheCompatibilityKey) return false
        return adapterId == other.adapterId &&
            adFormat == other.adFormat &&
            placementId == other.placementId &&
            uidGeneration == other.uidGeneration &&
            optionFingerprint == other.optionFingerprint &&
            reuseDomain == other.reuseDomain
    }

    override fun hashCode(): Int {
        var result = adapterId.hashCode()
        result = 31 * result + adFormat.hashCode()
        result = 31 * result + placementId.hashCode()
        result = 31 * result + uidGeneration.hashCode()
        result = 31 * result + optionFingerprint.hashCode()
        result = 31 * result + reuseDomain.hashCode()
        return result
    }

    override fun toString(): String =
        "AdCacheCompatibilityKey(adapterId=$adapterId, adFormat=$adFormat, placementId=$placementId, " +
            "uidGeneration=$uidGeneration, optionFingerprint=$optionFingerprint, reuseDomain=$reuseDomain)"

    companion object {
        private fun isDomainCompatible(adFormat: AdCacheFormat, reuseDomain: AdCacheReuseDomain): Boolean =
            AdCacheFactory.isDomainCompatible(adFormat, reuseDomain)
    }
}
