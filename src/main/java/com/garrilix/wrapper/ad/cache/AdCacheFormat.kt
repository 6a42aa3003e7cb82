package com.garrilix.wrapper.ad.cache

/** 缓存对象的广告形式。 */
enum class AdCacheFormat { REWARD, INTERFULL }
