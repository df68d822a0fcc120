/*
 * Body of the prefill thread: it builds the default ringtone list, inserts all of it through the
 * DAO in one call and logs how many ringtones were written.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import android.util.Log;

import com.fenvaro.funnyringtonesforandroid.RootApplication;

import java.util.ArrayList;

final class PrefillRunnable implements Runnable {
    final PrefillCallback callback;

    PrefillRunnable(PrefillCallback prefillCallback) {
        this.callback = prefillCallback;
    }

    @Override
    public final void run() {
        ArrayList<Ringtone> list = new DefaultRingtoneRepository(RootApplication.Companion.getApplication()).getDefaultRingtones();
        // Goes through the DAO rather than the raw database given to onCreate, so all rows are
        // written inside insertList's single transaction.
        RingtonesDB.Companion.getDatabase(this.callback.context).ringtoneDao().insertList(list);
        Log.d(RingtonesDB.Companion.getDatabaseName(), "DB was pre-filled successfully: " + list.size());
    }
}
