/*
 * Rebuilds the main ringtone list each time the observed list changes. It copies file names from
 * the default ringtone repository onto the incoming ringtones by position. It then wraps the list
 * in a new RingtoneAdapter with a MainRingtoneClickListener and installs it in the recycler view,
 * replacing any earlier adapter.
 */
package com.fenvaro.funnyringtonesforandroid;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.funnyringtonesforandroid.adapter.RingtoneAdapter;
import com.fenvaro.funnyringtonesforandroid.data.DefaultRingtoneRepository;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class RingtoneListObserver implements Observer<List<Ringtone>> {
    final MainActivity activity;

    RingtoneListObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onChanged(List<Ringtone> list) {
        updateRingtoneList(list);
    }

    public final void updateRingtoneList(List<Ringtone> ringtones) {
        // A null or empty list leaves the current adapter in place.
        if (ringtones != null && !ringtones.isEmpty()) {
            int i = 0;
            // Pairing is by index, so the list needs at least as many entries as the defaults;
            // with 5 defaults and 4 ringtones, get(4) throws IndexOutOfBoundsException.
            for (Ringtone next : new DefaultRingtoneRepository(RootApplication.Companion.getApplication()).getDefaultRingtones()) {
                ringtones.get(i).setFileName(next.getFileName());
                i++;
            }
            MainActivity.setRingtonesAdapter(this.activity, new RingtoneAdapter(ringtones, new MainRingtoneClickListener(this, ringtones)));
            RecyclerView recyclerView = (RecyclerView) this.activity.findCachedView(ViewIds.recyclerView);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
            recyclerView.setAdapter(MainActivity.getRingtonesAdapter(this.activity));
        }
    }
}
