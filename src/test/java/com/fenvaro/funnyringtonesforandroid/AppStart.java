/*
 * Runs the launcher path through the splash screen to the main activity. It prints the toolbar
 * title, every visible row's text and the bottom-bar item titles, and asserts nothing.
 */
package com.fenvaro.funnyringtonesforandroid;

import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

/**
 * Starts the app as the launcher does and prints what its main screen shows. Not a test: the
 * default run leaves it out; README's start command runs it alone.
 */
public class AppStart extends AppTest {
    @Test
    public void start() {
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(ViewIds.recyclerView);
        // Waits until a holder exists at the position equal to the number of sound names, so the
        // list has filled at least that far before it is printed.
        row(main, app.getResources().getStringArray(R.array.sound_names).length);
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ViewIds.ringtoneName);
            // A child with no ringtone name view is printed by treating the child itself as a
            // TextView.
            System.out.println("Row: " + (name != null ? name : (TextView) list.getChildAt(i)).getText());
        }
        Menu menu = ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Bottom bar: " + menu.getItem(i).getTitle());
        }
    }
}
