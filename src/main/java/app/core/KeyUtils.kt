package app.core

/**
 * The key bytes of CompatUtils' AES helpers. The first commit hides the key's bytes, so this missing
 * decoder hands back the bytes it is given.
 */
object KeyUtils {
    @JvmStatic
    fun getKey(bytes: ByteArray): ByteArray = bytes
}
