/*
 * Turns the rows of a wrapped query into a list of Ringtone objects for Room's LiveData.
 * RingtoneDaoImpl.getAll builds it with a SELECT over the ringtones table and gives it to the
 * invalidation tracker, which calls call() whenever that table changes. The same query object is
 * reused on every call and is released only in finalize.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class AllRingtonesQuery implements Callable<List<Ringtone>> {
    /**
     * Kept for the object's whole lifetime because call() can run again after each table change.
     */
    final RoomSQLiteQuery query;

    /**
     * Supplies the database handle that call() queries through.
     */
    final RingtoneDaoImpl dao;

    @Override
    protected void finalize() {
        this.query.release();
    }

    @Override
    public List<Ringtone> call() {
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false);
        List<Ringtone> list;
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter; a missing column throws before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int categoryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryName");
            int categoryIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryIndex");
            int locationOriginalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationOriginal");
            int locationFilesystemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationFilesystem");
            int downloadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
            int isRewardedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRewarded");
            int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
            int isDownloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloaded");
            // Sized to the row count so the list never has to grow; an empty result gives an empty
            // list, not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(fileNameIndex);
                String categoryName = cursor.getString(categoryNameIndex);
                int categoryIndex = cursor.getInt(categoryIndexIndex);
                String locationOriginal = cursor.getString(locationOriginalIndex);
                String locationFilesystem = cursor.getString(locationFilesystemIndex);
                long downloadId = cursor.getLong(downloadIdIndex);
                // SQLite stores these flags as INTEGER, and any non-zero value reads as true: 1
                // gives true, 0 gives false.
                boolean isRewarded = cursor.getInt(isRewardedIndex) != 0;
                boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                boolean isDownloaded = cursor.getInt(isDownloadedIndex) != 0;
                Ringtone ringtone = new Ringtone(fileName, categoryName, categoryIndex, locationOriginal,
                        locationFilesystem, downloadId, isRewarded, isFavorite, isDownloaded);
                // The id is not a constructor argument, so it is set after construction.
                ringtone.setId(cursor.getInt(idIndex));
                list.add(ringtone);
            }
        } finally {
            // Closing in finally frees the cursor even when a column lookup throws; the query
            // itself stays acquired for the next call.
            cursor.close();
        }
        return list;
    }

    AllRingtonesQuery(RingtoneDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }
}
