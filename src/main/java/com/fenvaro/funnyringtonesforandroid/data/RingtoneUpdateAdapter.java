/*
 * Binds a Ringtone to an UPDATE that rewrites every column of the row whose id matches the
 * object's id. Placeholders 1 to 10 follow the same column order and null handling as the
 * insertion adapter.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class RingtoneUpdateAdapter extends EntityDeletionOrUpdateAdapter<Ringtone> {
    final RingtoneDaoImpl dao;

    RingtoneUpdateAdapter(RingtoneDaoImpl ringtoneDaoImpl, RoomDatabase database) {
        super(database);
        this.dao = ringtoneDaoImpl;
    }

    @Override
    public String createQuery() {
        // Eleven placeholders: ten SET values and the id again for WHERE. An id with no matching
        // row changes nothing, and a constraint conflict aborts the statement.
        return "UPDATE OR ABORT `ringtones` SET `id` = ?,`fileName` = ?,`categoryName` = ?,`categoryIndex` = ?,`locationOriginal` = ?,`locationFilesystem` = ?,`downloadId` = ?,`isRewarded` = ?,`isFavorite` = ?,`isDownloaded` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Ringtone ringtone) {
        // Sets id to its own value, since the WHERE clause selects by the same id.
        statement.bindLong(1, ringtone.getId());
        if (ringtone.getFileName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, ringtone.getFileName());
        }
        if (ringtone.getCategoryName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, ringtone.getCategoryName());
        }
        statement.bindLong(4, ringtone.getCategoryIndex());
        if (ringtone.getLocationOriginal() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, ringtone.getLocationOriginal());
        }
        if (ringtone.getLocationFileSystem() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, ringtone.getLocationFileSystem());
        }
        statement.bindLong(7, ringtone.getDownloadId());
        statement.bindLong(8, ringtone.isRewarded() ? 1 : 0);
        statement.bindLong(9, ringtone.isFavorite() ? 1 : 0);
        statement.bindLong(10, ringtone.isDownloaded() ? 1 : 0);
        // Binding getId() both here and at placeholder 1 keeps the row's key unchanged.
        statement.bindLong(11, ringtone.getId());
    }
}
