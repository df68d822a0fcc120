/*
 * Checks the timer dialog on the fourth row's option screen: a wheel of 15 delays, Set scheduling
 * one exact RTC_WAKEUP alarm, Cancel scheduling none, and the receiver playing the sound when that
 * alarm fires. Every MediaPlayer created is collected through the shadow's create listener, so the
 * newest one can be checked for playing and for its data source.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.fenvaro.funnyringtonesforandroid.data.DefaultRingtoneRepository;

import io.blackbox_vision.wheelview.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@Config(shadows = MediaHost.Scanner.class)
public class TimerTest extends AppTest {
    private OptionActivity options;
    private ShadowAlarmManager alarms;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void openOptions() {
        MediaHost.install();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        // Row 3 is opened here, and the sound test below expects the ringtone with id 4.
        row(main, 3).performClick();
        options = follow(main, OptionActivity.class);
    }

    private Dialog openTimer() {
        // The latest dialog before the click is kept so the wait ends only on a new dialog; an
        // earlier timer dialog would otherwise satisfy it at once.
        Dialog before = ShadowDialog.getLatestDialog();
        options.findViewById(ViewIds.btnSetTimer).performClick();
        until("the timer dialog", () -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** The user turns the wheel to the position: the platform reports it to the wheel's listener. */
    private static void pick(Dialog timer, int position) {
        WheelView wheel = timer.findViewById(R.id.timerWheel);
        // Calling the listener directly plays the part of a wheel turn, passing the current value
        // as old and the picked position as new.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), position);
    }

    /** Taps Set and answers the delay of the alarm that it scheduled, in seconds. */
    private long set(Dialog timer) {
        long now = System.currentTimeMillis();
        timer.findViewById(R.id.btnTimerSet).performClick();
        assertFalse(timer.isShowing());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        // Integer division drops the milliseconds between reading now and scheduling; for example,
        // a trigger 60012 ms after now gives 60.
        return (alarm.getTriggerAtMs() - now) / 1000;
    }

    @Test
    public void aPickedDelaySchedulesAnAlarmThatPlaysTheSound() {
        Dialog timer = openTimer();
        // The range starts at 0, so the maximum value plus one is the number of positions.
        assertEquals(15, ((WheelView) timer.findViewById(R.id.timerWheel)).getMaxValue() + 1);
        pick(timer, 7);
        // Position 7 gives a 60-second delay.
        assertEquals(60, set(timer));

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        until("the sound", () -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        // The expected source is the original raw resource, addressed as an android.resource URI
        // by its stored resource id, not a copied file.
        String resId = new DefaultRingtoneRepository(app).getRingtone(4).getLocationOriginal();
        assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + resId)),
                shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void theWheelMapsBothEndsAndStartsAtFifteenSeconds() {
        // With no pick the wheel starts on 15 seconds; the two ends give 5 seconds at position 0
        // and 3600 at position 14.
        assertEquals(15, set(openTimer()));
        Dialog timer = openTimer();
        pick(timer, 0);
        assertEquals(5, set(timer));
        timer = openTimer();
        pick(timer, 14);
        assertEquals(3600, set(timer));
    }

    @Test
    public void cancelSchedulesNothing() {
        Dialog timer = openTimer();
        timer.findViewById(R.id.btnTimerCancel).performClick();
        assertFalse(timer.isShowing());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void theReceiverIgnoresAnUnknownAction() {
        int created = players.size();
        // An unknown action, even with a valid sound extra, must create no player; the count taken
        // before is compared with the count after a short idle.
        new MediaPlayerReceiver().onReceive(app, new Intent(app, MediaPlayerReceiver.class)
                .setAction("actionUnknown").putExtra("extraRingtoneResId", String.valueOf(R.raw.sound1)));
        idle(100);
        assertEquals(created, players.size());
    }
}
