package app.core

/**
 * 配置状态数据类
 *
 * @param configurationDigest 配置摘要
 * @param generation 配置版本号
 */
data class ConfigState(
    val configurationDigest: String?,
    val generation: Long
) {
    /**
     * Prints the label State, not ConfigState.
     */
    override fun toString(): String =
        "State(configurationDigest=$configurationDigest, generation=$generation)"
}
