package app.core

/**
 * 校验结果转为审核状态：0x01000000 类为 stable，0x02000000 类为 review，其余为 deny。
 */
object ReviewStateMapper {
    @JvmStatic
    fun map(flags: Int): String = when (flags and 0x0f000000) {
        0x01000000 -> "stable"
        0x02000000 -> "review"
        else -> "deny"
    }

    /** A verified eCPM means the show passed; none means it did not. */
    @JvmStatic
    fun map(verifiedEcpm: String?): String = if (verifiedEcpm.isNullOrEmpty()) "deny" else "stable"
}
