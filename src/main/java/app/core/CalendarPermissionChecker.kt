/*
 * Lets callers test calendar access before CalendarEventSource writes events, treating write and
 * read as one need.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Holds no state, so each call reads the current grants afresh.
 */
object CalendarPermissionChecker {
    /** True unless both calendar permissions (read and write) are granted. */
    @JvmStatic
    fun isCalendarPermissionDenied(activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
}
