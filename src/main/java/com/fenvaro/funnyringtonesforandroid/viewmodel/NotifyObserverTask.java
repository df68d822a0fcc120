/*
 * Runs on the main looper after UpdateRingtoneTask has written the ringtone, posting a SUCCESS
 * Resource with no data to the download view model's results.
 */
package com.fenvaro.funnyringtonesforandroid.viewmodel;

import android.util.Log;

import com.fenvaro.funnyringtonesforandroid.data.Resource;

final class NotifyObserverTask implements Runnable {
    final UpdateRingtoneTask task;

    NotifyObserverTask(UpdateRingtoneTask updateRingtoneTask) {
        this.task = updateRingtoneTask;
    }

    @Override
    public final void run() {
        RingtoneDownloadViewModel.resultsOf(this.task.listener.viewModel).postValue(Resource.Companion.success(null));
        Log.d(this.task.listener.viewModel.getTag(), "Notifying observer: ringtone was updated - status & location");
    }
}
