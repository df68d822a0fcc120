/*
 * Checks the splash start: a consent dialog shows on a first run in Europe/Paris but not in
 * America/New_York, in UTC or on a later run, and without it the splash goes straight on to the
 * main screen. TimeZone.setDefault changes the whole JVM, so the zone read at construction is
 * restored after every test to keep it from leaking into the next.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

public class StartTest extends AppTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void launcherOpensMainWithoutConsentOutsideTheEu() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Splash splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity main = toMain(splash);
        assertTrue(splash.isFinishing());
        // A start without the dialog also stores AD as 1 and ratecount as 0; the -1 default proves
        // the key was actually written.
        assertEquals(1, app.getSharedPreferences("SETTING", 0).getInt("AD", 0));
        assertEquals(0, app.getSharedPreferences("userRate", 0).getInt("ratecount", -1));
        assertEquals(app.getString(R.string.app_name), main.getSupportActionBar().getTitle());
    }

    @Test
    public void firstRunInTheEuAsksConsentAndOkGoesOn() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        Splash splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dialogContent),
                ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
        idle(3000);
        // Three seconds pass with the dialog open and the splash still running, so the start waits
        // for the OK tap, not for a timer.
        assertFalse("no start before consent", splash.isFinishing());

        dialog.findViewById(R.id.dialogButtonOk).performClick();
        assertFalse(dialog.isShowing());
        // OK clears isFirstRun, which is what stops a later launch from asking again.
        assertFalse(app.getSharedPreferences("CookiesConsent", 0).getBoolean("isFirstRun", true));
        toMain(splash);
    }

    @Test
    public void noConsentOnALaterRunOrForAShortZoneId() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        SharedPreferences consent = app.getSharedPreferences("CookiesConsent", 0);
        consent.edit().putBoolean("isFirstRun", false).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the preferences makes it a first run again, so only the UTC zone id explains
        // why no dialog shows.
        consent.edit().clear().commit();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
