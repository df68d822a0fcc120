/*
 * Base for every Robolectric test here. Before each test method it prepares the host, and after it
 * a teardown resets the app's static state so the next test sees a fresh process. Starting from
 * the launcher intent, the helpers step the main looper until the splash hands over to the main
 * screen. They then wait for asynchronous work to fill rows and build each activity that was
 * started next, the way the system would. Tests chain these, from launch to the main screen, to a
 * row, to the next screen.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.funnyringtonesforandroid.data.RingtonesDB;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android would. Tests supply only the host's part: here, media info for
 * Robolectric's MediaPlayer, the main looper's clock, a fresh install (no permission granted)
 * before each test and a fresh process (the app's statics cleared) after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // Every data source is reported as a one-second sound with no preparation delay, so
        // playback in tests ends after 1000 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A fresh install: no runtime permission granted yet (grants outlive a test here).
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void endProcess() throws Exception {
        // These companion fields live as long as the JVM and carry over between tests, so they go
        // back to their start values: no ads counted, interstitials allowed and no ad held.
        RootApplication.Companion.setAdCount(0);
        RootApplication.Companion.setInterstitialBlocked(false);
        RootApplication.Companion.setInterstitialAd(null);
        // The database singleton is taken out and closed so the next test opens a new one against
        // its own application.
        RingtonesDB db = (RingtonesDB) clearStatic(RingtonesDB.class, "instance");
        if (db != null) {
            db.close();
        }
        // The library keeps the first Application it was given, as a real process has only one.
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        // A player left in the receiver's static field would carry into the next test, so it is
        // released once removed.
        MediaPlayer player = (MediaPlayer) clearStatic(MediaPlayerReceiver.class, "mediaPlayer");
        if (player != null) {
            player.release();
        }
    }

    /**
     * Reads a static field by reflection, sets it to null and returns the old value so the caller
     * can close or release it. A missing field throws and fails the teardown.
     */
    private static Object clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }

    /** Runs the main looper's due tasks, then lets its clock go on by the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper a task at a time until the condition holds, waiting for the app's own
     * threads (database, prefill) whenever no task is due within a frame. A looping animation posts
     * frames for ever, so this never runs the looper dry the way idle() does.
     */
    protected static void until(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is in real time, not looper time, because the condition may wait on
        // background threads that the looper clock does not drive.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Duration next = looper.getNextScheduledTaskTime();
            // A zero next time means nothing is queued. A task due within 16 ms of the looper's
            // current time, about one frame, is run. Otherwise the thread sleeps 5 ms of real time
            // so background threads can post their results.
            if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + 16) {
                looper.runOneTask();
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // An interrupt becomes a test failure rather than being swallowed.
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Installs another app whose activity handles the filter's intents. */
    protected void install(String packageName, IntentFilter filter) {
        ComponentName handler = new ComponentName(packageName, packageName + ".Handler");
        // Activity resolution for implicit starts requires the default category, so it is added to
        // the caller's filter, which is changed in place.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The component is registered before the filter, since the filter is attached to that
        // known activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    protected Splash launch() {
        // Uses the manifest's launcher intent, so the splash starts with the same action and
        // category the home screen would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Splash.class, launch).setup().get();
    }

    /** Builds the next activity that was started, as Android would, and checks its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // If nothing was started, next is null and the following line fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected MainActivity startMain() {
        return toMain(launch());
    }

    /** Runs the splash screen until it has opened the main screen, and builds that. */
    protected static MainActivity toMain(Splash splash) {
        // Steps the looper 100 ms at a time, for at most 50 steps or 5 s of looper time, until the
        // splash finishes itself.
        for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
            idle(100);
        }
        // When the ad fails before the splash animation has started, the animation's end starts
        // the main screen a second time: let it end, and keep the first start alone.
        idle(1500);
        MainActivity main = follow(splash, MainActivity.class);
        // Drains any further starts recorded on the splash, so later getNextStartedActivity calls
        // see only their own.
        while (shadowOf(splash).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    /** The list's row at the position, once the database has filled it and a frame has laid it out. */
    protected static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(ViewIds.recyclerView);
        // findViewHolderForAdapterPosition stays null until the data is in the adapter and a
        // layout pass has placed that row.
        until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int drawableOf(View image) {
        // Returns the resource id that the ImageView's current drawable was created from, which
        // tests compare with R.drawable ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
