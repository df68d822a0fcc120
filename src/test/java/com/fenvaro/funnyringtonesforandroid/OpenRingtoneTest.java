/*
 * Checks how the main list opens the options screen. It covers which ringtone the started intent
 * carries and what title that screen then shows. It also covers how a second selection waits for a
 * loading interstitial or skips a failed one, and how the options screen copes without a ringtone
 * extra. A shadow of the ad SDK fakes a load in progress where needed.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class OpenRingtoneTest extends AppTest {
    private static String title(OptionActivity options) {
        return ((TextView) options.findViewById(ViewIds.toolbarTitle)).getText().toString();
    }

    private static Ringtone opened(MainActivity main) {
        // peek leaves the intent on the started list, so opened may be called repeatedly; taken
        // removes it afterwards.
        Intent next = shadowOf(main).peekNextStartedActivity();
        return next == null ? null : (Ringtone) next.getParcelableExtra(OptionActivity.EXTRA_RINGTONE);
    }

    /** The ringtone of the options screen that the list opened, taken off the started list. */
    private static Ringtone taken(MainActivity main) {
        Ringtone ringtone = opened(main);
        shadowOf(main).getNextStartedActivity();
        return ringtone;
    }

    @Test
    public void tappingARowOpensItsOptionsWithItsName() {
        MainActivity main = startMain();
        row(main, 1).performClick();
        Ringtone ringtone = opened(main);
        assertEquals("Beep", ringtone.getFileName());
        // The tap also stores the ringtone's id under clickedRingtoneIndex in the settings
        // preferences.
        assertEquals(ringtone.getId(), app.getSharedPreferences("settings", 0).getInt("clickedRingtoneIndex", -1));
        OptionActivity options = follow(main, OptionActivity.class);
        assertEquals("Beep", title(options));
    }

    /** The ad SDK's part: under Robolectric it never reports a load in progress, so this one does. */
    @Implements(InterstitialAd.class)
    public static class LoadingInterstitial {
        /**
         * Static so the test can switch it. The test resets it in a finally block so that no later
         * test sees a loading ad.
         */
        static boolean loading;

        @Implementation
        protected boolean isLoading() {
            return loading;
        }
    }

    @Test
    @Config(shadows = LoadingInterstitial.class, instrumentedPackages = "com.google.android.gms.ads")
    public void secondSelectionWaitsForALoadingInterstitialThenItsFailureOpens() {
        MainActivity main = startMain();
        row(main, 0).findViewById(R.id.ringtoneOptions).performClick();
        // The first selection opens at once, with no wait for an ad.
        assertEquals("Bell", taken(main).getFileName());
        LoadingInterstitial.loading = true;
        try {
            row(main, 2).findViewById(R.id.ringtoneOptions).performClick();
            // While the ad is loading, nothing is started and the progress overlay is shown.
            assertNull(opened(main));
            assertEquals(View.VISIBLE, main.findViewById(ViewIds.progressLayout).getVisibility());
            // Reporting the load failure releases the waiting selection, which then opens with row
            // 2's ringtone and hides the overlay.
            MainActivity.getInterstitialAd(main).getAdListener().onAdFailedToLoad(3);
        } finally {
            LoadingInterstitial.loading = false;
        }
        assertEquals("Chime", opened(main).getFileName());
        assertEquals(View.GONE, main.findViewById(ViewIds.progressLayout).getVisibility());
    }

    @Test
    public void secondSelectionOpensAtOnceWhenTheAdFailedAndAClosedAdOpensToo() {
        MainActivity main = startMain();
        row(main, 0).performClick();
        // Clears the first start so the next check sees only row 3's.
        shadowOf(main).getNextStartedActivity();
        row(main, 3).performClick();
        assertEquals("Whistle", taken(main).getFileName());

        // Closing the ad afterwards starts the last selection again, so the same ringtone is
        // opened a second time.
        MainActivity.getInterstitialAd(main).getAdListener().onAdClosed();
        assertEquals("Whistle", opened(main).getFileName());
    }

    @Test
    public void optionsFallBackToTheStoredIndexWithoutARingtone() {
        MainActivity main = startMain();
        row(main, 4).performClick();
        // Started without the ringtone extra, the screen falls back to the index that the tap on
        // row 4 stored in preferences.
        OptionActivity options = Robolectric.buildActivity(OptionActivity.class,
                new Intent(app, OptionActivity.class)).setup().get();
        assertEquals("Buzz", title(options));
    }

    @Test
    public void optionsWithNoRingtoneOutliveRecreation() {
        // With neither a stored index nor an extra, the screen must survive a recreate and show an
        // empty title.
        ActivityController<OptionActivity> options = Robolectric.buildActivity(OptionActivity.class,
                new Intent(app, OptionActivity.class)).setup();
        options.recreate();
        assertEquals("", title(options.get()));
    }
}
