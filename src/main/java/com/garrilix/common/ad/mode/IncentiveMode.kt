/*
 * Ordinal differs from serverValue, because LEGACY_OR_INVALID is declared last with value 0, so
 * match on serverValue.
 */
package com.garrilix.common.ad.mode

/**
 * 激励广告模式，serverValue 与配置 incentiveBidding 对应；DUAL_REWARD_INTERFULL 即模式 4。
 */
enum class IncentiveMode(val serverValue: Int) {
    SINGLE(1),
    DUAL_REWARD(2),
    SERVER_AB_SENTINEL(3),
    DUAL_REWARD_INTERFULL(4),
    LEGACY_OR_INVALID(0),
}
