/*
 * Tap handler for the widget setup list. It looks up the tapped ringtone and, when that ringtone
 * has a non-empty filesystem location, saves it as the widget's ringtone and marks the result OK.
 * After that, whatever the outcome, it binds the widget's click to a play broadcast for
 * MediaPlayerReceiver and closes the activity.
 */
package com.fenvaro.funnyringtonesforandroid.widgets;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.fenvaro.funnyringtonesforandroid.MediaPlayerReceiver;
import com.fenvaro.funnyringtonesforandroid.R;
import com.fenvaro.funnyringtonesforandroid.adapter.WidgetAdapter;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.storage.PreferenceHelper;

public final class RingtoneSelectListener implements WidgetAdapter.WidgetClickListener {
    final ConfigureWidgetActivity activity;

    RingtoneSelectListener(ConfigureWidgetActivity configureWidgetActivity) {
        this.activity = configureWidgetActivity;
    }

    @Override
    public void onWidgetClick(int position) {
        WidgetAdapter adapter = ConfigureWidgetActivity.getAdapter(this.activity);
        Ringtone ringtone;
        if (adapter != null) {
            ringtone = adapter.getWidget(position);
        } else {
            ringtone = null;
        }
        // A missing ringtone or an empty location skips saving, so the result stays
        // RESULT_CANCELED.
        if (ringtone != null && !"".equals(ringtone.getLocationFileSystem())) {
            Uri uri = Uri.parse(ringtone.getLocationFileSystem());
            if (uri != null) {
                PreferenceHelper.INSTANCE.saveWidgetRingtone(uri, this.activity);
                this.activity.setResult(Activity.RESULT_OK, ConfigureWidgetActivity.getResultIntent(this.activity));
            }
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.activity.getApplicationContext());
        Intent intent = new Intent(this.activity, MediaPlayerReceiver.class);
        intent.putExtra("appWidgetId", ConfigureWidgetActivity.getWidgetId(this.activity));
        // Carries the ringtone's original location, or null when no ringtone was found at the
        // tapped position.
        intent.putExtra("extraRingtoneResId", ringtone != null ? ringtone.getLocationOriginal() : null);
        intent.setAction("actionPlay");
        // The widget id serves as the request code, so each widget gets its own PendingIntent;
        // FLAG_CANCEL_CURRENT drops an earlier one for the same widget so the new extras take
        // effect.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.activity.getApplicationContext(), ConfigureWidgetActivity.getWidgetId(this.activity), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        RemoteViews remoteViews = new RemoteViews(this.activity.getPackageName(), R.layout.layout_widget);
        remoteViews.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
        if (appWidgetManager != null)
            appWidgetManager.updateAppWidget(ConfigureWidgetActivity.getWidgetId(this.activity), remoteViews);
        // Finishing returns the last result that was set to the widget host.
        this.activity.finish();
    }
}
