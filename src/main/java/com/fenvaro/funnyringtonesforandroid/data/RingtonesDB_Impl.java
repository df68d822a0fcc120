/*
 * Concrete Room database that registers invalidation tracking for the ringtones table and builds
 * the SQLite open helper around a version-1 schema callback. It hands out one DAO per database and
 * can empty the table.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class RingtonesDB_Impl extends RingtonesDB {
    private volatile RingtoneDao dao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Room observers of the ringtones table are notified through this tracker after writes to
        // it; the empty maps mean no shadow tables and no views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "ringtones");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares the identity hash stored in the database file with these on open;
        // SchemaCallback is built for schema version 1.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new SchemaCallback(this, 1), "f9edf05d58ba8a7abcf3ab8b2e1090cc", "598adacd19361207483bca75d5db68c3");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public RingtoneDao ringtoneDao() {
        RingtoneDao ringtoneDao;
        // Double-checked creation: the volatile read skips locking once the DAO exists, and the
        // second check under the lock stops two threads from each creating one.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new RingtoneDaoImpl(this);
            }
            ringtoneDao = this.dao;
        }
        return ringtoneDao;
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // delete back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `ringtones`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /**
     * SchemaCallback is not a RoomDatabase subclass, so it reaches the protected callbacks and
     * open hook through these.
     */
    List<Callback> callbacks() {
        return mCallbacks;
    }

    void onOpened(SupportSQLiteDatabase db) {
        // Stores the opened database before the tracker is initialised on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
