/*
 * Holds a cache policy's limits as plain values, built through the AdCachePolicyFactory companion,
 * with timeouts and retry delays wrapped in small value types.
 */
package app.core

import com.garrilix.wrapper.ad.cache.AdCachePolicyKind

/**
 * 缓存策略：队列上限、缓存有效期、加载超时、失败重试间隔；模式 4 带世代与重试抖动种子。
 * 工厂方法见 AdCachePolicyFactory。
 */
data class CachePolicy(
    val kind: AdCachePolicyKind,
    val modeGeneration: Long,
    val queueLimit: Int,
    val ttl: TimeoutPolicy,
    val loadTimeoutPolicy: AdLoadTimeoutPolicy,
    val directLoadTimeoutPolicy: AdLoadTimeoutPolicy,
    val retry: RetryDelays,
    val jitterSeed: Int?,
) {
    companion object Factory : AdCachePolicyFactory()
}

data class TimeoutPolicy(val timeoutMs: Long)

data class RetryDelays(val delaysMs: List<Long>) {
    companion object {
        /**
         * of(500, 1000) gives delaysMs [500, 1000], in the order given.
         */
        @JvmStatic
        fun of(vararg delays: Long) = RetryDelays(delays.toList())
    }
}
