package com.daltalin.gm.util.calendar

/** One reminder the app puts in the user's calendar; it is found again by title and start time. */
data class CalendarReminderEvent(
    val title: String,
    val description: String,
    val startMillis: Long,
)
