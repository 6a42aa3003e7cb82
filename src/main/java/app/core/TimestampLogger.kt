package app.core

/** Timestamps kept by key. */
object TimestampLogger {
    private val timestamps = HashMap<String, Long>()

    fun removeTimestamp(key: String) {
        timestamps.remove(key)
    }
}
