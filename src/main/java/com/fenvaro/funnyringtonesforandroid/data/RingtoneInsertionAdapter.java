/*
 * Binds one Ringtone's ten fields to placeholders 1 to 10 of an INSERT into the ringtones table,
 * in the order the column list names them. Nullable strings are bound as SQL NULL and booleans as
 * 1 or 0.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class RingtoneInsertionAdapter extends EntityInsertionAdapter<Ringtone> {
    final RingtoneDaoImpl dao;

    RingtoneInsertionAdapter(RingtoneDaoImpl ringtoneDaoImpl, RoomDatabase database) {
        super(database);
        this.dao = ringtoneDaoImpl;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) stores NULL in the id column when the bound id is 0, as it is for a
        // Ringtone whose id was never set. OR ABORT makes a constraint conflict, such as an
        // existing id, abort this statement.
        return "INSERT OR ABORT INTO `ringtones`(`id`,`fileName`,`categoryName`,`categoryIndex`,`locationOriginal`,`locationFilesystem`,`downloadId`,`isRewarded`,`isFavorite`,`isDownloaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Ringtone ringtone) {
        statement.bindLong(1, ringtone.getId());
        // Android's bindString rejects null, so each nullable string takes the bindNull path
        // instead.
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
        // The 1 or 0 stored here is what ResetRewardedQuery matches with isRewarded = 1.
        statement.bindLong(8, ringtone.isRewarded() ? 1 : 0);
        statement.bindLong(9, ringtone.isFavorite() ? 1 : 0);
        statement.bindLong(10, ringtone.isDownloaded() ? 1 : 0);
    }
}
