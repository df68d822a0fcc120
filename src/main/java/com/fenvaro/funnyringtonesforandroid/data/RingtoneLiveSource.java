package com.fenvaro.funnyringtonesforandroid.data;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Source of the ringtone list as LiveData, refreshed when the data changes.
 */
public interface RingtoneLiveSource {
    LiveData<List<Ringtone>> getRingtones();
}
