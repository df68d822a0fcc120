/*
 * Room DAO for the ringtones table, mapping rows to Ringtone objects and back. The constructor
 * builds the insertion adapter, update adapter and shared statement against the given database.
 * getAll hands an AllRingtonesQuery to the invalidation tracker for live results, and getRingtone
 * reads one row on the calling thread. Each of the two write methods wraps its adapter calls in a
 * transaction that commits only if no exception is thrown.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public final class RingtoneDaoImpl implements RingtoneDao {
    /**
     * Package-visible so that AllRingtonesQuery runs its query against this same database.
     */
    final RoomDatabase __db;

    private final SharedSQLiteStatement __resetRewardedStatement;

    private final EntityInsertionAdapter<Ringtone> __insertionAdapterOfRingtone;

    private final EntityDeletionOrUpdateAdapter<Ringtone> __updateAdapterOfRingtone;

    public RingtoneDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfRingtone = new RingtoneInsertionAdapter(this, database);
        this.__updateAdapterOfRingtone = new RingtoneUpdateAdapter(this, database);
        this.__resetRewardedStatement = new ResetRewardedQuery(this, database);
    }

    @Override
    public LiveData<List<Ringtone>> getAll() {
        // Not released here: AllRingtonesQuery keeps it and reruns it on each invalidation.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ringtones", 0);
        // The table names tell the tracker which changes make the LiveData rerun the query; false
        // means the query is not run inside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[] {
                "ringtones"
        }, false, new AllRingtonesQuery(this, query));
    }

    @Override
    public Ringtone getRingtone(int id) {
        // Acquired from Room's pool with one bind slot; it is released in the finally below, after
        // the cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ringtones WHERE id = ?", 1);
        query.bindLong(1, id);
        // Throws if called inside a suspending transaction, because this method blocks the calling
        // thread.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false);
        Ringtone ringtone;
        try {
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
            // Only the first row is read, since id is the primary key and at most one row can
            // match; an unknown id returns null.
            if (cursor.moveToFirst()) {
                String fileName = cursor.getString(fileNameIndex);
                String categoryName = cursor.getString(categoryNameIndex);
                int categoryIndex = cursor.getInt(categoryIndexIndex);
                String locationOriginal = cursor.getString(locationOriginalIndex);
                String locationFilesystem = cursor.getString(locationFilesystemIndex);
                long downloadId = cursor.getLong(downloadIdIndex);
                boolean isRewarded = cursor.getInt(isRewardedIndex) != 0;
                boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                boolean isDownloaded = cursor.getInt(isDownloadedIndex) != 0;
                ringtone = new Ringtone(fileName, categoryName, categoryIndex, locationOriginal,
                        locationFilesystem, downloadId, isRewarded, isFavorite, isDownloaded);
                // The id is set separately because the constructor does not take it.
                ringtone.setId(cursor.getInt(idIndex));
            } else {
                ringtone = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ringtone;
    }

    @Override
    public void insertArray(Ringtone[] ringtones) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Every element updates its row inside one transaction; one with no row yet is inserted.
            for (Ringtone ringtone : ringtones) {
                // handle returns the number of rows the update changed, so 0 means no row matched
                // and the ringtone is inserted instead.
                if (this.__updateAdapterOfRingtone.handle(ringtone) == 0) {
                    this.__insertionAdapterOfRingtone.insert(ringtone);
                }
            }
            // Without this mark, endTransaction rolls back the loop's work; an exception skips it,
            // so a failure on any element undoes the whole array.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertList(ArrayList<Ringtone> ringtones) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list goes to the adapter in one call inside the transaction, so an
            // exception on any row rolls back the rows already inserted; an empty list commits
            // with nothing written.
            this.__insertionAdapterOfRingtone.insert(ringtones);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
