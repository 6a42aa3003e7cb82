package com.garrilix.wrapper.ad.cache

/** How a cached ad's task stands to the task that asks for it (CompatUtils.resolveTaskRelation). */
enum class AdCacheTaskRelation { SAME_TASK, COMPATIBLE_POOL, INCOMPATIBLE_POOL }
