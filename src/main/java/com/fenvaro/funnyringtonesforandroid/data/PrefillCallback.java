/*
 * Seeds the database the first time Room creates it. The work goes to PrefillRunnable on a new
 * thread, so onCreate returns without waiting for the inserts.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PrefillCallback extends RoomDatabase.Callback {
    /**
     * Passed on to PrefillRunnable, which uses it to get the database instance.
     */
    final Context context;

    PrefillCallback(Context context) {
        this.context = context;
    }

    // Fills the freshly created database on a background thread.
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        super.onCreate(db);
        new Thread(new PrefillRunnable(this)).start();
    }
}
