package com.garrilix.wrapper.ad.cache

/** 缓存对象可被复用的范围。 */
enum class AdCacheReuseDomain { REWARD, LEGACY_INTERFULL, MODE4_INTERFULL }
