/*
 * Checks the bottom navigation bar on the main and options screens by tapping each item and
 * inspecting the intent that was started. A shared helper covers the items that behave the same on
 * both screens. Each test then checks the more-apps item, whose target depends on whether an app
 * handles market links.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class NavigationTest extends AppTest {
    private Intent tap(Activity screen, int item) {
        ((BottomNavigationView) screen.findViewById(ViewIds.bottomNavigation)).findViewById(item).performClick();
        // Each call takes the next recorded start off the list, so taps must be checked in the
        // order they were made.
        return shadowOf(app).getNextStartedActivity();
    }

    /** About, Rate and Share behave alike on both screens; More apps is checked by the caller. */
    private void assertAboutRateShare(Activity screen) {
        assertEquals(AboutApp.class.getName(), tap(screen, R.id.about).getComponent().getClassName());

        Intent store = tap(screen, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the market scheme with this app's own package name as the id.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        Intent chooser = tap(screen, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share is wrapped in a chooser; the actual send intent travels as the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mainScreenBarWithoutAStoreAppOpensTheWebDeveloperPage() {
        MainActivity main = startMain();
        assertAboutRateShare(main);
        Intent page = tap(main, R.id.moreapps);
        // With no market handler installed, more-apps falls back to an https store page.
        assertEquals("https://play.google.com/store/apps/developer?id=MELO%20Apps", page.getDataString());
    }

    @Test
    public void optionsScreenBarWithAStoreAppOpensItsDeveloperPage() {
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        // Registering a market handler makes the screen choose the market link instead.
        install("com.android.vending", market);
        MainActivity main = startMain();
        row(main, 0).performClick();
        OptionActivity options = follow(main, OptionActivity.class);
        assertAboutRateShare(options);
        Intent page = tap(options, R.id.moreapps);
        assertEquals("market://developer?id=MELO%20Apps", page.getDataString());
    }
}
