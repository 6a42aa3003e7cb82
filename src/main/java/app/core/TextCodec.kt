package app.core

/**
 * Expands the app's short text codes. The decoder is not part of this build: text comes back as given.
 */
object TextCodec {
    @JvmStatic
    fun decode(text: String): String = text
}
