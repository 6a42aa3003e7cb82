package app.core

/** Small string joins used across the app. */
object StringUtils2 {
    @JvmStatic
    fun wrapText(prefix: String, text: String, suffix: String): String = prefix + text + suffix

    /** url + separator + channel, e.g. ("a?x=1", "&channel=", "0") gives "a?x=1&channel=0". */
    @JvmStatic
    fun appendChannel(url: String, separator: String, channel: String?): String = url + separator + channel
}
