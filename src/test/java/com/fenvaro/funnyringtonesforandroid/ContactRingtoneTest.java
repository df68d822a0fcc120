/*
 * Tests setting a ringtone on a contact. A fake contacts provider stands in for the host, and a
 * contact-picker app is installed. Before each test the options screen for row 1 is opened, and
 * its contact button is tapped until the pick intent has been started. Each test then feeds a
 * picker result back to that activity and checks the provider's stored custom ringtone and the
 * latest toast.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fenvaro.funnyringtonesforandroid.data.DefaultRingtoneRepository;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The scanner shadow replaces the platform media scanner, so any file the app hands to it is
 * registered in MediaHost's store.
 */
@Config(shadows = MediaHost.Scanner.class)
public class ContactRingtoneTest extends AppTest {
    /** The host's contacts store: one contact, id 7. */
    public static class Contacts extends ContentProvider {
        /**
         * Holds the one contact's columns. update merges new values in, and the tests read the
         * custom ringtone back from here.
         */
        final ContentValues contact = new ContentValues();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", ContactsContract.Contacts.CUSTOM_RINGTONE});
            // Any other id yields an empty cursor, as for a contact that does not exist.
            if (ContentUris.parseId(uri) == 7) {
                cursor.addRow(new Object[] {7, contact.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE)});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Updates aimed at any other contact report zero rows changed and store nothing.
            if (ContentUris.parseId(uri) != 7) {
                return 0;
            }
            contact.putAll(values);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Contacts contacts;
    private OptionActivity options;
    private Intent picker;

    @Before
    public void openThePicker() throws Exception {
        MediaHost.install();
        // Registers the provider under the contacts authority, so the app's resolver calls for
        // contact URIs reach this object.
        contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        install("com.android.contacts", new IntentFilter(Intent.ACTION_PICK, "vnd.android.cursor.dir/contact"));
        // Both permissions are granted up front, overriding AppTest's denial, so the flow reaches
        // the picker without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS);
        MainActivity main = startMain();
        row(main, 1).performClick();
        options = follow(main, OptionActivity.class);
        options.findViewById(ViewIds.btnSetContactRingtone).performClick();
        // Each poll takes the next started activity off the list. Starts that are not ACTION_PICK
        // are discarded until the pick appears or the wait times out.
        until("the contact picker", () -> {
            ShadowActivity.IntentForResult started = shadowOf(options).getNextStartedActivityForResult();
            picker = started == null ? null : started.intent;
            return picker != null && Intent.ACTION_PICK.equals(picker.getAction());
        });
    }

    private void pickerAnswers(int result, Intent data) {
        // Delivers the answer as if the picker activity had returned, matched to the request it
        // was started with.
        shadowOf(options).receiveResult(picker, result, data);
    }

    @Test
    public void thePickedContactGetsTheRingtone() {
        pickerAnswers(Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        // The stored value must equal the file-system location of repository ringtone 2, the sound
        // behind the row opened in setup.
        assertEquals(new DefaultRingtoneRepository(app).getRingtone(2).getLocationFileSystem(),
                contacts.contact.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(app.getString(R.string.complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledPickDropsTheAction() {
        pickerAnswers(Activity.RESULT_CANCELED, null);
        // A cancel leaves the contact untouched and shows no toast at all.
        assertNull(contacts.contact.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
