package app.core

/**
 * The app's string cipher. Its keys are not part of the build (the values it is given are hidden
 * strings or protocol tokens), so it hands back its input.
 */
class CipherHelper {
    companion object {
        fun encrypt(value: String?): String? = value
    }
}
