package app.core

/**
 * 安全检测结果缓存项 / Security check result cache item
 * @param result 安全检测结果 / Security check result
 * @param timestamp 缓存时间戳（毫秒） / Cache timestamp (milliseconds)
 */
data class CachedSecurityResult(
    val result: SecurityCheckResult,
    val timestamp: Long
)
