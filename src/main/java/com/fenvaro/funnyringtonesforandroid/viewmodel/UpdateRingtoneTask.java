/*
 * Runs on the thread MediaInsertCallback starts: it inserts that callback's updated ringtone, then
 * hands off to the main looper to notify observers.
 */
package com.fenvaro.funnyringtonesforandroid.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.data.RingtoneDao;

final class UpdateRingtoneTask implements Runnable {
    final MediaInsertCallback listener;

    UpdateRingtoneTask(MediaInsertCallback mediaInsertCallback) {
        this.listener = mediaInsertCallback;
    }

    @Override
    public final void run() {
        RingtoneDao dao = RingtoneDownloadViewModel.daoOf(this.listener.viewModel);
        if (dao != null) {
            dao.insertArray(new Ringtone[]{this.listener.ringtone});
        }
        Log.d(this.listener.viewModel.getTag(), "Ringtone was updated - status & location");
        // Posted even when the DAO is null, so observers still receive SUCCESS.
        new Handler(Looper.getMainLooper()).post(new NotifyObserverTask(this));
    }
}
