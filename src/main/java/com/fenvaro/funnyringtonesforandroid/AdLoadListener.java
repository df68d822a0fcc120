package com.fenvaro.funnyringtonesforandroid;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;

/**
 * Shows the interstitial or falls back to playback, depending on the activity's loading flag.
 */
public final class AdLoadListener extends AdListener {
    final /* synthetic */ MainActivity activity;

    AdLoadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e(MainActivity.getTag(this.activity), PlayStoreHelper.instance.getAdErrorMessage(errorCode));
        MainActivity.hideProgressOf(this.activity);
        if (MainActivity.isLoading(this.activity)) {
            MainActivity.setLoading(this.activity, false);
            MainActivity mainActivity = this.activity;
            mainActivity.playRingtone(MainActivity.getRingtone(mainActivity));
        }
    }

    @Override
    public void d() {
        super.d();
        MainActivity.hideProgressOf(this.activity);
        if (MainActivity.isLoading(this.activity)) {
            MainActivity.setLoading(this.activity, false);
            MainActivity.showInterstitialAdOf(this.activity);
        }
    }

    @Override
    public void a() {
        super.a();
        MainActivity.hideProgressOf(this.activity);
        MainActivity.setLoading(this.activity, false);
        MainActivity mainActivity = this.activity;
        mainActivity.playRingtone(MainActivity.getRingtone(mainActivity));
    }
}
