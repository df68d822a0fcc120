/*
 * Room open-helper delegate for RingtonesDB_Impl. It creates and drops the ringtones table and
 * records the schema identity hash in room_master_table. It passes create and open events on to
 * the database's registered callbacks, and after a migration it checks that the ringtones table on
 * disk matches the expected column layout. Room calls createAllTables before onCreate on a new
 * file, so the callbacks find the table already present.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

class SchemaCallback extends RoomOpenHelper.Delegate {
    final RingtonesDB_Impl database;

    SchemaCallback(RingtonesDB_Impl ringtonesDB_Impl, int version) {
        super(version);
        this.database = ringtonesDB_Impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The column types and NOT NULL flags here must match the expected TableInfo in
        // validateMigration, or a later migration check throws; AUTOINCREMENT lets SQLite assign
        // id on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ringtones` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `categoryIndex` INTEGER NOT NULL, `locationOriginal` TEXT NOT NULL, `locationFilesystem` TEXT NOT NULL, `downloadId` INTEGER NOT NULL, `isRewarded` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed key keeps a single identity row, which Room reads when
        // opening to check the schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f9edf05d58ba8a7abcf3ab8b2e1090cc')");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
        // The callbacks list can be null when none were registered, so it is checked before the
        // loop; each callback gets the same db, in list order.
        if (this.database.callbacks() != null) {
            int size = this.database.callbacks().size();
            for (int i = 0; i < size; i++) {
                this.database.callbacks().get(i).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The database's own open handling, such as its invalidation tracker setup, runs before
        // any callback sees the db.
        this.database.onOpened(db);
        if (this.database.callbacks() != null) {
            int size = this.database.callbacks().size();
            for (int i = 0; i < size; i++) {
                this.database.callbacks().get(i).onOpen(db);
            }
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the ringtones table is dropped; room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `ringtones`");
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {}

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Lets Room remove any full-text-search sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
    }

    // Compares the expected `ringtones` schema with the one found on disk.
    @Override
    protected void validateMigration(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(10);
        // Arguments are name, type, NOT NULL and primary key position: 1 makes id the only key
        // column, and 0 marks a non-key column.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        columns.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0));
        columns.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 0));
        columns.put("categoryIndex", new TableInfo.Column("categoryIndex", "INTEGER", true, 0));
        columns.put("locationOriginal", new TableInfo.Column("locationOriginal", "TEXT", true, 0));
        columns.put("locationFilesystem", new TableInfo.Column("locationFilesystem", "TEXT", true, 0));
        columns.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0));
        columns.put("isRewarded", new TableInfo.Column("isRewarded", "INTEGER", true, 0));
        columns.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0));
        columns.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("ringtones", columns, foreignKeys, indices);
        // TableInfo.read reads the table's live schema; a different column type, nullability or
        // key position makes equals false, and the exception lists both layouts.
        TableInfo found = TableInfo.read(db, "ringtones");
        if (!expected.equals(found))
            throw new IllegalStateException("Migration didn't properly handle ringtones(com.fenvaro.funnyringtonesforandroid.data.Ringtone).\n Expected:\n"
                    + expected + "\n Found:\n" + found);
    }
}
