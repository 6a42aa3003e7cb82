package app.core

/**
 * Root 检测共享诊断载体。
 */
internal data class RootResult(
    val confidence: Int,
    val method: String,
    val isHidden: Boolean,
)
