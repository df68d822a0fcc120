package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

/**
 * Stand-in for the crash-reporting service's kit, which no package registry serves: it reports
 * nothing anywhere and only writes what it is given to the log.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void logException(Throwable throwable) {
        // The real kit queues a non-fatal crash report; this stub only logs it.
        Log.e(TAG, "logException", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
