/*
 * Checks the home-screen widget: choosing it from the option screen saves the ringtone and shows a
 * guide, the configure activity named in the provider's metadata binds a new widget to a picked
 * ringtone, and taps on a widget start or stop its sound while swapping the play and stop icons.
 * WidgetHost adds the per-provider update so a change reaches every widget of the provider. Every
 * MediaPlayer created is collected, so the newest can be checked, and sound builds the expected
 * data source from the repository's default list at the same position used to pick it.
 */
package com.fenvaro.funnyringtonesforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.XmlResourceParser;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.funnyringtonesforandroid.data.DefaultRingtoneRepository;
import com.fenvaro.funnyringtonesforandroid.widgets.ConfigureWidgetActivity;
import com.fenvaro.funnyringtonesforandroid.widgets.RingtoneWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@Config(shadows = {MediaHost.Scanner.class, WidgetTest.WidgetHost.class})
public class WidgetTest extends AppTest {
    /** The home screen's part that Robolectric leaves out: an update for a provider reaches all its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The per-provider update is forwarded to the id-based update for every id of that
            // provider, so when one widget changes state the others are redrawn too; that is how
            // the first widget's icon turns back to play when the second starts.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void watchPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private DataSource playing() {
        // The last player created is taken as the current one, and it must be playing.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        return shadowOf(player).getDataSource();
    }

    private DataSource sound(int position) {
        return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/"
                + new DefaultRingtoneRepository(app).getDefaultRingtones().get(position).getLocationOriginal()));
    }
    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    /** The launcher adds the widget and opens its configure activity, named in the provider's XML. */
    private int addWidget(int ringtonePosition) throws Exception {
        // createWidget only binds an id; the configure step that follows is driven by hand, as the
        // launcher would drive it.
        int id = widgets().createWidget(RingtoneWidgetProvider.class, R.layout.layout_widget);
        ActivityInfo provider = app.getPackageManager().getReceiverInfo(
                new ComponentName(app, RingtoneWidgetProvider.class), android.content.pm.PackageManager.GET_META_DATA);
        // The provider's metadata points to its XML. The parser moves to the first start tag, the
        // root element, whose android:configure attribute names the activity, so the test starts
        // the activity the app actually declares.
        XmlResourceParser xml = app.getResources().getXml(provider.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.getEventType() != XmlResourceParser.START_TAG) {
            xml.next();
        }
        String configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        // The intent carries the widget id, as the platform's configure request does, and the
        // activity must hand that id back in its result.
        ConfigureWidgetActivity activity = Robolectric.buildActivity(ConfigureWidgetActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .setComponent(new ComponentName(app.getPackageName(), configure))
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_ringtones);
        // The row may have no view holder right after setup, so the test waits until one exists at
        // the position.
        until("the ringtone list", () -> list.findViewHolderForAdapterPosition(ringtonePosition) != null);
        View row = list.findViewHolderForAdapterPosition(ringtonePosition).itemView;
        // Rows are plain TextViews showing the file name, in the same order as
        // getDefaultRingtones.
        assertEquals(new DefaultRingtoneRepository(app).getDefaultRingtones().get(ringtonePosition).getFileName(),
                ((TextView) row).getText().toString());
        row.performClick();
        // Finishing with RESULT_OK and the same id tells the host the widget is configured; a
        // missing id would read as -1 here.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        return id;
    }

    private void tap(int widget) {
        widgets().getViewFor(widget).performClick();
        // idle(0) runs the work the tap posted, so the icon and the player are updated before the
        // assertions read them.
        idle(0);
    }

    private int icon(int widget) {
        return drawableOf(widgets().getViewFor(widget).findViewById(R.id.btn_play_pause));
    }

    @Test
    public void theWidgetOptionSavesTheRingtoneAndShowsTheGuide() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaHost.install();
        MainActivity main = startMain();
        row(main, 0).performClick();
        // Storage is granted and MediaHost installed first because this option copies the first
        // ringtone and saves the location of the copy.
        follow(main, OptionActivity.class).findViewById(ViewIds.btnSetWidget).performClick();
        until("the guide", () -> ShadowDialog.getLatestDialog() != null);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertTrue(((TextView) guide.findViewById(R.id.widgetDialogText)).getText().toString()
                .contains(app.getString(R.string.app_name)));
        // The preference holds the same file-system location that the ringtone row keeps.
        assertEquals(new DefaultRingtoneRepository(app).getRingtone(1).getLocationFileSystem(),
                PreferenceManager.getDefaultSharedPreferences(app).getString("prefWidgetRingtone", null));
    }

    @Test
    public void aConfiguredWidgetPlaysAndStopsItsSoundAndAnotherSwitches() throws Exception {
        int first = addWidget(0);
        int second = addWidget(2);
        tap(first);
        assertEquals(R.drawable.ic_stop, icon(first));
        assertEquals(sound(0), playing());
        tap(first);
        assertEquals(R.drawable.ic_play, icon(first));
        assertFalse(players.get(players.size() - 1).isPlaying());

        // Starting the first and then tapping the second switches playback: the first shows play
        // again, and the newest player plays the second sound.
        tap(first);
        tap(second);
        assertEquals(R.drawable.ic_play, icon(first));
        assertEquals(R.drawable.ic_stop, icon(second));
        assertEquals(sound(2), playing());
    }

    @Test
    public void aPlayerErrorResetsTheIcon() throws Exception {
        // Each source reports a 60000 ms duration with no preparation delay and schedules an error
        // 200 ms into playback; the 500 ms idle passes that point, so the error handling must put
        // the play icon back.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleErrorAtOffset(200, 100, -110);
            return info;
        });
        int widget = addWidget(1);
        tap(widget);
        assertEquals(R.drawable.ic_stop, icon(widget));
        idle(500);
        assertEquals(R.drawable.ic_play, icon(widget));
    }
}
