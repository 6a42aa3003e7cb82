package app.core

/**
 * 上报扩展字段 adExt：以逗号分隔、去重的状态标签，例如 "review,stable"。
 */
object AdExtParser {
    private fun tags(text: String?): List<String> =
        text.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct()

    @JvmStatic
    fun parse(text: String?): String = tags(text).joinToString(",")

    @JvmStatic
    fun parseAdExt(text: String?): String? = parse(text).ifEmpty { null }

    @JvmStatic
    fun parseWith(text: String?, tag: String): String = merge(text, tag) ?: ""

    /** Adds the tags of state that current lacks; returns current unchanged when nothing is new. */
    @JvmStatic
    fun merge(current: String?, state: String?): String? {
        val merged = (tags(current) + tags(state)).distinct()
        return if (merged == tags(current)) current else merged.joinToString(",")
    }
}
