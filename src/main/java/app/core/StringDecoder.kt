package app.core

/**
 * Decodes the app's hidden strings. The decoder is not part of this build: text comes back as given.
 */
object StringDecoder {
    @JvmStatic
    fun decode(text: String): String = text

    @JvmStatic
    fun decode(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)
}
