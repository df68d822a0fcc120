/*
 * Exposes the live list of every stored ringtone from the shared singleton database.
 */
package com.fenvaro.funnyringtonesforandroid.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.data.RingtoneDao;
import com.fenvaro.funnyringtonesforandroid.data.RingtonesDB;

import java.util.List;

public final class RingtoneListViewModel extends AndroidViewModel {
    private RingtonesDB database;

    public RingtoneListViewModel(Application application) {
        super(application);
        // Taken once at construction; every getRingtones call reads through it.
        this.database = RingtonesDB.Companion.getDatabase(application);
    }

    public final LiveData<List<Ringtone>> getRingtones() {
        RingtonesDB ringtonesDB = this.database;
        // Returns null instead of throwing when the database or its DAO reference is null, so
        // callers must handle a null result.
        if (ringtonesDB != null) {
            RingtoneDao ringtoneDao = ringtonesDB.ringtoneDao();
            if (ringtoneDao != null) {
                return ringtoneDao.getAll();
            }
        }
        return null;
    }
}
