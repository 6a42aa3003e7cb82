package app.core

/** Keys the config server hands out: the WeChat app's id and secret. */
object AppKeys {
    @JvmField
    var wxAppId: String = ""

    @JvmField
    var wxAppSecret: String = ""
}
