/*
 * Maps the app's channel code string to a short channel name.
 */
package app.core

import com.garrilix.common.app.JlApp

class ChannelResolver {
    fun getChannelName(): String {
        val app = JlApp.instance
        // Any code missing from this table returns an empty string instead of throwing.
        return when (app.channel) {
            "273774" -> "oppo"
            "273775" -> "vivo"
            "273776" -> "huawei"
            "273777" -> "xiaomi"
            "273778" -> "toutiao"
            "273779" -> "kuaishou"
            "273780" -> "gdt"
            "273783" -> "baidu"
            else -> ""
        }
    }
}
