/*
 * An empty verified price counts as absent: ("", "9.8") gives "9.8", and (null, null) gives "".
 */
package app.core

/** 完成上报的价格：有校验过的价格时用它，否则用上报方给的价格。 */
object EcpmResolver {
    @JvmStatic
    fun resolve(verifiedEcpm: String?, reportedEcpm: String?): String =
        verifiedEcpm?.takeIf { it.isNotEmpty() } ?: reportedEcpm.orEmpty()
}
