/*
 * Declares four cache statistics calls. CacheStatsCollector sends each one as event 1717 and tells
 * them apart by the extra field: 0 for events, 1 for counts, 2 for lease states and 3 for values.
 */
package app.core

/** 缓存统计的接收方。 */
interface StatsReporter {
    fun recordEvent(kind: Int, reason: Int, ageMs: Long?)

    fun recordCount(kind: Int, code: Int, count: Int)

    /** A mode-4 candidate's lease state (1-7) when its lease step failed with code. */
    fun reportState(kind: Int, code: Int, state: Int)

    fun reportValue(kind: Int, code: Int, value: Long?)
}

/** 缓存统计作为 1717 指标事件：code 为原因，value 为广告缓存时长。 */
class CacheStatsCollector : StatsReporter {
    /**
     * A null age is sent as -1.
     */
    override fun recordEvent(kind: Int, reason: Int, ageMs: Long?) = EventReporter3.report(1717, reason, ageMs ?: -1L, 0L, kind)

    override fun recordCount(kind: Int, code: Int, count: Int) = EventReporter3.report(1717, code, count.toLong(), 1L, kind)

    override fun reportState(kind: Int, code: Int, state: Int) = EventReporter3.report(1717, code, state.toLong(), 2L, kind)

    /**
     * As in recordEvent, a null value is sent as -1.
     */
    override fun reportValue(kind: Int, code: Int, value: Long?) = EventReporter3.report(1717, code, value ?: -1L, 3L, kind)
}
