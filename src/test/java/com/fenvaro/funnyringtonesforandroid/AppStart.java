package com.fenvaro.funnyringtonesforandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher does and prints what its main screen shows. Not a test: the
 * default run leaves it out; README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(ViewIds.recyclerView);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getChildCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
        }
        System.out.println("Title: " + ((Toolbar) main.findViewById(ViewIds.toolbar1)).getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ViewIds.ringtoneName);
            System.out.println("Row: " + (name != null ? name.getText() : ((TextView) list.getChildAt(i)).getText()));
        }
        Menu menu = ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Bottom bar: " + menu.getItem(i).getTitle());
        }
    }
}
