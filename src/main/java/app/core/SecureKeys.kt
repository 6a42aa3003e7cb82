package app.core

/** The app key of the security session (AppSecure). */
object SecureKeys {
    @JvmField
    var appKey: String = ""
}
