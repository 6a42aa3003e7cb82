package app.core

/** Keys the config server hands out: the WeChat app's id and secret. */
object AppKeys {
    @JvmField
    var wxAppId: String = ""

    @JvmField
    var wxAppSecret: String = ""

    /** The security session's app key, when the server hands one out (else SecureKeys.appKey stays). */
    @JvmField
    var secureKey: String = ""
}
