/*
 * Logs only the kit count and package name; the real Fabric.with initializes the kits it is given
 * and returns the Fabric instance, whereas this returns nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the crash-reporting service's start-up entry point, which no package registry
 * serves: it starts no service and only logs which kits it was handed.
 */
public class Fabric {
    public static void with(Context context, Crashlytics... kits) {
        Log.i("Fabric", "with " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
