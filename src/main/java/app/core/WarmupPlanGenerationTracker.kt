package app.core

import java.util.concurrent.atomic.AtomicLong

/**
 * 预热计划世代：计数器给出新世代；最近 window 个世代内的计划仍算有效。
 */
class WarmupPlanGenerationTracker(private val window: Int) {
    val counter = AtomicLong(0L)

    fun isWithinWindow(generation: Long): Boolean {
        val latest = counter.get()
        // A generation is valid when it is at least 1 and fewer than window behind the latest.
        // With latest 10 and window 3, generations 8 to 10 pass.
        return generation in 1..latest && latest - generation < window
    }
}
