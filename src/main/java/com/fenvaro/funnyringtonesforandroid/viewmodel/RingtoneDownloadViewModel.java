/*
 * Copies a bundled raw sound into the public Ringtones directory and asks PlayStoreHelper to scan
 * it into the media library, reporting progress through resultLiveData. LOADING is posted first.
 * Failures in copying or in starting the scan post ERROR here. The scan result continues in
 * MediaInsertCallback, then UpdateRingtoneTask on a worker thread, then NotifyObserverTask on the
 * main thread, which posts SUCCESS. resultsOf and daoOf give those classes access to private
 * fields.
 */
package com.fenvaro.funnyringtonesforandroid.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.crashlytics.android.Crashlytics;
import com.fenvaro.funnyringtonesforandroid.data.Resource;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.data.RingtoneDao;
import com.fenvaro.funnyringtonesforandroid.data.RingtonesDB;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RingtoneDownloadViewModel extends AndroidViewModel {
    private final Application application;
    private final MutableLiveData<Resource<Ringtone>> resultLiveData;
    private RingtoneDao ringtoneDao;
    private final String tag;

    public RingtoneDownloadViewModel(Application appContext) {
        super(appContext);
        this.application = appContext;
        this.tag = "OptionsActivityViewModel";
        this.resultLiveData = new MutableLiveData<>();
        RingtonesDB.Companion companion = RingtonesDB.Companion;
        // Uses the same singleton database as the other view models.
        this.ringtoneDao = companion.getDatabase(this.application).ringtoneDao();
    }

    public static final MutableLiveData<Resource<Ringtone>> resultsOf(RingtoneDownloadViewModel viewModel) {
        return viewModel.resultLiveData;
    }

    public static final RingtoneDao daoOf(RingtoneDownloadViewModel viewModel) {
        return viewModel.ringtoneDao;
    }

    public final MutableLiveData<Resource<Ringtone>> getResultLiveData() {
        return this.resultLiveData;
    }

    public final String getTag() {
        return this.tag;
    }

    @SuppressLint({"LongLogTag"})
    public final void downloadRingtone(Ringtone ringtone) {
        Log.d(this.tag, "Downloading ringtone " + ringtone.getFileName() + " from raw...");
        // Posted before any I/O so observers see LOADING even if the copy fails at once.
        this.resultLiveData.postValue(Resource.Companion.loading(null));
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        // The target name joins the package name and locationFileSystem.
        File file = new File(externalStoragePublicDirectory, this.application.getPackageName() + ringtone.getLocationFileSystem());
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The boolean result is ignored; if the directory still cannot be written, the
            // FileOutputStream below throws into the catch.
            externalStoragePublicDirectory.mkdirs();
            // Copies the raw resource only when the file is not on the device yet
            if (!file.exists()) {
                // locationOriginal holds the resource id as a decimal string, as
                // DefaultRingtoneRepository stores it; a non-numeric value throws
                // NumberFormatException into the catch.
                inputStream = this.application.getResources().openRawResource(Integer.parseInt(ringtone.getLocationOriginal()));
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                // Writes only the count each read returns: a 2500-byte sound goes out as 1024,
                // 1024 and 452 bytes before read returns -1.
                for (int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
                    fileOutputStream.write(buffer, 0, read);
                }
            }
            PlayStoreHelper playStoreHelper = PlayStoreHelper.INSTANCE;
            String absolutePath = file.getAbsolutePath();
            // Runs whether the file was just copied or already existed.
            playStoreHelper.scanRingtone(absolutePath, ringtone, getApplication(), new MediaInsertCallback(this, ringtone));
        } catch (Exception exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
            // A copy that failed part way is removed, so the next download copies it again.
            if (fileOutputStream != null) {
                file.delete();
            }
            // ERROR carries the exception message and the ringtone itself as data.
            this.resultLiveData.postValue(Resource.Companion.error(exception.getLocalizedMessage(), ringtone));
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException closeError) {
                // A failure while closing escapes downloadRingtone unchecked instead of being
                // posted as an ERROR.
                throw sneakyThrow(closeError);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets the caller write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
