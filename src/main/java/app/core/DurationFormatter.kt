/*
 * Turns a millisecond count into a duration string with Chinese units: negatives give 0秒, values
 * under one second stay in milliseconds, and larger values split into hours, minutes and seconds.
 */
package app.core

class DurationFormatter {

    companion object {
        fun formatDuration(milliseconds: Long): String {
            if (milliseconds < 0) return "0秒"

            if (milliseconds < 1000) {
                return "${milliseconds}毫秒"
            }

            // Whole seconds are truncated, so 3,725,400 ms gives 3725 s, which prints as 1小时2分5秒.
            val seconds = milliseconds / 1000
            val hours = seconds / 3600
            val minutes = (seconds % 3600) / 60
            val secs = seconds % 60

            return when {
                hours > 0 -> "${hours}小时${minutes}分${secs}秒"
                minutes > 0 -> "${minutes}分${secs}秒"
                else -> "${secs}秒"
            }
        }
    }

}
