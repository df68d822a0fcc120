/*
 * Wraps SharedPreferences access through one stateless INSTANCE. The int helpers read and write a
 * named preferences file that only this app can open. The widget-ringtone helpers use the default
 * shared preferences under fixed keys. putIntPreference writes with commit(), which waits for the
 * disk write. The widget setters use apply(), which returns before the write reaches disk, though
 * the in-memory value changes at once.
 */
package com.fenvaro.funnyringtonesforandroid.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public final class PreferenceHelper {
    public static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public final int getIntPreference(Context context, String key, int defaultValue, String prefname) {
        return getPreferences(context, prefname).getInt(key, defaultValue);
    }

    public final void putIntPreference(Context context, String key, int value, String prefname) {
        getEditor(context, prefname).putInt(key, value).commit();
    }

    public final SharedPreferences.Editor getEditor(Context context, String prefname) {
        SharedPreferences.Editor edit = getPreferences(context, prefname).edit();
        return edit;
    }

    public final SharedPreferences getPreferences(Context context, String prefname) {
        // Only this app can read the file.
        SharedPreferences preferences = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * A null context writes nothing. uri must not be null, because toString() is called on it.
     */
    public final void saveWidgetRingtone(Uri uri, Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            if (editor != null) {
                SharedPreferences.Editor editor2 = editor.putString("prefWidgetRingtone", uri.toString());
                if (editor2 != null) {
                    editor2.apply();
                }
            }
        }
    }

    /**
     * Stores resId as given under prefPlayingWidgetRingtone, the same key that
     * getPlayingWidgetRingtone reads.
     */
    public final void savePlayingWidgetRingtone(String resId, Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            if (editor != null) {
                SharedPreferences.Editor editor2 = editor.putString("prefPlayingWidgetRingtone", resId);
                if (editor2 != null) {
                    editor2.apply();
                }
            }
        }
    }

    /**
     * Returns null when the context is null or when no value has been saved under the key.
     */
    public final String getPlayingWidgetRingtone(Context context) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("prefPlayingWidgetRingtone", null);
        }
        return null;
    }
}
