/*
 * Receives the result of PlayStoreHelper.scanRingtone for one ringtone. A non-null Uri is recorded
 * on that Ringtone along with the downloaded flag, and the ringtone is saved through
 * UpdateRingtoneTask on a new thread. A null Uri or onError posts an ERROR Resource to the view
 * model's results.
 */
package com.fenvaro.funnyringtonesforandroid.viewmodel;

import android.net.Uri;
import android.util.Log;

import com.fenvaro.funnyringtonesforandroid.data.Resource;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;

public final class MediaInsertCallback implements PlayStoreHelper.ScanResultListener {
    final Ringtone ringtone;
    final RingtoneDownloadViewModel viewModel;

    MediaInsertCallback(RingtoneDownloadViewModel viewModel, Ringtone ringtone) {
        this.viewModel = viewModel;
        this.ringtone = ringtone;
    }

    @Override
    public void onSuccess(Object obj) {
        // A non-Uri argument would throw ClassCastException here.
        Uri uri = (Uri) obj;
        if (uri != null) {
            this.ringtone.setLocationFileSystem(uri.toString());
            this.ringtone.setDownloaded(true);
            // Both setters run before the thread starts, so the task writes the updated values.
            new Thread(new UpdateRingtoneTask(this)).start();
            Log.d(this.viewModel.getTag(), "Started thread: ringtone was updated - status & location");
            return;
        }
        RingtoneDownloadViewModel.resultsOf(this.viewModel).postValue(Resource.Companion.error("UriInserted is null", null));
    }

    @Override
    public void onError() {
        RingtoneDownloadViewModel.resultsOf(this.viewModel).postValue(Resource.Companion.error("Cannot add ringtone to media library", null));
    }
}
