/*
 * Handles the result of a media scan for a saved ringtone file. When the scan yields a content
 * Uri, it updates that row with the file path, the ringtone's file name as title, an audio/mp3
 * MIME type, and flags marking it usable as ringtone, notification and alarm but not as music. The
 * callback gets onSuccess with the Uri if at least one row changed, and onError if there is no Uri
 * or nothing changed. A null callback leaves both outcomes silent.
 */
package com.fenvaro.funnyringtonesforandroid.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.fenvaro.funnyringtonesforandroid.data.Ringtone;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final PlayStoreHelper.ScanResultListener callback;
    final String filePath;
    final Ringtone ringtone;
    final ContentResolver resolver;

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        if (uri != null) {
            ContentValues values = new ContentValues();
            values.put("_data", this.filePath);
            values.put("title", this.ringtone.getFileName());
            values.put("mime_type", "audio/mp3");
            values.put("is_ringtone", Boolean.valueOf(true));
            values.put("is_notification", Boolean.valueOf(true));
            values.put("is_alarm", Boolean.valueOf(true));
            values.put("is_music", Boolean.valueOf(false));
            // update() returns the number of rows it changed, so 0 means no row at uri took the
            // values.
            int updatedRows = this.resolver.update(uri, values, null, null);
            Log.d("MediaScanner", "Updated " + updatedRows + " rows for " + uri);
            if (updatedRows > 0) {
                if (this.callback != null) {
                    this.callback.onSuccess(uri);
                }
            } else if (this.callback != null) {
                this.callback.onError();
            }
        } else if (this.callback != null) {
            this.callback.onError();
        }
    }

    MediaScanListener(String filePath, Ringtone ringtone, ContentResolver contentResolver, PlayStoreHelper.ScanResultListener callback) {
        this.filePath = filePath;
        this.ringtone = ringtone;
        this.resolver = contentResolver;
        this.callback = callback;
    }
}
