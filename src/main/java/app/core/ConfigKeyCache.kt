/*
 * Tracks a single current configuration by its digest, together with a counter that rises each
 * time the configuration changes. Both are held in one atomic state, so a reader never pairs a
 * digest from one update with a generation from another.
 */
package app.core

import com.garrilix.wrapper.ad.cache.KeyHasher
import java.util.concurrent.atomic.AtomicReference

/**
 * Mode4：「配置」世代缓存。
 *
 * 代际令牌语义：内部用单一 [AtomicReference] 同时持有「当前配置摘要」与「世代号」。
 * 新配置第一次出现时世代 +1；同一配置再次出现时世代保持不变。
 */
internal class ConfigKeyCache {

    val cacheRef = AtomicReference(ConfigState(null, 0L))

    /**
     * 取（或生成新的）当前配置世代。
     *
     * - 同一配置重复调用：返回相同世代
     * - 首次出现 / 切换配置：世代 +1
     */
    fun getOrCreateGeneration(configurationMaterial: String): Long {
        require(configurationMaterial.isNotBlank()) {
            "mode4 configuration material must not be blank"
        }
        // findGeneration uses the same prefix, and both must match or its lookups never hit.
        val digest = KeyHasher.hashConfig("mode4\u0000" + configurationMaterial)
        while (true) {
            val current = cacheRef.get()
            // Only the latest digest is kept, so registering A, A, B, A in turn yields 1, 1, 2, 3.
            if (current.configurationDigest == digest) return current.generation
            check(current.generation < Long.MAX_VALUE) { "cache generation exhausted" }
            val next = ConfigState(digest, current.generation + 1)
            if (cacheRef.compareAndSet(current, next)) {
                return next.generation
            }
            // CAS 失败说明另一线程刚注册了配置；下次循环重新读取配置摘要
        }
    }

    /** 读取当前世代但不变更（尚未注册配置时为 null）。 */
    internal fun peekGeneration(): Long? =
        cacheRef.get().let { if (it.configurationDigest == null) null else it.generation }

    /** 给定配置与当前配置摘要一致且世代大于 0 时返回该世代，否则为 null。 */
    internal fun findGeneration(configurationMaterial: String): Long? {
        // Unlike getOrCreateGeneration, a blank input returns null here instead of throwing.
        if (configurationMaterial.isBlank()) return null
        val digest = KeyHasher.hashConfig("mode4\u0000" + configurationMaterial)
        val state = cacheRef.get()
        return if (state.configurationDigest == digest && state.generation > 0) {
            state.generation
        } else {
            null
        }
    }

}
