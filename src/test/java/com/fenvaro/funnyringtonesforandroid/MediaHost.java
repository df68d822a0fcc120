/*
 * Test doubles for the host's media side. install resets the counters and registers a content
 * provider under the media store authority. The Scanner shadow answers each scan request from a
 * new thread: it inserts the first path into that provider and then calls back with the new row's
 * URI. Tests enable the shadow through Config and call install before starting the app.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host's media store and media scanner, which Robolectric does not run. */
public final class MediaHost {
    /** Whether the scanner registers the files it is given. */
    static volatile boolean registers;
    /**
     * Counts scanFile calls since the last install.
     */
    static volatile int scans;

    static Store install() {
        // Reset here so that a test which turned registration off does not affect the next one.
        registers = true;
        scans = 0;
        return Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
    }

    /** Answers on its own thread, as the platform's scanner does. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            scans++;
            new Thread(() -> {
                // When registers is false the callback gets a null URI, as for a file the scanner
                // could not add.
                Uri uri = null;
                if (registers) {
                    ContentValues values = new ContentValues();
                    values.put("_data", paths[0]);
                    uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                }
                // Only the first path is registered and reported, whatever else the array holds.
                callback.onScanCompleted(paths[0], uri);
            }).start();
        }
    }

    public static class Store extends ContentProvider {
        /**
         * A concurrent map, because inserts arrive from scanner threads while the test thread may
         * read the rows.
         */
        final Map<Long, ContentValues> rows = new ConcurrentHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids follow the row count, so the first insert gets 1 and the second 2. Nothing is
            // ever deleted, so ids stay unique.
            long id = rows.size() + 1;
            rows.put(id, new ContentValues(values));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // parseId takes the trailing number of the URI, so an update sent to id 3 changes the
            // third inserted row. Unknown ids change nothing.
            ContentValues row = rows.get(ContentUris.parseId(uri));
            if (row == null) {
                return 0;
            }
            row.putAll(values);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries always return an empty cursor with only an _id column.
            return new MatrixCursor(new String[] {"_id"});
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
