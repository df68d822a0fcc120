/*
 * Turns taps on the ringtone list into playback or navigation for MainActivity. It reaches the
 * activity through the RingtoneListObserver that built it and shares that observer's list. A state
 * tap plays a downloaded ringtone from its file-system location; otherwise it plays a raw resource
 * whose id is stored as text. An options tap stores the ringtone id in preferences, raises the
 * app-wide ad counter and opens the option screen; on the second tap an interstitial ad may be
 * shown or awaited first.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.net.Uri;

import com.fenvaro.funnyringtonesforandroid.adapter.RingtoneAdapter;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.storage.PreferenceHelper;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;
import com.fenvaro.funnyringtonesforandroid.viewmodel.RingtonePlayerViewModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MainRingtoneClickListener implements RingtoneAdapter.RingtoneClickListener {
    final List<Ringtone> ringtones;
    final RingtoneListObserver observer;

    MainRingtoneClickListener(RingtoneListObserver ringtoneListObserver, List<Ringtone> list) {
        this.observer = ringtoneListObserver;
        this.ringtones = list;
    }

    @Override
    public void onItemClick(int position) {
        // A tap on the row behaves exactly like a tap on its options control.
        onOptionsClick(position);
    }

    @Override
    public void onStateClick(int position) {
        Ringtone ringtone = this.ringtones.get(position);
        if (ringtone != null) {
            if (ringtone.isDownloaded()) {
                RingtonePlayerViewModel playerViewModel = MainActivity.getPlayerListViewModel(this.observer.activity);
                Uri uri = Uri.parse(ringtone.getLocationFileSystem());
                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(localFilepath)");
                playerViewModel.playTrack(uri, position);
            } else if (!Intrinsics.areEqual(ringtone.getLocationOriginal(), "")) {
                MainActivity.getPlayerListViewModel(this.observer.activity).playRawResource(Integer.parseInt(ringtone.getLocationOriginal()), position);
            }
        }
    }

    @Override
    public void onOptionsClick(int position) {
        PreferenceHelper.INSTANCE.putIntPreference(MainActivity.getContext(this.observer.activity), "clickedRingtoneIndex", this.ringtones.get(position).getId(), "settings");
        RootApplication.Companion.setAdCount(RootApplication.Companion.getAdCount() + 1);
        MainActivity.setRingtone(this.observer.activity, this.ringtones != null ? this.ringtones.get(position) : null);
        // Only a count of exactly 2 waits on the ad, so counts of 1 and 3 go straight to the
        // option screen. If the ad is still loading, this branch shows progress and does not open
        // the screen.
        if (RootApplication.Companion.getAdCount() == 2) {
            if (MainActivity.getInterstitialAd(this.observer.activity).isLoaded()) {
                MainActivity.showInterstitialAdOf(this.observer.activity);
            } else if (MainActivity.getInterstitialAd(this.observer.activity).isLoading()) {
                MainActivity.showProgressOf(this.observer.activity);
            } else {
                this.observer.activity.openOptionActivity(MainActivity.getRingtone(this.observer.activity));
            }
        } else {
            this.observer.activity.openOptionActivity(MainActivity.getRingtone(this.observer.activity));
        }
    }

    @Override
    public void onFooterClick() {
        PlayStoreHelper.INSTANCE.openDeveloperPage(MainActivity.getContext(this.observer.activity));
    }
}
