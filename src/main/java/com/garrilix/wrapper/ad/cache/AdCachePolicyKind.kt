/*
 * Four cache policies: reward and interstitial, each in a legacy and a mode-4 form; the resolver
 * maps each one to a reuse domain.
 */
package com.garrilix.wrapper.ad.cache

/** 缓存策略：policyId 写入任务键，isLegacy 表示非模式 4。 */
enum class AdCachePolicyKind(val policyId: String, val isLegacy: Boolean) {
    LEGACY_REWARD("legacy_reward", true),
    MODE4_REWARD("mode4_reward", false),
    LEGACY_INTERFULL("legacy_interfull", true),
    MODE4_INTERFULL("mode4_interfull", false),
}
