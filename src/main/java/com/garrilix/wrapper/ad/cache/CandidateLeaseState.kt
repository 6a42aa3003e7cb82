package com.garrilix.wrapper.ad.cache

/** 从缓存借出的广告所处的阶段。 */
enum class CandidateLeaseState { LEASED, SELECTED, RETURNING, SHOW_INVOKED, RETURNED, CONSUMED, DISCARDED }
