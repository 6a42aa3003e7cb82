package app.core

/** Small string joins and list helpers used across the app. */
object StringUtils2 {
    @JvmStatic
    fun wrapText(prefix: String, text: String, suffix: String): String = prefix + text + suffix

    /** url + separator + channel, e.g. ("a?x=1", "&channel=", "0") gives "a?x=1&channel=0". */
    @JvmStatic
    fun appendChannel(url: String, separator: String, channel: String?): String = url + separator + channel

    /** prefix + value, e.g. ("code=", -1) gives "code=-1". */
    @JvmStatic
    fun format(prefix: String, value: Int): String = prefix + value

    /** The n-th element from the end (1 is the last). */
    @JvmStatic
    fun getFromEnd(list: List<*>, n: Int): Any? = list[list.size - n]

    /** from + steps * (end - start): a span's edge moved on by whole spans. */
    @JvmStatic
    fun extrapolate(end: Int, start: Int, steps: Int, from: Int): Int = from + steps * (end - start)
}
