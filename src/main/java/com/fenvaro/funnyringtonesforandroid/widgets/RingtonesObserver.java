package com.fenvaro.funnyringtonesforandroid.widgets;

import androidx.lifecycle.Observer;

import com.fenvaro.funnyringtonesforandroid.adapter.WidgetAdapter;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;

import java.util.List;

/**
 * Pushes each new ringtone list into the activity's adapter.
 */
final class RingtonesObserver<T> implements Observer {
    final ConfigureWidgetActivity activity;

    @Override
    public void onChanged(Object o) {
        // The raw Observer type means a value that is not a List<Ringtone> fails with
        // ClassCastException.
        updateAdapter((List<Ringtone>) o);
    }

    public final void updateAdapter(List<Ringtone> list) {
        WidgetAdapter widgetAdapter = ConfigureWidgetActivity.getAdapter(this.activity);
        // Skipped while the adapter is not yet created.
        if (widgetAdapter != null)
            widgetAdapter.setWidgets(list);
    }

    RingtonesObserver(ConfigureWidgetActivity configureWidgetActivity) {
        this.activity = configureWidgetActivity;
    }
}
