/*
 * Holds one reusable SQL statement that clears the rewarded flag across the ringtones table.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class ResetRewardedQuery extends SharedSQLiteStatement {
    final RingtoneDaoImpl dao;

    ResetRewardedQuery(RingtoneDaoImpl ringtoneDaoImpl, RoomDatabase database) {
        super(database);
        this.dao = ringtoneDaoImpl;
    }

    @Override
    public String createQuery() {
        // Rows already at 0 are excluded, so only flagged rows change.
        return "UPDATE ringtones SET isRewarded = 0 where isRewarded = 1";
    }
}
