/*
 * Plays raw-resource ringtones in response to widget broadcasts: "actionPlay" toggles the ringtone
 * named in the intent, and "actionPlayTimer" restarts playback of the given one. A single
 * MediaPlayer lives in a static field, so it outlives the onReceive call that started it. The
 * context, widget id and resource id are instance fields that onReceive must fill before any other
 * method runs. Playback runs resetPlayer, then playLocalTrack, which prepares asynchronously, then
 * onPrepared, which starts it; completion or error switches the widget icon back to play. The
 * resource id being played is saved through PreferenceHelper, so a later toggle can tell whether
 * the same ringtone was tapped again.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.fenvaro.funnyringtonesforandroid.storage.PreferenceHelper;
import com.fenvaro.funnyringtonesforandroid.widgets.RingtoneWidgetProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * BroadcastReceiver class that handles play/pause button clicks from our app widgets
 */
public final class MediaPlayerReceiver extends BroadcastReceiver implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private static MediaPlayer mediaPlayer;
    public static final MediaPlayerReceiver.Companion Companion = new MediaPlayerReceiver.Companion(null);
    private Context context;
    private int widgetId;
    private String ringtoneResId;

    /**
     * Releases the current player and creates a new one.
     */
    private final void resetPlayer() {
        // Any previous player is released first so its native resources are freed before the
        // replacement is built.
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            mp.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        // Both branches use the music stream, so playback goes to the same stream below and
        // above API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build();
            mediaPlayer.setAudioAttributes(audioAttributes);
        }

    }

    /**
     * Plays the ringtone if it hasn't been played yet, or stops the ringtone if it's already playing.
     */
    private final void togglePlayback() {
        MediaPlayer player = mediaPlayer;
        // There are three cases. If a different ringtone than the saved one is playing, playback
        // switches to the new one. If the same one is playing, it stops and the player is
        // released. If nothing is playing, the tapped ringtone starts when an id was given.
        if(player != null && player.isPlaying()) {
            // The comparison is case-sensitive and accepts nulls, so a null saved value and a null
            // id count as equal.
            if(!StringsKt.equals(PreferenceHelper.INSTANCE.getPlayingWidgetRingtone(this.context), this.ringtoneResId, false)) {
                // All widgets are set to the play icon before this widget gets the stop icon; in
                // the other order the stop icon would be overwritten.
                this.setAllWidgetsPlayImage();
                if(this.ringtoneResId != null) {
                    this.setWidgetStopImage();
                    this.resetPlayer();
                    // ringtoneResId must hold a decimal resource id; parseInt throws
                    // NumberFormatException otherwise, and nothing here catches it.
                    Uri uri = this.getUriFromResId(Integer.parseInt(this.ringtoneResId));
                    Intrinsics.checkNotNullExpressionValue(uri, "getUriFromResId(ringtoneResId?.toInt())");
                    this.playLocalTrack(uri);
                    PreferenceHelper.INSTANCE.savePlayingWidgetRingtone(this.ringtoneResId, this.context);
                }
            } else {
                this.setWidgetPlayImage();
                this.stopPlayer();
                this.releasePlayer();
            }
        } else if(this.ringtoneResId != null) {
            this.setWidgetStopImage();
            this.resetPlayer();
            Uri uri = this.getUriFromResId(Integer.parseInt(this.ringtoneResId));
            Intrinsics.checkNotNullExpressionValue(uri, "getUriFromResId(ringtoneResId?.toInt())");
            this.playLocalTrack(uri);
            PreferenceHelper.INSTANCE.savePlayingWidgetRingtone(this.ringtoneResId, this.context);
        }

    }

    /**
     * Sets the given uri as data source and prepares the player asynchronously.
     */
    private final void playLocalTrack(Uri uri) {
        Log.d("MediaPlayerReceiver", "playLocalTrack()");

        try {
            // stopPlayer resets the player to its idle state, the state in which setDataSource is
            // accepted.
            this.stopPlayer();
            MediaPlayer mp = mediaPlayer;
            if (mp != null) {
                mp.setDataSource(this.context, uri);
                mp.setOnPreparedListener(this);
                mp.setOnErrorListener(this);
                mp.setOnCompletionListener(this);
                // prepareAsync returns at once and playback begins in onPrepared. Any exception in
                // these steps is only printed, and nothing plays.
                mp.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the player.
     */
    private final void stopPlayer() {
        MediaPlayer mp = mediaPlayer;
        // stop runs only while the player is playing; reset always follows, so the same object can
        // take a new data source.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }

        if (mp != null) {
            mp.reset();
        }

    }

    /**
     * Releases the player.
     */
    private final void releasePlayer() {
        MediaPlayer mp = mediaPlayer;
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }

        if (mp != null) {
            mp.release();
        }

        // Clearing the field makes later isPlaying checks see no player, so the next actionPlay
        // starts fresh.
        mediaPlayer = null;
    }

    /**
     * Resets the PLAY / PAUSE button on the widget to play.
     */
    private final void setWidgetPlayImage() {
        // Only the widget whose id came with the broadcast is updated; without extras that id
        // keeps its earlier value, 0 on a new receiver.
        Log.d("MediaPlayerReceiver", "Set play image for widget ID " + this.widgetId);
        String packageName = this.context != null ? this.context.getPackageName() : null;
        RemoteViews views = new RemoteViews(packageName, R.layout.layout_widget);
        views.setImageViewResource(R.id.btn_play_pause, R.drawable.ic_play);
        AppWidgetManager.getInstance(this.context).updateAppWidget(this.widgetId, views);
    }

    /**
     * Resets the PLAY / STOP button on the widget to stop.
     */
    private final void setWidgetStopImage() {
        Log.d("MediaPlayerReceiver", "Set stop image for widget ID " + this.widgetId);
        String packageName = this.context != null ? this.context.getPackageName() : null;
        RemoteViews views = new RemoteViews(packageName, R.layout.layout_widget);
        views.setImageViewResource(R.id.btn_play_pause, R.drawable.ic_stop);
        AppWidgetManager.getInstance(this.context).updateAppWidget(this.widgetId, views);
    }

    /**
     * Resets the PLAY / PAUSE button on all widgets to play.
     */
    private final void setAllWidgetsPlayImage() {
        Log.d("MediaPlayerReceiver", "Set all widgets to play image");


        String packageName = this.context != null ? this.context.getPackageName() : null;
        RemoteViews views = new RemoteViews(packageName, R.layout.layout_widget);
        views.setImageViewResource(R.id.btn_play_pause, R.drawable.ic_play);
        // A ComponentName updates every placed instance of RingtoneWidgetProvider at once.
        ComponentName widgetComponent = new ComponentName(this.context, RingtoneWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this.context);
        widgetManager.updateAppWidget(widgetComponent, views);
    }

    public void onPrepared(MediaPlayer mp) {
        Log.d("MediaPlayerReceiver", "onPrepared()");
        // This starts the static player rather than the callback argument; they are the same
        // object unless the player was replaced during preparation.
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            player.start();
        }

    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("MediaPlayerReceiver", "onError()");
        String message = "";
        // The message combines both codes; for example, what MEDIA_ERROR_UNKNOWN with extra
        // MEDIA_ERROR_IO gives "Unknown error in media player: i/o error".
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                message = message + "Unknown error in media player";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                message = message + "Media server died";
                break;
        }

        // The extra codes are compared only from API 17, where these constants were added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    message = message + ": unsupported playback";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    message = message + ": malformed stream";
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    message = message + ": i/o error";
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    message = message + ": timed out";
                    break;
                case MediaPlayer.MEDIA_ERROR_SYSTEM:
                    message = message + ": low-level system error";
            }
        }

        Log.e("MediaPlayerReceiver", message);
        this.setWidgetPlayImage();
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which stops and releases the player.
        return false;
    }

    public void onCompletion(MediaPlayer mp) {
        this.setWidgetPlayImage();
        this.stopPlayer();
        this.releasePlayer();
    }

    public void onReceive( Context context,  Intent intent) {
        Log.d("MediaPlayerReceiver", "onReceive");
        this.context = context;
        Bundle extras = intent != null ? intent.getExtras() : null;

        if(extras != null) {
            this.widgetId = extras.getInt("appWidgetId", 0);
            // The empty-string default applies only when extras exist but lack the key; with no
            // extras both fields keep their previous values.
            this.ringtoneResId = extras.getString("extraRingtoneResId", "");
        }

        Log.d("MediaPlayerReceiver", "widget ID is: " + this.widgetId);
        // Actions other than these two are ignored.
        if(Intrinsics.areEqual(intent != null?intent.getAction():null, "actionPlay")) {
            this.togglePlayback();
        } else if(Intrinsics.areEqual(intent != null?intent.getAction():null, "actionPlayTimer")) {
            // A playing player is stopped and released first; resetPlayer below would release it
            // anyway.
            MediaPlayer player = mediaPlayer;
            if(player != null && player.isPlaying()) {
                this.stopPlayer();
                this.releasePlayer();
            }

            this.resetPlayer();
            // Here the id is read straight from the intent, and unlike actionPlay, neither the
            // widget icon nor the saved ringtone is changed.
            String resIdString = intent.getStringExtra("extraRingtoneResId");
            if(resIdString != null) {
                Uri uri = this.getUriFromResId(Integer.parseInt(resIdString));
                Intrinsics.checkNotNullExpressionValue(uri, "getUriFromResId(resIdString.toInt())");
                this.playLocalTrack(uri);
            }
        }

    }

    public final Uri getUriFromResId(Integer resID) {
        Context currentContext = this.context;
        return Uri.parse("android.resource://" + (currentContext != null ? currentContext.getPackageName() : null) + '/' + resID);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
