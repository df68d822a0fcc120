/*
 * Room data access contract for the ringtones table: a live list of all rows, a lookup by id and
 * two batch inserts.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

public interface RingtoneDao {
    LiveData<List<Ringtone>> getAll();

    Ringtone getRingtone(int id);

    void insertArray(Ringtone[] ringtones);

    void insertList(ArrayList<Ringtone> ringtones);
}
