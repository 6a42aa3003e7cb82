/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, not served): reads the
 * device's pictures or videos from MediaStore one page at a time, newest first, off the main thread.
 */
package com.luck.picture.lib.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnQueryDataResultListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalMediaPageLoader {
    /** What to read: pictures (0) or videos (1). */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION};

    private final Context context;
    private final int type;

    public LocalMediaPageLoader(Context context, int type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    /** Page numbers start at 1; the listener hears hasMore = true when the page came back full. */
    public void loadPageMediaData(int page, int pageSize, OnQueryDataResultListener<LocalMedia> listener) {
        EXECUTOR.execute(() -> {
            ArrayList<LocalMedia> result = query(page, pageSize);
            listener.onComplete(result, result.size() == pageSize);
        });
    }

    private ArrayList<LocalMedia> query(int page, int pageSize) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
        String[] args = {String.valueOf(type == TYPE_VIDEO ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        String order = MediaStore.Files.FileColumns._ID + " DESC";
        Cursor cursor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, args);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, order);
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, pageSize);
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, (page - 1) * pageSize);
            cursor = context.getContentResolver().query(uri, PROJECTION, queryArgs, null);
        } else {
            cursor = context.getContentResolver().query(uri, PROJECTION, selection, args,
                    order + " LIMIT " + pageSize + " OFFSET " + (page - 1) * pageSize);
        }
        if (cursor == null) return result;
        try {
            while (cursor.moveToNext()) {
                LocalMedia media = new LocalMedia();
                long id = cursor.getLong(0);
                media.setId(id);
                media.setRealPath(cursor.getString(1));
                media.setMimeType(cursor.getString(2));
                media.setFileName(cursor.getString(3));
                media.setSize(cursor.getLong(4));
                media.setDuration(cursor.getLong(5));
                media.setPath(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? ContentUris.withAppendedId(uri, id).toString() : cursor.getString(1));
                result.add(media);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
