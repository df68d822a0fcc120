/*
 * Declares the Room database holding the ringtones table and keeps one lazily built instance per
 * process, opened from the file ringtones.db; RingtonesDB_Impl supplies the DAO.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RingtonesDB extends RoomDatabase {
    public static final Companion Companion = new Companion(null);
    private static RingtonesDB instance;
    private static String name = "RingtonesDB";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Synchronized on the Companion, so concurrent first callers build only one database; the
         * context passed on later calls is not used.
         */
        public final synchronized RingtonesDB getDatabase(Context context) {
            if (RingtonesDB.instance == null) {
                RingtonesDB.instance = buildDatabase(context);
            }
            return RingtonesDB.instance;
        }

        private final RingtonesDB buildDatabase(Context context) {
            RoomDatabase.Builder builder = Room.databaseBuilder(context, RingtonesDB.class, "ringtones.db");
            builder.addCallback(new PrefillCallback(context));
            // Lets DAO calls run on the main thread without Room's check throwing.
            builder.allowMainThreadQueries();
            return (RingtonesDB) builder.build();
        }

        public final String getDatabaseName() {
            return RingtonesDB.name;
        }
    }

    public abstract RingtoneDao ringtoneDao();
}
