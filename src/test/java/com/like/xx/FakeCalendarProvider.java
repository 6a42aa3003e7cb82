/*
 * Backs calendar content URIs in tests with SQLite tables that use CalendarContract-style column
 * names. Every operation takes its table from the URI's first path segment and passes the
 * selection, arguments and values to SQLite unchanged. As a result, an events URI reads and writes
 * the events table, and rows live only as long as this provider instance.
 */
package com.like.xx;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The device calendar for tests: calendars, events and reminders in an in-memory database. */
public class FakeCalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create() makes a database that exists only in memory; the null argument keeps the
        // default cursor factory.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, name TEXT,"
                + " calendar_displayName TEXT, calendar_access_level INTEGER, ownerAccount TEXT, visible INTEGER, sync_events INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                + " dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, hasAlarm INTEGER)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        // For example, .../events/5 gives "events". Any id after the segment is ignored, so an
        // item URI acts on the whole table unless a selection narrows it.
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id to the given URI, so id 3 on .../events gives .../events/3. If
        // SQLite fails the insert, it returns -1 and the URI ends in -1.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Returns SQLite's count of removed rows as the provider's result; update below does the
        // same for changed rows.
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type for any URI.
        return null;
    }
}
