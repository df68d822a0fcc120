/*
 * Checks the About screen that Robolectric builds: the title and version fields, the three
 * collapsed guide groups, how expanding a group inserts its child row, and how the privacy-policy
 * group either opens a web page or reports an error. Rows are read by position among the list's
 * visible children. Every expansion therefore shifts the positions of the rows below it.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends AppTest {
    private AboutApp about;
    private ExpandableListView groups;

    private void open() {
        about = Robolectric.buildActivity(AboutApp.class).setup().get();
        groups = about.findViewById(ViewIds.expandableList);
        // The groups appear only after the list has laid out, so reading them before three
        // children exist would find nothing.
        until("the groups", () -> groups.getChildCount() == 3);
    }

    private String textAt(int position, int id) {
        return ((TextView) groups.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void tapGroup(int position) {
        // performItemClick goes through the list's own click handling, as a tap would, which is
        // what expands a group or runs the policy action.
        groups.performItemClick(groups.getChildAt(position), position, groups.getItemIdAtPosition(position));
    }

    @Test
    public void showsNameVersionAndGuidesThatExpand() {
        open();
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(ViewIds.appTitle)).getText().toString());
        assertEquals("2.43", ((TextView) about.findViewById(ViewIds.appVersion)).getText().toString());
        assertEquals(app.getString(R.string.alarm_sounds_title_guide), textAt(0, R.id.lblListHeader));
        assertEquals(app.getString(R.string.widget_title_guide), textAt(1, R.id.lblListHeader));
        assertEquals(app.getString(R.string.privacy_policy), textAt(2, R.id.lblListHeader));

        // Expanding group 1 adds one child right after it, so the list goes from 3 to 4 children
        // and the new row sits at position 2.
        tapGroup(1);
        until("the widget guide", () -> groups.getChildCount() == 4);
        assertTrue(textAt(2, R.id.lblListItem).contains(app.getString(R.string.app_name)));
        // Group 0 then opens above it: its child lands at position 1 and pushes the rest down one,
        // giving 5 children.
        tapGroup(0);
        until("the alarm guide", () -> groups.getChildCount() == 5);
        assertEquals(app.getString(R.string.alarm_sound_text_guide), textAt(1, R.id.lblListItem));
    }

    @Test
    public void privacyPolicyOpensInABrowser() {
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addDataScheme("https");
        // With an activity registered for https view intents, the start is recorded rather than
        // failing to resolve.
        install("com.android.browser", browser);
        open();
        tapGroup(2);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
        assertTrue(page.getDataString().endsWith("privacy-policy/1000"));
    }

    @Test
    public void privacyPolicyWithoutABrowserShowsTheError() {
        open();
        // No handler for the view intent exists in this test, so the screen must start nothing and
        // toast its error text instead.
        tapGroup(2);
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals(app.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
    }
}
