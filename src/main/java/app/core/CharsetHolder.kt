package app.core

/** The charset the app hashes and signs text in. */
object CharsetHolder {
    @JvmField
    val charset = Charsets.UTF_8
}
