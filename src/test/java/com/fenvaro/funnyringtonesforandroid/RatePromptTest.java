/*
 * Checks the rating prompt that appears two seconds after a sound is set from the first ringtone's
 * option screen. Each test opens that screen with storage already granted, sets the alarm sound
 * and then answers the prompt. The int rate in the userRate preferences records an answer: Yes and
 * No store 1, Not now stores nothing. A stored 1 keeps the prompt from opening at all.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = MediaHost.Scanner.class)
public class RatePromptTest extends AppTest {
    private OptionActivity options;

    @Before
    public void openOptions() {
        MediaHost.install();
        // Storage is granted before the screen opens, so the alarm button acts at once instead of
        // asking for the permission first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        row(main, 0).performClick();
        options = follow(main, OptionActivity.class);
    }

    private int rate() {
        return app.getSharedPreferences("userRate", 0).getInt("rate", 0);
    }

    /** Sets the alarm sound, then lets the prompt's two seconds pass. */
    private Dialog setAlarmAndWait() {
        options.findViewById(ViewIds.btnSetAlarm).performClick();
        until("the alarm setting", () -> Settings.System.getString(app.getContentResolver(), Settings.System.ALARM_ALERT) != null);
        // The setting is already written here but no dialog exists yet; the prompt must come only
        // after the two-second wait below.
        assertNull(ShadowDialog.getLatestDialog());
        idle(2000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void twoSecondsAfterASetYesOpensTheStorePageAndRecordsTheRating() {
        Dialog prompt = setAlarmAndWait();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.rate_title), ((TextView) prompt.findViewById(R.id.dialogText)).getText().toString());
        prompt.findViewById(R.id.btnYes).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // Yes both opens the store page and stores 1, the same value that noPromptOnceRated shows
        // will suppress every later prompt.
        assertEquals(1, rate());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void noRecordsTheRating() {
        Dialog prompt = setAlarmAndWait();
        prompt.findViewById(R.id.btnNo).performClick();
        assertEquals(1, rate());
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notNowOnlyClosesAndNoSecondPromptThisRun() {
        Dialog prompt = setAlarmAndWait();
        prompt.findViewById(R.id.btnNotNow).performClick();
        assertFalse(prompt.isShowing());
        // Not now leaves the stored rate at 0, yet the prompt is not offered again in this run.
        assertEquals(0, rate());

        // Another sound is set and more than the two seconds pass; the latest dialog is still the
        // first prompt, so no second one was created.
        options.findViewById(ViewIds.btnSetNotification).performClick();
        assertEquals(app.getString(R.string.complete), ShadowToast.getTextOfLatestToast());
        idle(3000);
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noPromptOnceRated() {
        app.getSharedPreferences("userRate", 0).edit().putInt("rate", 1).commit();
        assertNull(setAlarmAndWait());
    }
}
