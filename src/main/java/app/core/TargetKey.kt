package app.core

import com.garrilix.wrapper.ad.cache.AdCachePolicyKind

/** 一个广告位在一种策略下的缓存上限键。 */
data class TargetKey(val kind: AdCachePolicyKind, val placementId: String)
