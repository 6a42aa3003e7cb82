package app.core

import com.garrilix.wrapper.ad.cache.AdCachePolicyKind

object CachePolicyMatcher {
    /** A mode-4 task of this kind from a generation other than the given one (any, when null). */
    @JvmStatic
    fun matchesPolicy(taskKey: AdCacheTaskKey, kind: AdCachePolicyKind, generation: Long?): Boolean =
        !kind.isLegacy && taskKey.policyId == kind.policyId && (generation == null || taskKey.modeGeneration != generation)
}
