/*
 * Syncs reminder events with the device calendar through the activity's ContentResolver, as the
 * source of an RxJava Observable that emits one Boolean per subscription. subscribe chooses delete
 * or add by mode. Adding first needs a calendar id from calendarId(), which reuses or creates the
 * app's local calendar, and then writes an event row and a reminder row for each event. Both paths
 * need the calendar permissions granted, since the provider refuses callers without them.
 */
package app.core

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract
import com.daltalin.gm.util.calendar.CalendarReminderEvent
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.TimeZone

/**
 * Writes reminder events to the calendar provider: [mode] 0 adds each event with an alert at its
 * start (in the app's own local calendar, made on first use), 1 deletes them. Emits whether every
 * event was written.
 */
class CalendarEventSource(
    private val events: List<CalendarReminderEvent>,
    private val requestCode: Int,
    private val mode: Int,
    private val activity: Activity,
) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val resolver = activity.contentResolver
        // Any mode other than 0 deletes. Rows match only on exact title and start time, and true
        // is emitted even when nothing matched.
        if (mode != 0) {
            for (event in events) {
                resolver.delete(
                    CalendarContract.Events.CONTENT_URI,
                    "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?",
                    arrayOf(event.title, event.startMillis.toString()),
                )
            }
            emitter.onNext(true)
            return
        }
        val calendarId = calendarId()
        // Without a calendar no event can be written, so the batch reports false at once.
        if (calendarId == null) {
            emitter.onNext(false)
            return
        }
        // One refused insert turns the result false, but the loop still writes the remaining
        // events.
        var allWritten = true
        for (event in events) {
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, event.title)
                put(CalendarContract.Events.DESCRIPTION, event.description)
                put(CalendarContract.Events.DTSTART, event.startMillis)
                // Every event lasts ten minutes: a start of 1,000,000 ms ends at 1,600,000 ms.
                put(CalendarContract.Events.DTEND, event.startMillis + EVENT_LENGTH_MS)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(CalendarContract.Events.HAS_ALARM, 1)
            }
            val uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values)
            // A null URI means the provider refused the row, leaving no id to attach a reminder
            // to.
            if (uri == null) {
                allWritten = false
                continue
            }
            // The event id is the last path segment of the inserted URI; 0 minutes makes the alert
            // fire right at the start.
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri))
                put(CalendarContract.Reminders.MINUTES, 0)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            })
        }
        emitter.onNext(allWritten)
    }

    /** The app's local calendar, made when it is missing; null when the provider refuses. */
    private fun calendarId(): Long? {
        val resolver = activity.contentResolver
        // A calendar whose account name is the package name is reused.
        resolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.ACCOUNT_NAME} = ?",
            arrayOf(activity.packageName),
            null,
        )?.use { if (it.moveToFirst()) return it.getLong(0) }
        // Only sync adapters may create calendars, so the URI poses as one with a local account
        // type, which needs no real account.
        val asSyncAdapter = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, activity.packageName)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        val label = activity.applicationInfo.loadLabel(activity.packageManager).toString()
        val uri = resolver.insert(asSyncAdapter, ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, activity.packageName)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, label)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, label)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, activity.packageName)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        }) ?: return null
        return ContentUris.parseId(uri)
    }

    private companion object {
        const val EVENT_LENGTH_MS = 10 * 60 * 1000L
    }
}
