package com.fenvaro.funnyringtonesforandroid.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.Set;

public final class RingtonesDB_Impl extends RingtonesDB {
    private volatile RingtoneDao dao;

    @Override
    protected InvalidationTracker d() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only the ringtones table is tracked, so LiveData from the DAO refreshes when that table
        // changes.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "ringtones");
    }

    @Override
    protected b.q.a.c_2 a(DatabaseConfiguration configuration) {
        // The hash strings identify the expected schema and must change together with the table
        // definition.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new SchemaCallback(this, 1), "f9edf05d58ba8a7abcf3ab8b2e1090cc", "598adacd19361207483bca75d5db68c3");
        b.q.a.c_2.b_2.a_2 builder = b.q.a.c_2.b_2.a(configuration.b);
        builder.a(configuration.c);
        builder.a(openHelper);
        return configuration.a.a(builder.a());
    }

    @Override
    public RingtoneDao ringtoneDao() {
        // The volatile field lets the fast path skip the lock; the second check inside the lock
        // ensures only one RingtoneDaoImpl is created.
        RingtoneDao ringtoneDao;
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
}
