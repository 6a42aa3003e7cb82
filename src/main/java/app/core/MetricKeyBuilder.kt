/*
 * Packs a source type and a result code into one 64-bit key.
 */
package app.core

/**
 * 指标键：来源类型在高 32 位，结果码在低 32 位。
 */
object MetricKeyBuilder {
    @JvmStatic
    fun combine(sourceType: Int, code: Int): Long = (sourceType.toLong() shl 32) or (code.toLong() and 0xffffffffL)
}
