/*
 * Fake MediaStore content provider that answers queries from two static file arrays, which tests
 * fill before Robolectric.setupContentProvider registers it under MediaStore.AUTHORITY. Rows are
 * built only for the requested columns; insert, update, delete and getType do nothing.
 */
package com.garrilix.tool2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** The device's MediaStore for tests: the given pictures, then videos, as rows of the files table (ids from 1). */
public class SeededMediaStore extends ContentProvider {
    /**
     * Static, so values set by a test are seen by the provider instance that Robolectric creates.
     */
    static File[] pictures = new File[0];
    static File[] videos = new File[0];

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // A query whose last path segment is all digits is a by-id lookup, which reads pictures
        // only and matches row i to id i+1. Any other query must pass the media type as its first
        // selection argument.
        boolean byId = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
        boolean video = !byId && String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO).equals(args[0]);
        // A media type other than image or video yields an empty cursor that still has the
        // requested columns.
        if (!byId && !video && !String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE).equals(args[0])) return cursor;
        File[] files = video ? videos : pictures;
        for (int i = 0; i < files.length; i++) {
            if (byId && ContentUris.parseId(uri) != i + 1) continue;
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    // Videos are numbered after pictures: with 2 pictures, the first video gets id
                    // 3.
                    case MediaStore.Files.FileColumns._ID: row[c] = i + 1 + (video ? pictures.length : 0); break;
                    case MediaStore.MediaColumns.DATA: row[c] = files[i].getAbsolutePath(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[c] = video ? "video/mp4" : "image/jpeg"; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[c] = files[i].getName(); break;
                    case MediaStore.MediaColumns.SIZE: row[c] = files[i].length(); break;
                    // Any column not listed above is filled with 0.
                    default: row[c] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
