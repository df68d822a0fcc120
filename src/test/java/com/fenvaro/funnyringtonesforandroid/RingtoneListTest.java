/*
 * Checks the main list built on a first run: one row per entry of the sound_names array, in order,
 * then one footer row that opens the developer's store page. It also checks that the DAO's
 * insertArray adds a ringtone row under an id the test picks.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.data.RingtoneDao;
import com.fenvaro.funnyringtonesforandroid.data.RingtonesDB;

import org.junit.Test;

public class RingtoneListTest extends AppTest {
    @Test
    public void firstRunFillsTheListWithEveryNameThenTheFooter() {
        MainActivity main = startMain();
        String[] names = app.getResources().getStringArray(R.array.sound_names);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(main, i).findViewById(R.id.ringtoneName)).getText().toString());
        }
        RecyclerView list = main.findViewById(ViewIds.recyclerView);
        // The footer makes the adapter count one more than the names, and with n names the footer
        // sits at position n.
        assertEquals(names.length + 1, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.more_apps), ((TextView) row(main, names.length)).getText().toString());
    }

    @Test
    public void footerOpensTheDeveloperPage() {
        MainActivity main = startMain();
        int footer = app.getResources().getStringArray(R.array.sound_names).length;
        row(main, footer).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
        assertEquals("/store/apps/developer", page.getData().getPath());
    }

    @Test
    public void storingARingtoneWithNoRowYetAddsIt() {
        RingtoneDao dao = RingtonesDB.Companion.getDatabase(app).ringtoneDao();
        // Id 50 is set explicitly so that the lookup below can find the inserted row by that same
        // id.
        Ringtone added = new Ringtone("Horn", "", 0, "0", "horn.mp3", 0, false, false, false);
        added.setId(50);
        dao.insertArray(new Ringtone[] {added});
        assertEquals("Horn", dao.getRingtone(50).getFileName());
    }
}
