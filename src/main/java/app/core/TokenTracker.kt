/*
 * Hands out increasing tokens and keeps each open token's latest state in a concurrent map until
 * end or close removes it.
 */
package app.core

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 激励展示的令牌：begin 发放，之后记录点击、结果、关闭，end 与 close 结束令牌。
 */
object TokenTracker {
    private val seq = AtomicLong(0L)
    private val open = ConcurrentHashMap<Long, String>()

    @JvmStatic
    fun begin(adType: Int): Long = seq.incrementAndGet().also { open[it] = "begin:$adType" }

    @JvmStatic
    fun click(token: Long) = mark(token, "click")

    @JvmStatic
    fun resume(token: Long) = mark(token, "result")

    @JvmStatic
    fun end(token: Long) {
        open.remove(token)
    }

    @JvmStatic
    fun close(token: Long) {
        open.remove(token)
    }

    @JvmStatic
    fun isOpen(token: Long): Boolean = open.containsKey(token)

    private fun mark(token: Long, state: String) {
        // computeIfPresent leaves ended or unknown tokens absent instead of reopening them.
        open.computeIfPresent(token) { _, _ -> state }
    }
}
