/*
 * Builds an in-memory list of the bundled sounds by pairing each name in the sound_names string
 * array with the raw resource named sound1, sound2 and so on. Single and live-list lookups go to
 * the DAO of the shared Room database.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenvaro.funnyringtonesforandroid.R;

import java.util.ArrayList;
import java.util.List;

public final class DefaultRingtoneRepository implements RingtoneLiveSource {
    private final Application application;
    private RingtonesDB database;

    public DefaultRingtoneRepository(Application application) {
        this.application = application;
        RingtonesDB.Companion companion = RingtonesDB.Companion;
        this.database = companion.getDatabase(this.application);
    }

    public final ArrayList<Ringtone> getDefaultRingtones() {
        ArrayList<Ringtone> ringtones = new ArrayList<>();
        String[] soundNames = this.application.getResources().getStringArray(R.array.sound_names);
        int length = soundNames.length;
        for (int index = 0; index < length; index++) {
            // Names are 1-based while the array is 0-based, so index 2 looks up raw resource
            // sound3; getIdentifier yields 0 when no such resource exists.
            int identifier = this.application.getResources().getIdentifier("sound" + (index + 1), "raw", this.application.getPackageName());
            String soundName = soundNames[index];
            String resourceId = String.valueOf(identifier);
            // Mask 486 sets bit values 2, 4, 32, 64, 128 and 256, so the null category becomes ""
            // and the index, download id and three flags take their defaults; the name, the
            // resource id string and soundN.mp3 pass through.
            ringtones.add(new Ringtone(soundName, null, 0, resourceId, "sound" + (index + 1) + ".mp3", 0L, false, false, false, 486, null));
        }
        return ringtones;
    }

    public Ringtone getRingtone(int id) {
        return this.database.ringtoneDao().getRingtone(id);
    }

    @Override
    public LiveData<List<Ringtone>> getRingtones() {
        return this.database.ringtoneDao().getAll();
    }
}
