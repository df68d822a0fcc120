/*
 * Screen shown when a ringtone widget is set up. It reads the widget id from the launching intent,
 * presets a cancelled result carrying that id, and lists ringtones from RingtoneListViewModel in a
 * RecyclerView. RingtonesObserver pushes each LiveData update into the adapter, and
 * RingtoneSelectListener handles a tap by saving the choice, setting an OK result and finishing.
 * The static getters give those helper classes access to this activity's private fields.
 */
package com.fenvaro.funnyringtonesforandroid.widgets;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.funnyringtonesforandroid.R;
import com.fenvaro.funnyringtonesforandroid.adapter.WidgetAdapter;
import com.fenvaro.funnyringtonesforandroid.data.Ringtone;
import com.fenvaro.funnyringtonesforandroid.viewmodel.RingtoneListViewModel;

import java.util.List;

public final class ConfigureWidgetActivity extends AppCompatActivity {
    private WidgetAdapter adapter;

    private Intent resultIntent;

    private RecyclerView recyclerView;

    private RingtoneListViewModel viewModel;

    private int widgetId;

    /**
     * Each accessor returns null or 0 until onCreate has set the field.
     */
    public static final WidgetAdapter getAdapter(ConfigureWidgetActivity configureWidgetActivity) {
        return configureWidgetActivity.adapter;
    }

    public static final Intent getResultIntent(ConfigureWidgetActivity configureWidgetActivity) {
        return configureWidgetActivity.resultIntent;
    }

    public static final int getWidgetId(ConfigureWidgetActivity configureWidgetActivity) {
        return configureWidgetActivity.widgetId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_configure_widget);
        Intent intent = getIntent();
        // A missing intent or a missing extra leaves the widget id at 0.
        this.widgetId = intent != null ? intent.getIntExtra("appWidgetId", 0) : 0;
        this.resultIntent = new Intent();
        Intent resultIntent = this.resultIntent;
        if (resultIntent != null) {
            resultIntent.putExtra("appWidgetId", this.widgetId);
        }
        // Setting RESULT_CANCELED first means that leaving the screen without a valid choice
        // reports cancellation; only a successful selection replaces it with RESULT_OK.
        setResult(RESULT_CANCELED, this.resultIntent);
        this.recyclerView = (RecyclerView) findViewById(R.id.list_ringtones);
        this.viewModel = ViewModelProviders.of(this).get(RingtoneListViewModel.class);
        RingtoneListViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            LiveData<List<Ringtone>> ringtones = viewModel.getRingtones();
            if (ringtones != null) {
                // Observation is tied to this activity's lifecycle; LiveData delivers values only
                // once the activity is started, which is after this method has created the
                // adapter.
                ringtones.observe(this, new RingtonesObserver(this));
            }
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null)
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new WidgetAdapter(new RingtoneSelectListener(this));
        recyclerView = this.recyclerView;
        if (recyclerView != null)
            recyclerView.setAdapter(this.adapter);
    }
}
