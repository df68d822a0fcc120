/*
 * Forwards each new ringtone list from the LiveData to the setup activity's WidgetAdapter.
 */
package com.fenvaro.funnyringtonesforandroid.widgets;

import androidx.lifecycle.Observer;

import com.fenvaro.funnyringtonesforandroid.adapter.WidgetAdapter;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;

import java.util.List;

final class RingtonesObserver implements Observer<List<Ringtone>> {
    final ConfigureWidgetActivity activity;

    @Override
    public void onChanged(List<Ringtone> list) {
        updateAdapter(list);
    }

    public final void updateAdapter(List<Ringtone> list) {
        // The adapter is read through the activity's accessor on every change, and the update is
        // skipped while it is still null.
        WidgetAdapter widgetAdapter = ConfigureWidgetActivity.getAdapter(this.activity);
        if (widgetAdapter != null)
            widgetAdapter.setWidgets(list);
    }

    RingtonesObserver(ConfigureWidgetActivity configureWidgetActivity) {
        this.activity = configureWidgetActivity;
    }
}
