package app.core

/**
 * 预热的线程预算（按设备内存与核数分档）：线程数上限、各阶段预计新增线程、阶段间隔与模式 4 的并发加载数。
 */
data class ThreadBudget(
    val softThreadLimit: Int,
    val hardThreadLimit: Int,
    val criticalThreadLimit: Int,
    val primaryStageThreads: Int,
    val secondaryStageThreads: Int,
    val optionalStageThreads: Int,
    val secondaryStageDelayMs: Long,
    val optionalStageDelayMs: Long,
    val maxPrimaryOverlapWaitMs: Long,
    val primaryLoadPollMs: Long,
    val mode4MaxConcurrentWaterfalls: Int,
) {
    /** At or above this count nothing more is loaded. */
    val absoluteHardLimit: Int get() = criticalThreadLimit

    companion object {
        /** The lowest tier, used until a page gives the device's figures. */
        @JvmField
        val DEFAULT = ThreadBudget(300, 380, 420, 45, 60, 70, 10000L, 6000L, 15000L, 1000L, 1)
    }
}
