package app.core

/**
 * 一次预加载前的线程压力：soft 超过软上限，hard 加上本阶段线程会超过硬上限，critical 到达临界。
 */
data class PreloadPressure(
    val soft: Boolean,
    val hard: Boolean,
    val critical: Boolean,
    val softLimit: Int,
    val hardLimit: Int,
    val stageThreads: Int,
)
