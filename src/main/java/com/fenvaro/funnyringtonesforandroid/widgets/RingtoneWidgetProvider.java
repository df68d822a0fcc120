/*
 * Widget provider whose update handling only calls the AppWidgetProvider default; the widget's
 * click action is attached during setup by RingtoneSelectListener.
 */
package com.fenvaro.funnyringtonesforandroid.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public final class RingtoneWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
