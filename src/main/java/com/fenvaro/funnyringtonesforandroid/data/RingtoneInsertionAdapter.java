package com.fenvaro.funnyringtonesforandroid.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

class RingtoneInsertionAdapter extends EntityInsertionAdapter<Ringtone> {
    final RingtoneDaoImpl dao;

    RingtoneInsertionAdapter(RingtoneDaoImpl ringtoneDaoImpl, RoomDatabase database) {
        super(database);
        this.dao = ringtoneDaoImpl;
    }

    @Override
    public String c() {
        // nullif(?, 0) stores NULL instead of an id of 0. OR ABORT makes a constraint conflict
        // fail the statement. The column is spelled locationFilesystem.
        return "INSERT OR ABORT INTO `ringtones`(`id`,`fileName`,`categoryName`,`categoryIndex`,`locationOriginal`,`locationFilesystem`,`downloadId`,`isRewarded`,`isFavorite`,`isDownloaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(b.q.a.f statement, Ringtone ringtone) {
        // Parameter positions follow the column list above: 1 is id through 10 is isDownloaded;
        // booleans are bound as 1 or 0.
        statement.a(1, (long) ringtone.getId());
        if (ringtone.getFileName() == null) {
            statement.a(2);
        } else {
            statement.a(2, ringtone.getFileName());
        }
        if (ringtone.getCategoryName() == null) {
            statement.a(3);
        } else {
            statement.a(3, ringtone.getCategoryName());
        }
        statement.a(4, (long) ringtone.getCategoryIndex());
        if (ringtone.getLocationOriginal() == null) {
            statement.a(5);
        } else {
            statement.a(5, ringtone.getLocationOriginal());
        }
        if (ringtone.getLocationFileSystem() == null) {
            statement.a(6);
        } else {
            statement.a(6, ringtone.getLocationFileSystem());
        }
        statement.a(7, ringtone.getDownloadId());
        statement.a(8, (long) (ringtone.isRewarded() ? 1 : 0));
        statement.a(9, (long) (ringtone.isFavorite() ? 1 : 0));
        statement.a(10, (long) (ringtone.isDownloaded() ? 1 : 0));
    }
}
