package com.daltalin.gm.viewmodel

import app.core.KeyValueStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date format of a game withdraw. */
const val TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

fun Long.toTimestampString(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(Date(this))

/** A stored app-wide flag: whether a game withdraw that still needs real-name verification waits for it. */
object GlobalSingleBooleanJsonData {
    private const val KEY = "global_single_boolean"

    @JvmStatic
    fun isAvailable(): Boolean = KeyValueStore.getBoolean(KEY)
}
