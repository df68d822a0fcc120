/*
 * Builds the about screen: it sets the app title and a fixed version string, then fills an
 * expandable list with three headers and their child texts and hands both to AboutListAdapter.
 * Group clicks go to a PrivacyPolicyClickListener. Views are reached through findViewCached, which
 * keeps findViewById results in a map created on first use. populateData must run before the
 * adapter is built, because the adapter receives the lists it creates.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.funnyringtonesforandroid.adapter.AboutListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class AboutApp extends AppCompatActivity {
    private HashMap<Integer, View> viewById;
    private ExpandableListAdapter adapter;
    private ArrayList<String> listDataHeader;
    private HashMap<String, ArrayList<String>> listDataChild;

    /**
     * Holds the activity itself as a Context; the static getContext lets other classes holding an
     * AboutApp reach it.
     */
    private Context context = this;

    public static final Context getContext(AboutApp app) {
        return app.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_app);

        TextView appTitle = (TextView) findViewCached(ViewIds.appTitle);
        appTitle.setText(this.getString(R.string.app_name));
        TextView appVersion = (TextView) findViewCached(ViewIds.appVersion);
        appVersion.setText("2.43");
        // Must come before the adapter line: until populateData runs, the header list and child
        // map are still null.
        this.populateData();
        adapter = new AboutListAdapter(this, listDataHeader, listDataChild);

        ((ExpandableListView) findViewCached(ViewIds.expandableList)).setAdapter(adapter);

        ((ExpandableListView) findViewCached(ViewIds.expandableList)).setOnGroupClickListener(new PrivacyPolicyClickListener(this));
    }

    private void populateData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Add header data
        this.listDataHeader.add(this.getString(R.string.alarm_sounds_title_guide));
        this.listDataHeader.add(this.getString(R.string.widget_title_guide));
        this.listDataHeader.add(this.getString(R.string.privacy_policy));

        // Add child data
        ArrayList alarmSounds = new ArrayList();
        alarmSounds.add(this.getString(R.string.alarm_sound_text_guide));
        ArrayList widget = new ArrayList();
        String format = this.getResources().getString(R.string.widget_text_guide);
        Object[] formatArgs = new Object[]{this.getResources().getString(R.string.app_name)};
        // The app name fills the placeholder in the widget guide text; Arrays.copyOf only passes a
        // one-element copy of the same argument array.
        String text = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
        widget.add(text);
        ArrayList privacyPolicy = new ArrayList();
        // Children are keyed by header text, so two headers resolving to the same string would
        // make the later put replace the earlier list.
        this.listDataChild.put(this.listDataHeader.get(0), alarmSounds);
        this.listDataChild.put(this.listDataHeader.get(1), widget);
        this.listDataChild.put(this.listDataHeader.get(2), privacyPolicy);
    }

    // Looks up a view by id once and keeps it for later calls
    public View findViewCached(int viewId) {
        if (this.viewById == null) {
            this.viewById = new HashMap<>();
        }

        View view = this.viewById.get(viewId);

        // A missing id gives null, and a stored null reads back as null, so the lookup is simply
        // repeated on the next call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewById.put(viewId, view);
        }

        return view;
    }
}
