/*
 * Drives setting the first ringtone as ringtone, notification or alarm sound from its option
 * screen and checks every outcome: the storage prompt, the copy into the public Ringtones folder,
 * the media scan, the system setting, the stored row and the toast. MediaHost.install returns the
 * store whose rows the tests read back, and MediaHost.scans and MediaHost.registers count and
 * steer the scan. Two gates stand before the action: the storage permission, answered through
 * onRequestPermissionsResult, and write-settings access, switched through app ops and picked up
 * again on resume. BreakingCopy makes a copy fail partway so the handling of a partial file can be
 * checked.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fenvaro.funnyringtonesforandroid.data.DefaultRingtoneRepository;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

@Config(shadows = MediaHost.Scanner.class)
public class SetSoundTest extends AppTest {
    private MediaHost.Store store;

    @Before
    public void media() {
        store = MediaHost.install();
    }

    private OptionActivity openFirst() {
        MainActivity main = startMain();
        row(main, 0).performClick();
        return follow(main, OptionActivity.class);
    }

    /** Where the first ringtone is copied in the public Ringtones folder. */
    private File firstCopy() {
        // The copy's name is the package name followed directly by sound1.mp3, with no separator
        // between them.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                app.getPackageName() + "sound1.mp3");
    }

    private String setting(String name) {
        return Settings.System.getString(app.getContentResolver(), name);
    }

    private void untilSet(String name) {
        // The setting may be written after the click returns, so tests wait for the value instead
        // of reading it at once.
        until(name, () -> setting(name) != null);
    }

    private void writeSettings(int mode) {
        // Write-settings access is an app op rather than a runtime permission, so it is switched
        // in the shadow AppOpsManager for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void setAsRingtoneAsksStorageThenCopiesScansAndSetsTheDefault() {
        OptionActivity options = openFirst();
        options.findViewById(ViewIds.btnSetRingtone).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(options).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The grant is recorded before the result is delivered, so the permission the app holds
        // matches the GRANTED result it receives.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        options.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        untilSet(Settings.System.RINGTONE);

        String uri = setting(Settings.System.RINGTONE);
        // Row 1 of the fake media store holds the scanned copy, and the scan must have flagged it
        // as a ringtone.
        assertTrue(store.rows.get(1L).getAsBoolean("is_ringtone"));
        File copy = firstCopy();
        assertTrue(copy.length() > 0);
        Ringtone row = new DefaultRingtoneRepository(app).getRingtone(1);
        assertTrue(row.isDownloaded());
        // The row keeps the very URI that went into the system setting, and its downloaded flag is
        // now true.
        assertEquals(uri, row.getLocationFileSystem());
        assertEquals(app.getString(R.string.complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsNotificationThenADownloadedRingtoneActsAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OptionActivity options = openFirst();
        options.findViewById(ViewIds.btnSetNotification).performClick();
        untilSet(Settings.System.NOTIFICATION_SOUND);
        assertEquals(new DefaultRingtoneRepository(app).getRingtone(1).getLocationFileSystem(),
                setting(Settings.System.NOTIFICATION_SOUND));
        assertEquals(app.getString(R.string.complete), ShadowToast.getTextOfLatestToast());

        options.findViewById(ViewIds.btnSetRingtone).performClick();
        // A second action on a downloaded row reuses its stored URI: the ringtone setting takes
        // the same value with no wait, and the scan count stays at 1.
        assertEquals(setting(Settings.System.NOTIFICATION_SOUND), setting(Settings.System.RINGTONE));
        assertEquals(1, MediaHost.scans);
    }

    @Test
    public void setAsAlarmSetsTheAlarmDefaultWithItsOwnMessage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openFirst().findViewById(ViewIds.btnSetAlarm).performClick();
        untilSet(Settings.System.ALARM_ALERT);
        assertEquals(new DefaultRingtoneRepository(app).getRingtone(1).getLocationFileSystem(),
                setting(Settings.System.ALARM_ALERT));
        assertEquals(app.getString(R.string.sound_added_to_alarm_list), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStorageToastsAndDropsTheAction() {
        OptionActivity options = openFirst();
        options.findViewById(ViewIds.btnSetAlarm).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(options).getLastRequestedPermission();
        options.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_storage_rationale), ShadowToast.getTextOfLatestToast());
        idle(1000);
        // A second of idling gives any late work time to run; no scan and no alarm setting
        // afterwards show that the action was dropped, not queued.
        assertEquals(0, MediaHost.scans);
        assertNull(setting(Settings.System.ALARM_ALERT));
    }

    @Test
    public void aPendingWriteSettingsGrantResumesTheActionOnReturn() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MODE_ERRORED denies write-settings access, so the click must lead to the system settings
        // screen instead of writing the ringtone.
        writeSettings(AppOpsManager.MODE_ERRORED);
        IntentFilter screen = new IntentFilter(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        screen.addDataScheme("package");
        // An activity matching the intent, including the package data scheme, is registered so
        // that the intent can resolve to it.
        install("com.android.settings", screen);
        OptionActivity options = openFirst();
        options.findViewById(ViewIds.btnSetRingtone).performClick();
        until("the write-settings screen", () -> shadowOf(options).peekNextStartedActivity() != null);
        Intent asked = shadowOf(options).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        // The data names this app under the package scheme, so the screen opens on this app's
        // entry.
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertNull(setting(Settings.System.RINGTONE));

        // Allowing access and then pausing and resuming plays the part of the user's return from
        // that screen; the pending ringtone is set on resume with no second click.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(options);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(options);
        assertEquals(new DefaultRingtoneRepository(app).getRingtone(1).getLocationFileSystem(),
                setting(Settings.System.RINGTONE));
    }

    @Test
    public void aScanThatRegistersNothingShowsTheError() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With registers false the scan gives back no registered item, so there is no URI to set.
        MediaHost.registers = false;
        openFirst().findViewById(ViewIds.btnSetNotification).performClick();
        until("the error", () -> app.getString(R.string.error_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(setting(Settings.System.NOTIFICATION_SOUND));
        // Nothing is recorded as downloaded when the scan yields no item.
        assertFalse(new DefaultRingtoneRepository(app).getRingtone(1).isDownloaded());
    }

    /**
     * The host's part: while failing is set, a bundled sound's bytes break off after the first
     * kilobyte, as a copy does when storage gives out.
     */
    @Implements(Resources.class)
    public static class BreakingCopy extends ShadowResources {
        /**
         * Volatile so that a copy running on another thread sees the flag as soon as the test
         * changes it.
         */
        static volatile boolean failing;
        @RealObject Resources resources;

        @Implementation
        protected InputStream openRawResource(int id) {
            // The @Direct reflector calls the real openRawResource, bypassing this shadow, so the
            // stream carries the sound's actual bytes.
            InputStream sound = reflector(ResourcesReflector.class, resources).openRawResource(id);
            return !failing ? sound : new FilterInputStream(sound) {
                int reads;

                @Override
                public int read(byte[] buffer) throws IOException {
                    // Only read(byte[]) is overridden: its first call passes through and every
                    // later call throws, so a copy looping on that method gets exactly one buffer.
                    // Calls to read() or read(byte[], int, int) are not affected.
                    if (reads++ > 0) {
                        throw new IOException("No space left on device");
                    }
                    return super.read(buffer);
                }
            };
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            InputStream openRawResource(int id);
        }
    }

    @Test
    @Config(shadows = BreakingCopy.class)
    public void aCopyThatBreaksOffLeavesNoFileAndTheNextTryCopiesItWhole() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OptionActivity options = openFirst();
        File copy = firstCopy();
        // The static flag is cleared in finally, so a click that throws cannot leave it set and
        // break later reads.
        BreakingCopy.failing = true;
        try {
            options.findViewById(ViewIds.btnSetRingtone).performClick();
        } finally {
            BreakingCopy.failing = false;
        }
        until("the error", () -> app.getString(R.string.error_msg).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, no partial copy may remain at the target path.
        assertFalse(copy.exists());

        options.findViewById(ViewIds.btnSetRingtone).performClick();
        untilSet(Settings.System.RINGTONE);
        // The retried copy is whole: its length equals the raw resource's length as reported by
        // its file descriptor.
        assertEquals(app.getResources().openRawResourceFd(R.raw.sound1).getLength(), copy.length());
    }
}
