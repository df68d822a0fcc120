/*
 * Checks previewing sounds from the main list. Tapping a row's state icon shows a loading overlay,
 * then the stop icon and a running equalizer while the sound plays. Everything returns to idle
 * when the sound is stopped, switched, finishes or fails. Play lengths come from Robolectric's
 * fake MediaPlayer, which AppTest sets to one second unless a test overrides it.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PreviewTest extends AppTest {
    private static View overlay(MainActivity main) {
        return main.findViewById(ViewIds.progressLayout);
    }

    private static void tapPlay(MainActivity main, int position) {
        row(main, position).findViewById(R.id.ringtoneState).performClick();
    }

    /** Runs the app until the row shows the stop icon and the equalizer, or neither. */
    private static void untilPlaying(MainActivity main, int position, boolean playing) {
        until("row " + position + (playing ? " playing" : " stopped"), () -> {
            View row = row(main, position);
            // A row counts as playing only when both the icon resource and the Lottie animation
            // agree.
            return drawableOf(row.findViewById(R.id.ringtoneState)) == (playing ? R.drawable.btn_stop : R.drawable.btn_play)
                    && ((LottieAnimationView) row.findViewById(R.id.equilizer)).isAnimating() == playing;
        });
    }

    @Test
    public void playIconPlaysTheSoundAndASecondTapStopsIt() {
        MainActivity main = startMain();
        tapPlay(main, 0);
        // The overlay is checked before any looper step, so it must appear during the tap itself.
        assertEquals(View.VISIBLE, overlay(main).getVisibility());
        untilPlaying(main, 0, true);
        assertEquals(View.GONE, overlay(main).getVisibility());

        tapPlay(main, 0);
        untilPlaying(main, 0, false);
    }

    @Test
    public void anotherRowSwitchesAndTheEndOfTheSoundClearsTheRow() {
        MainActivity main = startMain();
        tapPlay(main, 0);
        untilPlaying(main, 0, true);
        tapPlay(main, 1);
        untilPlaying(main, 1, true);
        untilPlaying(main, 0, false);
        long started = SystemClock.uptimeMillis();
        untilPlaying(main, 1, false);
        // Row 1 ends on its own after the one-second media length set in AppTest, give or take 100
        // ms for the frame steps of until.
        assertEquals(1000, SystemClock.uptimeMillis() - started, 100);
    }

    @Test
    public void aPlayerErrorClearsTheRow() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            // The fake player reports an error 200 ms into a one-minute sound, so the row must
            // clear long before the sound would end.
            info.scheduleErrorAtOffset(200, 1, -1004);
            return info;
        });
        MainActivity main = startMain();
        tapPlay(main, 2);
        untilPlaying(main, 2, true);
        long started = SystemClock.uptimeMillis();
        untilPlaying(main, 2, false);
        assertEquals(200, SystemClock.uptimeMillis() - started, 100);
        assertEquals(View.GONE, overlay(main).getVisibility());
    }

    /** A raw sound, then a downloaded one, that the player cannot read. */
    @Test
    @Config(shadows = MediaHost.Scanner.class)
    public void aSoundThatCannotBeReadEndsTheLoading() {
        MediaHost.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        row(main, 0).performClick();
        follow(main, OptionActivity.class).findViewById(ViewIds.btnSetNotification).performClick();
        // The wait ends once the notification setting has been written.
        until("the download", () -> Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND) != null);
        // From here on, the fake player gets no media info for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapPlay(again, 1);
        // Each tap gets 100 ms of looper time. The overlay must already be gone, so an unreadable
        // source ends the loading instead of leaving it shown.
        idle(100);
        assertEquals(View.GONE, overlay(again).getVisibility());
        tapPlay(again, 0);
        idle(100);
        assertEquals(View.GONE, overlay(again).getVisibility());
    }
}
