package app.core

/** Small string joins used across the app. */
object StringUtils2 {
    @JvmStatic
    fun wrapText(prefix: String, text: String, suffix: String): String = prefix + text + suffix

    /** url + separator + channel, e.g. ("a?x=1", "&channel=", "0") gives "a?x=1&channel=0". */
    @JvmStatic
    fun appendChannel(url: String, separator: String, channel: String?): String = url + separator + channel

    /** prefix + value, e.g. ("code=", -1) gives "code=-1". */
    @JvmStatic
    fun format(prefix: String, value: Int): String = prefix + value
}
