/*
 * Reacts to interstitial ad events for MainActivity, using the activity's loading flag to tell
 * whether a ringtone tap is still waiting on the ad. Every callback first hides the progress view.
 * A failed load opens the option screen for the stored ringtone only if the flag was set. A loaded
 * ad is shown only if the flag was set. Closing the ad always clears the flag and opens the option
 * screen.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;

public final class AdLoadListener extends AdListener {
    final MainActivity activity;

    AdLoadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e(MainActivity.getTag(this.activity), PlayStoreHelper.INSTANCE.getAdErrorMessage(errorCode));
        MainActivity.hideProgressOf(this.activity);
        // Without the flag, a late load or failure would not reopen or interrupt the option
        // screen.
        if (MainActivity.isLoading(this.activity)) {
            MainActivity.setLoading(this.activity, false);
            this.activity.openOptionActivity(MainActivity.getRingtone(this.activity));
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        MainActivity.hideProgressOf(this.activity);
        if (MainActivity.isLoading(this.activity)) {
            MainActivity.setLoading(this.activity, false);
            MainActivity.showInterstitialAdOf(this.activity);
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        MainActivity.hideProgressOf(this.activity);
        MainActivity.setLoading(this.activity, false);
        this.activity.openOptionActivity(MainActivity.getRingtone(this.activity));
    }
}
