package app.core

import java.text.SimpleDateFormat
import java.util.Locale

/** The time stamp IoUtils.createTimestampedTag appends to a tag (its pattern is not in the source). */
object DateFormatHolder {
    val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
}
