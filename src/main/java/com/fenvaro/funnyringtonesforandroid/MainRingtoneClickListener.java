package com.fenvaro.funnyringtonesforandroid;

import android.net.Uri;

import com.fenvaro.funnyringtonesforandroid.adapter.RingtoneAdapter;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.storage.PreferenceHelper;
import com.fenvaro.funnyringtonesforandroid.storage.PlayStoreHelper;
import com.fenvaro.funnyringtonesforandroid.viewmodel.RingtonePlayerViewModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles taps in the ringtone list; each position indexes the list passed in.
 */
public final class MainRingtoneClickListener implements RingtoneAdapter.RingtoneClickListener {
    final List<Ringtone> ringtones;
    final RingtoneListObserver observer;

    MainRingtoneClickListener(RingtoneListObserver ringtoneListObserver, List<Ringtone> list) {
        this.observer = ringtoneListObserver;
        this.ringtones = list;
    }

    @Override
    public void onItemClick(int position) {
        onOptionsClick(position);
    }

    @Override
    public void onStateClick(int position) {
        Ringtone ringtone = this.ringtones.get(position);
        if (ringtone != null) {
            if (ringtone.isDownloaded()) {
                String locationFileSystem = ringtone.getLocationFileSystem();
                RingtonePlayerViewModel playerListViewModel2 = MainActivity.getPlayerListViewModel(this.observer.activity);
                Uri parse = Uri.parse(locationFileSystem);
                Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(localFilepath)");
                playerListViewModel2.playTrack(parse, position);
            } else if (!Intrinsics.areEqual(ringtone.getLocationOriginal(), "")) {
                MainActivity.getPlayerListViewModel(this.observer.activity).playRawResource(Integer.parseInt(ringtone.getLocationOriginal()), position);
            }
        }
    }

    @Override
    public void onOptionsClick(int position) {
        PreferenceHelper.INSTANCE.putIntPreference(MainActivity.getContext(this.observer.activity), "clickedRingtoneIndex", this.ringtones.get(position).getId(), "settings");
        RootApplication.Companion companion = RootApplication.Companion;
        // Counts every selection. The ad branch runs only on the selection that brings the count
        // to exactly 2; every other count plays the ringtone at once.
        companion.setAdCount(companion.getAdCount() + 1);
        MainActivity mainActivity = this.observer.activity;
        List<Ringtone> list = this.ringtones;
        MainActivity.setRingtone(mainActivity, list != null ? list.get(position) : null);
        if (RootApplication.Companion.getAdCount() == 2) {
            if (MainActivity.getInterstitialAd(this.observer.activity).isLoaded()) {
                MainActivity.showInterstitialAdOf(this.observer.activity);
            } else if (MainActivity.getInterstitialAd(this.observer.activity).isLoading()) {
                MainActivity.showProgressOf(this.observer.activity);
            } else {
                MainActivity mainActivity2 = this.observer.activity;
                mainActivity2.openOptionActivity(MainActivity.getRingtone(mainActivity2));
            }
        } else {
            MainActivity mainActivity3 = this.observer.activity;
            mainActivity3.openOptionActivity(MainActivity.getRingtone(mainActivity3));
        }
    }

    @Override
    public void onFooterClick() {
        PlayStoreHelper.INSTANCE.openDeveloperPage(MainActivity.getContext(this.observer.activity));
    }
}
