package app.core

/**
 * 失败码转为整数：无法解析时为 -1，超出 ±1,000,000 时截断。
 */
object ErrorCodeMapper {
    @JvmStatic
    fun map(code: String?, message: String?): Int =
        code?.let { IntParser.parse(it) }?.coerceIn(-1_000_000, 1_000_000) ?: -1

    /** [map] under the name RequestSettler calls. */
    @JvmStatic
    fun mapErrorCode(code: String?, message: String?): Int = map(code, message)
}
